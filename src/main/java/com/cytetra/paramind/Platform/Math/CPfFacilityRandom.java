/*
 * Small helpers over java.util.Random for ranged ints, non-negative ints and alphanumeric strings.
 * Each static call makes a fresh Random. An instance draws one value at construction and returns
 * that same value from every getRandom call.
 */
package com.cytetra.paramind.Platform.Math;

import java.util.Random;

//Random ( pseudo-random numbers)

public class CPfFacilityRandom {

    /**
     * Replaced in the constructor, so -1 is never seen through getRandom.
     */
    int iRandom = -1;
    public CPfFacilityRandom() {
        iRandom = getRandomIntValue();
    }

    // numerical random library (pseudo)
    public static int getRandomInRangeV01(int range_in_min, int range_in_max){
        Random r = new Random();
        // Result lies in [min, max): min 3 and max 7 give nextInt(4) plus 3, so 3 to 6. Max must
        // exceed min or nextInt throws.
        return r.nextInt(range_in_max - range_in_min) + range_in_min;
    }

    //access random value.
    public int getRandom(){
        return iRandom;
    }

    public static int getRandomIntValue(){
        Random r = new Random();
        int iIntMaxP = r.nextInt();
        // Negative draws are flipped by Math.abs, so -42 becomes 42.
        if(iIntMaxP<0){ iIntMaxP=Math.abs(iIntMaxP); }
        return iIntMaxP;
    }

    public static String generateRandomChars(int length) {

        Random r = new Random();
        StringBuilder sb = new StringBuilder();

        String added = "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
                "abcdefghijklmnopqrstuvwxyz" +
                "0123456789";
        for (int n = 0; n < length; n++) {
            // The index ranges over all 62 characters, each equally likely; a length of 0 or below
            // gives an empty string.
            int character = r.nextInt(added.length());
            sb.append(added.charAt(character));
        }
        return sb.toString();
    }

    public static void main(String[] args) {
        // Prints the single value drawn when this instance was constructed.
        CPfFacilityRandom  obj = new CPfFacilityRandom();
        Integer exInt = new Integer(obj.iRandom);
        System.out.println("Random: "+exInt.toString() );
    }
}
