package com.cytetra.paramind.Platform.Data;

import com.cytetra.paramind.Platform.Security.CPfSecurityGenerator;

import java.security.NoSuchAlgorithmException;

public class CPfDataHashFund {

    /**
     * Base64 text (with line breaks) of the SHA-256 hash of the target, as made by
     * CPfSecurityGenerator.getSha256. Returns "" if SHA-256 is not available.
     */
    public static String getHashOfTarget(String strTarget) {
        try {
            return CPfSecurityGenerator.getSha256(strTarget);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
