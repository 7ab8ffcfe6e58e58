/*
 * Supplies fixed application settings through static getters that return constants, plus the list
 * of supported search spaces, offered both as an array and as a map keyed by space name.
 */
package com.cytetra.paramind.App.BACommon.CONFIGURATION;

import java.util.HashMap;

/**
 * Configuration of architecture of app.
 */
public class CAppBAConfiguration {


    public static int getGenerativeTimeUnit() {
        return 27;
    }

    public static int getGenerativeSpeedUnit() {
        return 700;
    }

    public static int getUploadPeriod(){
        return 30000;
    }

    public static int getRefreshPeriodMs() {
        return 1140000; // 19 minutes
    }

    ////////////////////////////////////////////////////////
    // Contains a list of supported search space which ///
    // will be used during search operation.          ///
    /////////////////////////////////////////////////////
    public static String[] getSupportedSearchSpaceV01() {
        try {
            return new String[]{"Public", "Private", "Online", "AIG"};
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns the array from getSupportedSearchSpaceV01 into a map used as a set: each space name is
     * a key with an empty value, so callers test support with containsKey rather than by reading
     * values.
     */
    public static HashMap<String, String> getSupportedSearchSpaceV02() {
        String[] supportedSs=getSupportedSearchSpaceV01();
        if(supportedSs==null)return null;
        HashMap<String,String> mapSearchSpace=new HashMap<String,String>();
        for(String searchSpace:supportedSs){
            mapSearchSpace.put(searchSpace,"");
        }
        return mapSearchSpace;
    }

}
