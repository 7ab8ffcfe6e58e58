package com.cytetra.paramind.App.BACommon.DATA;

import com.cytetra.paramind.Platform.Data.CPfDataHashFund;
import com.cytetra.paramind.Platform.Time.CPfBaseTime;
import com.cytetra.paramind.Platform.Type.CPfBaseString;

import java.util.Arrays;

/**
 * String helpers shared by the chat and search screens.
 */
public class CAppBATypeStringCommonV01 {

    /**
     * A new chat id: the hash of the current time stamp with newlines removed and each run of
     * characters other than letters and digits replaced by "a", so the id holds letters and digits
     * only. Returns "" when no time stamp is available.
     */
    public static String setCreateChatIdV01() {
        String strTime = CPfBaseTime.getTimeStampString();
        if (strTime.length() == 0) {
            return "";
        }
        String strChatId = CPfDataHashFund.getHashOfTarget(strTime);
        strChatId = CPfBaseString.setStripV02(strChatId, "\n");
        strChatId = strChatId.replaceAll("[^a-zA-Z0-9]+", "a");
        return strChatId;
    }

    /**
     * Splits a progress description "text:::NN" into {text, NN}, NN being a percentage from 0 to
     * 100. Pieces before the last ":::" are joined with spaces, so "Fetching:::pages:::70" gives
     * {"Fetching pages", "70"}. Returns null when there is no such percentage.
     */
    public static String[] setAnalyzeRespDespProgressV21(String strIn) {
        if (!strIn.contains(":::")) {
            return null;
        }
        String[] arSplit = strIn.split(":::");
        if (arSplit.length < 2) {
            return null;
        }
        String strProgress = arSplit[arSplit.length - 1].trim();
        if (!CPfBaseString.ifConvertibleToInt(strProgress)) {
            return null;
        }
        int iProgress = Integer.parseInt(strProgress);
        if (iProgress < 0 || iProgress > 100) {
            return null;
        }
        String strText = String.join(" ", Arrays.copyOfRange(arSplit, 0, arSplit.length - 1));
        return new String[]{strText, strProgress};
    }
}
