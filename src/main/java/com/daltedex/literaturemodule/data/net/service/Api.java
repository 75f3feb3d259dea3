/*
 * Holds the login host and its alias twice: as interface constants and again in Companion. The
 * copies are separate literals, and AccountService reads the Companion one, so an edit must go to
 * both.
 */
package com.daltedex.literaturemodule.data.net.service;

/**
 * 接口域名声明。不同域名的接口在 service 中通过 @Headers("Domain-Name: 别称") 区分。
 */
public interface Api {
    String LOGIN_DOMAIN = "https://ws2.service.example";
    String LOGIN_DOMAIN_NAME = "login";
    Companion Companion_2 = Companion.$$INSTANCE;

    final class Companion {

        public static final String LOGIN_DOMAIN = "https://ws2.service.example";
        public static final String LOGIN_DOMAIN_NAME = "login";

        static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }

    }
}
