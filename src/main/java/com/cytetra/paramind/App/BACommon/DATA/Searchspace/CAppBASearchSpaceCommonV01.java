package com.cytetra.paramind.App.BACommon.DATA.Searchspace;

import com.cytetra.paramind.App.BACommon.CGlobalApplication;
import com.cytetra.paramind.App.UI.CPfUiAndroidMsg;
import com.cytetra.paramind.Platform.Type.CPfBaseString;

/**
 * Helpers for search space names. An extended root, as listed in the "root" list of a data domain,
 * has the form "root (domain)": the domain is the last word inside the last parenthesis and the
 * root is the text before that parenthesis, e.g. "Physics (Science)".
 */
public class CAppBASearchSpaceCommonV01 {

    /**
     * Returns null when the text has no "(".
     */
    public static String getDomainFromExtRootV01(String strExtRoot) {
        int iPos = strExtRoot.lastIndexOf('(');
        if (iPos < 0) {
            return null;
        }
        String[] lsWords = strExtRoot.substring(iPos + 1).trim().split(" ", -1);
        return lsWords[lsWords.length - 1].split("\\)", -1)[0];
    }

    /**
     * Returns null when the text has no "(".
     */
    public static String getRootFromExtRootV01(String strExtRoot) {
        int iPos = strExtRoot.lastIndexOf('(');
        if (iPos < 0) {
            return null;
        }
        return strExtRoot.substring(0, iPos).trim();
    }

    /**
     * Checks a store node path, words separated by spaces, such as "science physics file". Extra
     * spaces are dropped. The path needs at least two words of letters and digits, each at least 2
     * characters long. Returns the cleaned path, or null after telling the user why it is refused.
     */
    public static String getIfValidStoreNodePathV01(String strPath, CPfUiAndroidMsg msgObj) {
        String strNodePath = strPath.trim().replaceAll("\\s+", " ");
        if (strNodePath.length() == 0) {
            msgObj.setPopupTipMsgBoxOnContextV001("Invalid name", "No valid node specified!",
                    CGlobalApplication.getContext());
            return null;
        }
        if (!CPfBaseString.ifContainOnlyCharNumberV01(strNodePath)) {
            msgObj.setPopupTipMsgBoxOnContextV001("Invalid name",
                    "Only character, number and space are allowed!", CGlobalApplication.getContext());
            return null;
        }
        String[] lsNodes = strNodePath.split(" ", -1);
        if (lsNodes.length < 2) {
            msgObj.setPopupTipMsgBoxOnContextV001("Invalid name",
                    "A node need to have at least two class names", CGlobalApplication.getContext());
            return null;
        }
        for (String strNode : lsNodes) {
            if (strNode.length() <= 1) {
                msgObj.setPopupTipMsgBoxOnContextV001("Invalid name",
                        "Each word should have at least 2 characters: name " + strNode,
                        CGlobalApplication.getContext());
                return null;
            }
        }
        return strNodePath;
    }
}
