/*
 * Reads the app's own package metadata through the PackageManager of a given Context. Each getter
 * returns a default of empty string or 0 when the context is null, and prints the trace and keeps
 * that default when the lookup throws. The application-id getter starts from the package name and
 * keeps it when the meta-data bundle is null or the gms version entry is missing or empty.
 */
package com.cytetra.paramind.Platform.Env;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PfEnvSystemV01 {

    //get
    public static String getVersionName(Context con){String strRet="";if(con==null)return strRet;try{strRet = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionName;}catch(Exception e){e.printStackTrace();}return strRet;}
    /**
     * A failed package lookup lands in the catch and the method yields 0.
     */
    public static int getVersionCodeV01(Context con){int iRet=0;if(con==null)return iRet;try{iRet = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;}catch(Exception e){e.printStackTrace();}return iRet;}
    //returns the gms version meta-data if present, otherwise the package name.
    public static String getApplicationIdV01(Context con){String strRet="";if(con==null)return strRet;try{PackageManager packageManager;packageManager= con.getPackageManager();String packageName= con.getPackageName();strRet= packageName;ApplicationInfo ai= packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);Bundle aBundle= ai.metaData;String result= aBundle.getString("com.google.android.gms.version");if(result!= null){if(result.length()>0)return result;}}catch(Exception e){e.printStackTrace();}return strRet;}

}
