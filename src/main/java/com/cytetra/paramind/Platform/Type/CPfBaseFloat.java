package com.cytetra.paramind.Platform.Type;

public class CPfBaseFloat {

    /**
     * Float form of an integer version code, two digits after the point: 123 gives 1.23.
     */
    public static float getFloatFormFromIntegerV01(int iValue) {
        return iValue / 100f;
    }
}
