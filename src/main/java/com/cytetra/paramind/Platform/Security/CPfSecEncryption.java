/*
 * Produces SHA-1 digests of text as lowercase hex. SHA1 encodes the string as ISO-8859-1, digests
 * the bytes and passes the 20-byte hash to convertToHex, which yields 40 characters.
 */
package com.cytetra.paramind.Platform.Security;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CPfSecEncryption {
    // get hash value for text
    public static String SHA1(String text)
            throws NoSuchAlgorithmException, UnsupportedEncodingException  {
            MessageDigest md;
            md = MessageDigest.getInstance("SHA-1");
            byte[] textBytes = text.getBytes("iso-8859-1");
            md.update(textBytes, 0, textBytes.length);
            byte[] sha1hash = md.digest();
            return convertToHex(sha1hash);
    }

    // convert bytes of hash into readable hex string
    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte datum : data) {
            // Each byte gives two characters, high nibble first. The mask after the unsigned shift
            // strips the sign bits of negative bytes. For example, 0xA3 gives 10 as "a", then the
            // low nibble 3 gives "3".
            int halfbyte = (datum >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                if ((0 <= halfbyte) && (halfbyte <= 9))
                    buf.append((char) ('0' + halfbyte));
                else
                    buf.append((char) ('a' + (halfbyte - 10)));
                halfbyte = datum & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }
}
