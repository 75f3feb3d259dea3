/*
 * Holds one immutable ad request, assembled through the nested Builder, whose defaults fill any
 * field not set: empty strings for text, one ad, and 0 for the slot, size, ito and et. toQuery
 * turns the fields into string query parameters, which CommercialDataManagerImpl appends to the ad
 * server URL after its own token and path. The fields are final, so a built request never changes,
 * and the same builder can go on to build further requests.
 */
package com.daltedex.smartdialer.commercial;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the host's own ad server: the slot, the kind and number of ads and the size they
 * are shown at, and the call's context. Built with its Builder.
 */
public class DaltedexAdRequest {
    public final int tu;
    public final String adType;
    public final int number;
    public final String adClass;
    public final String requestType;
    /**
     * CommercialDataManagerImpl also keeps this size when the server's X-Ad-Width or X-Ad-Height
     * header is missing or not a number.
     */
    public final int width;
    public final int height;
    public final String otherPhone;
    public final String callType;
    public final String voipType;
    public final int ito;
    public final int et;
    public final String contactName;

    /**
     * Copies every builder field, so later builder calls leave this request as it is.
     */
    private DaltedexAdRequest(Builder b) {
        tu = b.tu;
        adType = b.adType;
        number = b.number;
        adClass = b.adClass;
        requestType = b.requestType;
        width = b.width;
        height = b.height;
        otherPhone = b.otherPhone;
        callType = b.callType;
        voipType = b.voipType;
        ito = b.ito;
        et = b.et;
        contactName = b.contactName;
    }

    /** The request as the ad server's query parameters. */
    public Map<String, String> toQuery() {
        // A LinkedHashMap keeps the parameters in the order they are put here, so the query always
        // lists them this way; numbers become decimal text, for example width 320 gives w=320.
        Map<String, String> query = new LinkedHashMap<>();
        query.put("tu", String.valueOf(tu));
        query.put("adtype", adType);
        query.put("adn", String.valueOf(number));
        query.put("adclass", adClass);
        query.put("rt", requestType);
        query.put("w", String.valueOf(width));
        query.put("h", String.valueOf(height));
        query.put("other_phone", otherPhone);
        query.put("call_type", callType);
        query.put("voip_type", voipType);
        query.put("ito", String.valueOf(ito));
        query.put("et", String.valueOf(et));
        query.put("contact_name", contactName);
        return query;
    }

    public static class Builder {
        private int tu;
        /**
         * Text fields start empty rather than null, so toQuery sends an empty value for each one
         * left unset.
         */
        private String adType = "";
        /**
         * One ad is asked for unless number is called.
         */
        private int number = 1;
        private String adClass = "";
        private String requestType = "";
        private int width;
        private int height;
        private String otherPhone = "";
        private String callType = "";
        private String voipType = "";
        private int ito;
        private int et;
        private String contactName = "";

        /**
         * Each setter returns the builder so calls chain, as in new
         * Builder().tu(1).width(320).build().
         */
        public Builder tu(int tu) { this.tu = tu; return this; }
        public Builder adType(String adType) { this.adType = adType; return this; }
        public Builder number(int number) { this.number = number; return this; }
        public Builder adClass(String adClass) { this.adClass = adClass; return this; }
        public Builder requestType(String requestType) { this.requestType = requestType; return this; }
        public Builder width(int width) { this.width = width; return this; }
        public Builder height(int height) { this.height = height; return this; }
        public Builder otherPhone(String otherPhone) { this.otherPhone = otherPhone; return this; }
        public Builder callType(String callType) { this.callType = callType; return this; }
        public Builder voipType(String voipType) { this.voipType = voipType; return this; }
        public Builder ito(int ito) { this.ito = ito; return this; }
        public Builder et(int et) { this.et = et; return this; }
        public Builder contactName(String contactName) { this.contactName = contactName; return this; }

        public DaltedexAdRequest build() {
            return new DaltedexAdRequest(this);
        }
    }
}
