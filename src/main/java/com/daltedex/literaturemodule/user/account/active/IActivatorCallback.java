package com.daltedex.literaturemodule.user.account.active;

import com.daltedex.literaturemodule.data.net.module.account.ActivateResult;

/**
 * Told by Activator.activate what the activation answered.
 */
public interface IActivatorCallback {
    void onActivate(ActivateResult result);
}
