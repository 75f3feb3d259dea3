/*
 * Carries the host's request settings from the app's BaseUtil adapter to NetHandler.init, which
 * calls build on the adapter's builder and keeps the result. Each builder setter stores one value
 * and returns the same builder, so calls chain. build copies every field into a new config whose
 * fields are final, so later setter calls on the builder do not change a config already built. A
 * setting never set keeps the Java default: false, 0 or null.
 */
package com.daltedex.dialer.base.baseutil.net;

/**
 * How the host's requests are made: which server (the release one or a debug one), gzip, and the
 * user agent of its web views.
 */
public class RequestConfig {
    public final boolean debugServer;
    public final boolean adDebugServer;
    public final String debugServerHost;
    public final int debugPort;
    public final boolean gzip;
    public final String webviewUserAgent;

    /**
     * Private, so build is the only way to get an instance; it reads the builder's private fields
     * directly, which the nested class allows.
     */
    private RequestConfig(RequestConfigBuilder builder) {
        debugServer = builder.debugServer;
        adDebugServer = builder.adDebugServer;
        debugServerHost = builder.debugServerHost;
        debugPort = builder.debugPort;
        gzip = builder.gzip;
        webviewUserAgent = builder.webviewUserAgent;
    }

    public static class RequestConfigBuilder {
        private boolean debugServer;
        private boolean adDebugServer;
        private String debugServerHost;
        private int debugPort;
        private boolean gzip;
        private String webviewUserAgent;

        public RequestConfigBuilder isDebugServer(boolean debugServer) {
            this.debugServer = debugServer;
            return this;
        }

        public RequestConfigBuilder isAdDebugServer(boolean adDebugServer) {
            this.adDebugServer = adDebugServer;
            return this;
        }

        /**
         * This setter takes the debug host, not the debug flag that isDebugServer sets.
         */
        public RequestConfigBuilder debugServer(String host) {
            this.debugServerHost = host;
            return this;
        }

        public RequestConfigBuilder debugPort(int port) {
            this.debugPort = port;
            return this;
        }

        public RequestConfigBuilder supportGzip(boolean gzip) {
            this.gzip = gzip;
            return this;
        }

        public RequestConfigBuilder webviewUserAgent(String userAgent) {
            this.webviewUserAgent = userAgent;
            return this;
        }

        public RequestConfig build() {
            return new RequestConfig(this);
        }
    }
}
