/*
 * Hashes a string with SHA-256 over its default-charset bytes and returns the 32-byte digest as
 * Android Base64 DEFAULT text, which ends with a newline.
 */
package com.cytetra.paramind.Platform.Security;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CPfSecurityGenerator {

    // get Base64 encoded SHA-256 hash of the input string
    public static String getSha256(String pPass) throws NoSuchAlgorithmException {
        MessageDigest dg = MessageDigest.getInstance("SHA-256");
        dg.update(pPass.getBytes());
        return Base64.encodeToString(dg.digest(),Base64.DEFAULT);
    }

}
