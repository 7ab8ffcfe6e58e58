package com.cytetra.paramind.Platform.Type;

import java.nio.charset.StandardCharsets;

public class CPfBaseTypeByte {

    /**
     * Decodes the bytes as UTF-8 text.
     */
    public static String getStringFromByteArray(byte[] abData) {
        return new String(abData, StandardCharsets.UTF_8);
    }
}
