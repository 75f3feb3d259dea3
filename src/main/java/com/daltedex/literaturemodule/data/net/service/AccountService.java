package com.daltedex.literaturemodule.data.net.service;

import com.daltedex.literaturemodule.data.net.BaseResult;
import com.daltedex.literaturemodule.data.net.module.account.ActivateResult;
import com.daltedex.literaturemodule.data.net.module.account.LoginResult;
import com.daltedex.literaturemodule.data.net.module.account.LogoutResponse;
import com.daltedex.literaturemodule.data.net.module.account.UserInfoResponse;
import com.daltedex.literaturemodule.data.net.module.account.VerificationCodeResult;
import com.daltedex.literaturemodule.user.account.ActiveParam;
import com.daltedex.literaturemodule.user.account.VerificationCodeParam;
import com.daltedex.literaturemodule.user.account.login.LoginParam;

import io.reactivex.q;

import retrofit2.b.a;
import retrofit2.b.f;
import retrofit2.b.i;
import retrofit2.b.k;
import retrofit2.b.o;
import retrofit2.b.t;

public interface AccountService {
    Companion Companion_2 = Companion.$$INSTANCE;

    /**
     * The Domain-Name entry is joined at compile time into "Domain-Name: login". Annotation values
     * must be constants, so LOGIN_DOMAIN_NAME has to stay a static final String constant.
     */
    @o(a = "/auth/login")
    @k(a = "Domain-Name: " + Api.Companion.LOGIN_DOMAIN_NAME)
    q<LoginResult> login(@i(a = "Cookie") String cookie, @a LoginParam param);

    @o(a = "/auth/activate")
    @k(a = "Domain-Name: " + Api.Companion.LOGIN_DOMAIN_NAME)
    q<ActivateResult> activate(@a ActiveParam param);

    @o(a = "/auth/send_verification")
    @k(a = "Domain-Name: " + Api.Companion.LOGIN_DOMAIN_NAME)
    q<VerificationCodeResult> getVerificationCode(@t(a = "_token") String token,
                                                  @t(a = "type") String type, @t(a = "_v") int v,
                                                  @a VerificationCodeParam param);

    /**
     * Like login, logout takes only the Cookie string and no token argument.
     */
    @o(a = "/auth/logout")
    @k(a = "Domain-Name: " + Api.Companion.LOGIN_DOMAIN_NAME)
    q<LogoutResponse> logout(@i(a = "Cookie") String cookie);

    /**
     * Unlike the /auth calls above, this call and uploadUserComingInfo carry no Domain-Name entry.
     */
    @f(a = "/doReader/handle_user_info")
    q<UserInfoResponse> fetchUserInfo(@t(a = "_token") String token,
                                      @t(a = "no_login_user_id") String no_login_user_id);

    @f(a = "/doReader/user_come_from_ad_record")
    q<BaseResult> uploadUserComingInfo(@t(a = "_token") String token,
                                       @t(a = "mac") String mac,
                                       @t(a = "imei") String imei);

    String AUTH_TOKEN_PREFIX = Companion.$$INSTANCE.getAUTH_TOKEN_PREFIX();

    final class Companion {
        /**
         * The prefix is fixed as "auth_token=". The field is private, so the getter is the only
         * way to read it from outside.
         */
        private static final String AUTH_TOKEN_PREFIX = "auth_token=";

        static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }

        public final String getAUTH_TOKEN_PREFIX() {
            return AUTH_TOKEN_PREFIX;
        }
    }
}
