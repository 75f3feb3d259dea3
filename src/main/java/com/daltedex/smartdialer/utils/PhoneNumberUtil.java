package com.daltedex.smartdialer.utils;

import android.text.TextUtils;

/**
 * Phone number rules of the host's VoIP calls.
 */
public class PhoneNumberUtil {

    /**
     * A mainland mobile number that VoIP calls reach: 11 digits starting with 1, optionally with
     * the country code +86 or 86 in front; spaces and dashes are ignored.
     */
    public static boolean isVoipCellPhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        String digits = number.replaceAll("[\\s-]", "");
        if (digits.startsWith("+86")) {
            digits = digits.substring(3);
        } else if (digits.startsWith("86") && digits.length() == 13) {
            digits = digits.substring(2);
        }
        return digits.matches("1\\d{10}");
    }
}
