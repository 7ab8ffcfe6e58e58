/*
 * Input checks for user-entered text and lists that show a short Toast and return false on the
 * first failed rule; the character rule comes from the inherited ifContainOnlyCharNumber.
 */
package com.cytetra.paramind.App.DataProcessor;

import android.content.Context;
import android.widget.Toast;

import com.cytetra.paramind.Platform.Type.CPfBaseString;

import java.util.ArrayList;

public class CAppDataFormatBase extends CPfBaseString {

    /**
     * Fails on empty input or on characters ifContainOnlyCharNumber rejects, with fixed messages;
     * null input throws.
     */
    public static boolean ifContainValidCharNumer(Context context,String inputString) {
        if (inputString.length() == 0) {
            Toast.makeText(context, "No input found", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!ifContainOnlyCharNumber(inputString)) {
            Toast.makeText(context, "Not supported character", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Same checks with caller-chosen messages: index 0 for empty input, index 1 for bad
     * characters. An empty entry falls back to the built-in text, and a missing index throws
     * IndexOutOfBoundsException.
     */
    public static boolean ifContainValidName(Context context, String inputString, ArrayList<String> warningComment ) {
        if (inputString.length() == 0) {
            String warning = ((warningComment.get(0).length() > 0))
                    ? warningComment.get(0)
                    : "No input found";
            Toast.makeText(context, warning, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!ifContainOnlyCharNumber(inputString)) {
            String warning = (warningComment.get(1).length() > 0)
                    ? warningComment.get(1)
                    : "Only letter, number, underline are supported now!";
            Toast.makeText(context, warning, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Passes only when the list holds exactly one element, whose content isn't checked; messages
     * come from warningComment as above.
     */
    public static boolean ifContainValidLinkedinList(Context context, ArrayList<String> inputList, ArrayList<String> warningComment ) {
        if (inputList.size() == 0) {
            String warning = (warningComment.get(0).length() > 0)
                    ? warningComment.get(0)
                    : "No input found";
            Toast.makeText(context, warning, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (inputList.size() > 1) {
            String warning = (warningComment.get(1).length() > 0)
                    ? warningComment.get(1)
                    : "More than 1 element found!";
            Toast.makeText(context, warning, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

}
