/*
 * Callbacks through which a nearby page's parts switch the page between loading, content, empty,
 * error, locate-hint and forbidden states.
 */
package com.daltedex.smartdialer.nearby.listeners;

import com.daltedex.smartdialer.retrofit.model.nearby.ForbiddenInfo;
import com.daltedex.smartdialer.retrofit.model.nearby.LikePerson;
import com.daltedex.smartdialer.retrofit.model.nearby.NearbyModule;

import java.util.List;

/**
 * The nearby pages' content states, which a page's parts ask it to show.
 */
public interface PageChangeListener {
    void changeToPageLoading();

    /**
     * Two forms of the normal state: the module list, and a list of liked people with counts and
     * how the page was started.
     */
    void changeToPageNormal(boolean isFirstFetch, List<NearbyModule> nearbyModules);

    void changeToPageNormal(List<LikePerson> likePersons, int otherLikeCount, boolean hasDialogShowed, int startActivityFrom);

    void changeToPageNodata();

    void changeToPageError();

    void changeToPageLocateHint();

    void changeToForbidden(ForbiddenInfo forbiddenInfo);
}
