package com.cytetra.paramind.Platform.Number;

import java.text.DecimalFormat;

public class CPfDecimal {
    // format number with at most one fraction digit
    public static String getOneDecimalPointsOf(double p_d_Data){
        DecimalFormat df = new DecimalFormat("#.#");
        String result = df.format(p_d_Data);
        return result;
    }
}
