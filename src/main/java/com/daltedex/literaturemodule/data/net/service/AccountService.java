/*
 * Retrofit declaration of the account calls: login, activation, verification codes, logout, user
 * info and an ad-origin upload. Each call returns an RxJava Observable that sends its request only
 * once subscribed. The four /auth calls carry a Domain-Name header with the login alias from Api,
 * and the two /doReader calls carry none. Companion holds the auth token prefix, which is exposed
 * as AUTH_TOKEN_PREFIX.
 */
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

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AccountService {
    Companion Companion_2 = Companion.$$INSTANCE;

    /**
     * An annotation value must be a compile-time constant, so the header joins the literal from
     * Api.Companion. The Cookie string is sent exactly as given, and Retrofit leaves the header
     * out when it is null.
     */
    @POST("/auth/login")
    @Headers("Domain-Name: " + Api.Companion.LOGIN_DOMAIN_NAME)
    Observable<LoginResult> login(@Header("Cookie") String cookie, @Body LoginParam param);

    @POST("/auth/activate")
    @Headers("Domain-Name: " + Api.Companion.LOGIN_DOMAIN_NAME)
    Observable<ActivateResult> activate(@Body ActiveParam param);

    /**
     * Retrofit drops a null token or type from the query string rather than sending it empty. v is
     * an int, so it is always sent.
     */
    @POST("/auth/send_verification")
    @Headers("Domain-Name: " + Api.Companion.LOGIN_DOMAIN_NAME)
    Observable<VerificationCodeResult> getVerificationCode(@Query("_token") String token,
                                                  @Query("type") String type, @Query("_v") int v,
                                                  @Body VerificationCodeParam param);

    @POST("/auth/logout")
    @Headers("Domain-Name: " + Api.Companion.LOGIN_DOMAIN_NAME)
    Observable<LogoutResponse> logout(@Header("Cookie") String cookie);

    @GET("/doReader/handle_user_info")
    Observable<UserInfoResponse> fetchUserInfo(@Query("_token") String token,
                                      @Query("no_login_user_id") String no_login_user_id);

    @GET("/doReader/user_come_from_ad_record")
    Observable<BaseResult> uploadUserComingInfo(@Query("_token") String token,
                                       @Query("mac") String mac,
                                       @Query("imei") String imei);

    String AUTH_TOKEN_PREFIX = Companion.$$INSTANCE.getAUTH_TOKEN_PREFIX();

    final class Companion {
        private static final String AUTH_TOKEN_PREFIX = "auth_token=";

        static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }

        public final String getAUTH_TOKEN_PREFIX() {
            return AUTH_TOKEN_PREFIX;
        }
    }
}
