package com.cytetra.paramind.Platform.Type;

import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String checks (blank, identity, email, url, letters and digits, integers), strip helpers and
 * token splitting. Nearly everything is static; CAppDataFormatBase extends this class.
 */
public class CPfBaseString {

    private static final Pattern PATTERN_EMAIL = Pattern.compile(
            "[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    public CPfBaseString() {
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean ifInvalid(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * A user name, password or id is invalid when it is blank or contains any whitespace.
     */
    public static boolean ifInvalidIdentity(String str) {
        if (ifInvalid(str)) return true;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isWhitespace(str.charAt(i))) return true;
        }
        return false;
    }

    /**
     * True when the text is blank or not shaped like an email address (local@domain.tld).
     */
    public static boolean ifInvalidEmail(String strEmail) {
        if (ifInvalid(strEmail)) return true;
        return !PATTERN_EMAIL.matcher(strEmail).matches();
    }

    /**
     * True when the text parses as a URL that is also a valid URI, e.g. "https://a.example/x".
     */
    public static boolean ifUrlValid(String strUrl) {
        if (strUrl == null) return false;
        try {
            new URL(strUrl).toURI();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when the text is not empty and holds only letters and digits.
     */
    public static boolean ifContainOnlyCharNumber(String str) {
        if (str == null || str.length() == 0) return false;
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isLetterOrDigit(str.charAt(i))) return false;
        }
        return true;
    }

    /**
     * Like ifContainOnlyCharNumber, but spaces are allowed as well.
     */
    public static boolean ifContainOnlyCharNumberV01(String str) {
        if (str == null || str.length() == 0) return false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != ' ') return false;
        }
        return true;
    }

    public boolean ifContainSpace(String str) {
        return ifContainSpaceV2(str);
    }

    public static boolean ifContainSpaceV2(String str) {
        return str != null && str.contains(" ");
    }

    /**
     * True exactly when Integer.parseInt accepts the text.
     */
    public static boolean ifConvertibleToInt(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * True exactly when Integer.parseInt accepts the text in the given radix.
     */
    public static boolean isInteger(String str, int radix) {
        try {
            Integer.parseInt(str, radix);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Number of letters and digits in the text.
     */
    public static int setCountLetterInString(String str) {
        int iCount = 0;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isLetterOrDigit(str.charAt(i))) iCount++;
        }
        return iCount;
    }

    /**
     * Removes leading and trailing whitespace; null stays null.
     */
    public static String setStripV01(String str) {
        return str == null ? null : str.trim();
    }

    /**
     * Removes every occurrence of strToken, e.g. ("a\nb\n", "\n") gives "ab".
     */
    public static String setStripV02(String str, String strToken) {
        return str.replace(strToken, "");
    }

    /**
     * Looks for a repeating tail: the longest end part that directly follows an identical copy of
     * itself. "abc xyz xyz" gives " xyz"; returns "" when the text does not end in a repetition.
     */
    public static String getRepetitiveEndSubstrV01(String str) {
        final int iLen = str.length();
        String strRet = "";
        for (int iUnit = 1; iUnit * 2 <= iLen; iUnit++) {
            if (str.regionMatches(iLen - iUnit, str, iLen - 2 * iUnit, iUnit)) {
                strRet = str.substring(iLen - iUnit);
            }
        }
        return strRet;
    }

    /**
     * True when every word occurs in the text, ignoring case. Empty words match anything.
     */
    public static boolean ifWordPatternMatchPV8(String strText, ArrayList<String> lsWords) {
        if (strText == null) return false;
        String strLower = strText.toLowerCase(Locale.ROOT);
        for (String strWord : lsWords) {
            if (!strLower.contains(strWord.toLowerCase(Locale.ROOT))) return false;
        }
        return true;
    }

    /**
     * True when any full-match keyword occurs as a whole word, or any part-match keyword occurs
     * anywhere in the text, ignoring case. Empty keywords are skipped.
     */
    public static boolean ifWordPatternMatchV9(String strText, ArrayList<String> lsFullMatch,
                                               ArrayList<String> lsPartMatch) {
        if (strText == null) return false;
        for (String strKw : lsFullMatch) {
            if (strKw.length() == 0) continue;
            Pattern p = Pattern.compile("\\b" + Pattern.quote(strKw) + "\\b",
                    Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            if (p.matcher(strText).find()) return true;
        }
        String strLower = strText.toLowerCase(Locale.ROOT);
        for (String strKw : lsPartMatch) {
            if (strKw.length() == 0) continue;
            if (strLower.contains(strKw.toLowerCase(Locale.ROOT))) return true;
        }
        return false;
    }

    /**
     * Splits the text at every strToken into a new list, keeping empty parts: "a,,b" gives
     * "a", "", "b". An empty text gives an empty list.
     */
    public ArrayList<String> setAddJoinedStringByToken(String strText, String strToken) {
        return getSplitByToken(strText, strToken);
    }

    /**
     * Splits the text at single spaces, see setAddJoinedStringByToken.
     */
    public ArrayList<String> setAddJoinedString(String strText) {
        return getSplitByToken(strText, " ");
    }

    public static ArrayList<String> setAddJoinedStringV1(String strText) {
        return getSplitByToken(strText, " ");
    }

    private static ArrayList<String> getSplitByToken(String strText, String strToken) {
        ArrayList<String> lsRet = new ArrayList<>();
        if (strText.length() == 0) return lsRet;
        // A limit of -1 keeps empty parts, as CPfUiAndroidClickableLinkManager does.
        for (String s : strText.split(Pattern.quote(strToken), -1)) {
            lsRet.add(s);
        }
        return lsRet;
    }
}
