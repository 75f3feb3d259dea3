// Stand-in for the host's commercial layer (com.daltedex.dialer.commercial.adbase.bean.CommercialData): not rebuilt.
// The host's own ad server's answer; AdData is one ad of it (the raw object of its ADs).
package com.daltedex.dialer.commercial.adbase.bean;

public class CommercialData {

    public static class AdData {
        public String source;
        public String clkUrl;
    }
}
