/*
 * Thin console output helper; print appends an extra newline, so each call ends with a blank line.
 */
package com.cytetra.paramind.Platform.Facility;

public class CPfFacilityIO {

    //basic i/o functions  ///////////////////////////////////////////////////////////////////////////

    //out.
    public static void print(String s){
        System.out.println(s+"\n");
    }

}
