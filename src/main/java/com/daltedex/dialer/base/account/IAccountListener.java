package com.daltedex.dialer.base.account;

/**
 * Told about the host account: a login from the login screen, the user leaving that screen
 * without logging in, and a logout. Register with AccountUtil.registerListener.
 */
public abstract class IAccountListener {

    /**
     * loginFrom: the "login_from" the login screen was opened with
     */
    public abstract void onLoginSuccess(String loginFrom);

    /**
     * The login screen closed without a login; resultCode is the screen's activity result.
     */
    public abstract void onLoginExitByUser(String loginFrom, int resultCode);

    /**
     * pushLogout: true when the logout did not come from the user.
     */
    public void onLogoutSuccess(boolean pushLogout) {
    }
}
