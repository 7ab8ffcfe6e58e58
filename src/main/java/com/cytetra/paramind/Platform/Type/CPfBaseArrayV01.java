package com.cytetra.paramind.Platform.Type;

import java.util.ArrayList;

public class CPfBaseArrayV01 {

    /**
     * Drops the invalid elements: null, blank, or made of '#' only (spaces aside). The order of
     * the rest is kept. Returns null when the array itself is null.
     */
    public static String[] setFilterInvalidElemFromArrayV01(String[] arrIn) {
        if (arrIn == null) return null;
        ArrayList<String> lsKept = new ArrayList<>();
        for (String s : arrIn) {
            if (s == null) continue;
            if (s.replace("#", "").trim().length() == 0) continue;
            lsKept.add(s);
        }
        return lsKept.toArray(new String[0]);
    }
}
