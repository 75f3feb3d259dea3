package com.daltedex.literaturemodule.book.store.choice;

import com.daltedex.literaturemodule.data.net.module.choice.ChoiceResponse;

/**
 * Result of the handpick fetch: fetchOK or fetchFail, never both.
 */
public interface IChoiceCallback {

    void fetchOK(ChoiceResponse config);

    void fetchFail();
}
