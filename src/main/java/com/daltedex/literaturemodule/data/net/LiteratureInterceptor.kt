/*
 * Passes each OkHttp request on unchanged and returns its response, looking at the response's
 * Set-Cookie header on the way back. A cookie is saved raw in SPUtil, and if it carries the
 * account service's token prefix, the token is saved, given to NetHandler and the fetch controller
 * is started through InitUtil. After every response, if SPUtil still holds no auth token, the host
 * app is asked by reflection to activate again.
 */
package com.daltedex.literaturemodule.data.net

import android.text.TextUtils

import com.daltedex.literaturemodule.commercial.util.InitUtil
import com.daltedex.literaturemodule.data.net.service.AccountService
import com.daltedex.literaturemodule.global.SPUtil

import okhttp3.Interceptor
import okhttp3.Response

class LiteratureInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val response = chain.proceed(request)

        // header() gives null when the header is absent and toString turns that into the text
        // "null", hence the literal check below; OkHttp returns only one value when several
        // Set-Cookie headers exist.
        val cookie = response.header("Set-Cookie").toString()
        if (!TextUtils.isEmpty(cookie) && !TextUtils.equals(cookie, "null")) {
            SPUtil.inst!!.putString("literature_cookie", cookie)
            val authToken = parseAuthTokenFromCookie(cookie)
            if (!TextUtils.isEmpty(authToken)) {
                SPUtil.inst!!.putString("literature_token", authToken)
                NetHandler.inst.setToken(authToken)
                InitUtil.startFetchController()
            }
        }
        // Runs on every response, not only ones that set a cookie, so activation is retried until
        // a token has been stored.
        if (TextUtils.isEmpty(SPUtil.inst!!.authToken))
            refreshToken()
        return response
    }

    // Asks the host app, when present, to activate again; failures are ignored
    private fun refreshToken() {
        try {
            val actv = Class.forName("com.daltedex.smartdialer.tools.Activator")
            val refresh = actv.getMethod("freshActivate")
            refresh.invoke(null)
        } catch (e: Exception) {

        }
    }

    /**
     * Returns the case-sensitive text between the token prefix and the next semicolon, or the
     * cookie's end; with prefix P, "a=1; Pxyz; b=2" yields "xyz", and an empty cookie or one
     * without P yields "".
     */
    private fun parseAuthTokenFromCookie(cookie: String): String {
        if (TextUtils.isEmpty(cookie)) {
            return ""
        }
        val start = cookie.indexOf(AccountService.AUTH_TOKEN_PREFIX, 0, false)
        if (start < 0) {
            return ""
        }
        val tokenStart = start + AccountService.AUTH_TOKEN_PREFIX.length
        var tokenEnd = cookie.indexOf(";", tokenStart, false)
        if (tokenEnd < 0) {
            tokenEnd = cookie.length
        }
        return cookie.substring(tokenStart, tokenEnd)
    }
}
