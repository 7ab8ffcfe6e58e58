package com.cytetra.paramind.App.Web;

import com.cytetra.paramind.Platform.Type.CPfBaseString;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CAppWebEmailV01 {

    /**
     * Same check as CPfBaseString.ifInvalidEmail, negated.
     */
    public static boolean isEmailValid(String strEmail) {
        return !CPfBaseString.ifInvalidEmail(strEmail);
    }

    /**
     * URL-encodes the address for use in a query, e.g. "a+b@x.example" gives "a%2Bb%40x.example".
     * Returns null when it cannot be encoded.
     */
    public static String setEncodeEmailToUriV01(String strEmail) {
        try {
            return URLEncoder.encode(strEmail, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
