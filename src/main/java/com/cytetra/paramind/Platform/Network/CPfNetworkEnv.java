/*
 * Reports the device's network state as a text label, using the connectivity, Wi-Fi and telephony
 * services reached through the Context given at construction. getNetworkStateV01 first asks
 * getIfHasNormalNetwork whether the active network is connected. It then grades Wi-Fi by signal
 * level and mobile by network class. getNetworkClass tries the hidden TelephonyManager method by
 * reflection and falls back to a local table of network types.
 */
package com.cytetra.paramind.Platform.Network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CPfNetworkEnv {

    Context mContext;

    public CPfNetworkEnv(Context context){
        mContext = context;
    }

    /**
     * Returns "UNKNOWN" when there is no active network or it is not connected, and "conected"
     * otherwise. If the service lookup throws, the initial empty string is returned instead.
     */
    public String getIfHasNormalNetwork(){
        String b_IfHasNetwork = "";
        try {
            NetworkInfo info = getInfo();
            // return , if no network
            if(info == null || !info.isConnected()) {
                b_IfHasNetwork = "UNKNOWN";
            }
             else b_IfHasNetwork = "conected";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b_IfHasNetwork;
    }

    /**
     * The label starts as "UNKNOWN" and stays that way whenever no case below matches. Examples
     * are Wi-Fi level 0, mobile class 0, or a connected network that is neither Wi-Fi nor mobile.
     * Any exception turns the result into an empty string.
     */
    public String getNetworkStateV01() {
        String b_NetState = "UNKNOWN";
        try {
            String b_HasNormalNetwork = getIfHasNormalNetwork();
            // An empty or "UNKNOWN" answer from the connectivity check is passed straight through,
            // so callers see the same failure label.
            if (b_HasNormalNetwork.length()==0 || b_HasNormalNetwork.equals("UNKNOWN")) {
                b_NetState = b_HasNormalNetwork;
            } else {
                // if normal network, define quality
                NetworkInfo info = getInfo();
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    // if using wifi
                    WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    int numberOfLevels = 5;
                    // With five levels, RSSI maps onto 0 to 4; for example level 3 becomes "GOOD",
                    // while level 0 keeps "UNKNOWN".
                    int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), numberOfLevels);
                    switch (level) {
                        case 0: break;
                        case 1: b_NetState = "POOR"; break;
                        case 2: b_NetState = "MODERATE"; break;
                        case 3: b_NetState = "GOOD"; break;
                        case 4: b_NetState = "EXCELLENT"; break;
                    }
                } else
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {   // if using mobile
                    // Class 1 maps to "POOR", 2 to "GOOD" and 3 to "EXCELLENT". Class 0, for
                    // unknown or unlisted types, leaves "UNKNOWN" in place.
                    int NetworkGen = getNetworkClass(getNetworkType(mContext));
                    switch (NetworkGen) {
                        case 1: b_NetState = "POOR"; break;
                        case 2: b_NetState = "GOOD"; break;
                        case 3: b_NetState = "EXCELLENT"; break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            b_NetState = "";
        }
        return b_NetState;
    }

    private NetworkInfo getInfo() {
        return ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    private static int getNetworkType(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
    }

    // network generation class, falls back to a local table if the hidden platform method is unavailable
    private int getNetworkClass(int networkType) {
        try {
            // Any failure of the reflective call, such as the method not being found or not being
            // accessible, falls through to the table below.
            return getNetworkClassReflect(networkType);
        } catch (Exception ignored) {

        }
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_GSM:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 1;

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            // These types are matched by their raw constant values, with the names given in the
            // trailing comments.
            case 14: /*NETWORK_TYPE_EHRPD*/
            case 15: /*NETWORK_TYPE_HSPAP*/
            case 17: /*NETWORK_TYPE_TD_SCDMA*/
                return 2;

            case 13: /*NETWORK_TYPE_LTE*/
            case 18: /*NETWORK_TYPE_IWLAN*/
                return 3;

            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                // NETWORK_TYPE_UNKNOWN and every unlisted type give class 0.
                return 0;
        }
    }

    private int getNetworkClassReflect(int networkType)
            throws NoSuchMethodException, InvocationTargetException,
            IllegalAccessException, InvocationTargetException {
        Method getNetworkClass;
        // The method is looked up as a declared, non-public member taking one int. It is invoked
        // with a null receiver, which only works for a static method, and the returned Integer is
        // unboxed.
        getNetworkClass = TelephonyManager.class.getDeclaredMethod("getNetworkClass",
                int.class);
        if (!getNetworkClass.isAccessible()) {
            getNetworkClass.setAccessible(true);
        }
        return (Integer) getNetworkClass.invoke(null, networkType);
    }

}
