/*
 * Holds the app's user-facing label strings as static fields: the brand name, a fragment tag, a
 * tracking-id key and the pieces that make up analytics tip text. Each field is read and replaced
 * through its own static getter and setter. Because the fields are static and mutable, a setter
 * changes the value for every later reader in the process, and only another set call brings the
 * old value back.
 */
package com.cytetra.paramind.App.Env;

/**
 * CAppNameSpace has an empty body, so nothing is inherited beyond Object.
 */
public class CAppStringSet extends CAppNameSpace {
    // ------------- Brand ---------------------------
    public static String strBrand = "Paramind";
    // ------------- UI -------------
    // -------------- Fragment keyword strings --------------
    static String strFragTagKeywordGroupFullmatch="TagFragmentKeywordGroupFullMatch"; // The tag for the fragment

    //-----------------------------Utility-------------------------
    static String strUtilityTrackId = "TrankIdRandom"; // tracking id
    // -----------------------------learner ---------------
    // ---- analytics tip -----
    static String strTipNoFounding = "No founding";
    /**
     * Holds a comma followed by one space, so joining "a" and "b" with it gives "a, b".
     */
    static String strPctTipConnector = ", "; // use ","
    /**
     * These prefixes end in a colon and a space, so a value can be appended directly, e.g.
     * "Keywords present: " plus "x" gives "Keywords present: x".
     */
    static String strItemTipKeywordContained = "Keywords present: ";
    static String strItemTipKeywordMissing = "Keywords missing: ";
    static String strItemTipTime = "";
    static String strItemTipInterestGroup = "Interest Group: ";
    static String strItemTipUrl = "Url: ";


    /**
     * Each getter returns whatever the matching setter stored last, or the initial value above if
     * no setter has run.
     */
    public static String getStrFragTagKeywordGroupFullmatch() {
        return strFragTagKeywordGroupFullmatch;
    }

    /**
     * Each setter assigns the static field directly with no null or empty check, so a null stored
     * here comes back as null from the getter.
     */
    public static void setStrFragTagKeywordGroupFullmatch(String strFragTagKeywordGroupFullmatch) {
        CAppStringSet.strFragTagKeywordGroupFullmatch = strFragTagKeywordGroupFullmatch;
    }

    public static String getStrTipNoFounding() {
        return strTipNoFounding;
    }

    public static void setStrTipNoFounding(String strTipNoFounding) {
        CAppStringSet.strTipNoFounding = strTipNoFounding;
    }

    public static String getStrPctTipConnector() {
        return strPctTipConnector;
    }

    public static void setStrPctTipConnector(String strPctTipConnector) {
        CAppStringSet.strPctTipConnector = strPctTipConnector;
    }

    public static String getStrItemTipKeywordContained() {
        return strItemTipKeywordContained;
    }

    public static void setStrItemTipKeywordContained(String strItemTipKeywordContained) {
        CAppStringSet.strItemTipKeywordContained = strItemTipKeywordContained;
    }

    public static String getStrItemTipKeywordMissing() {
        return strItemTipKeywordMissing;
    }

    public static void setStrItemTipKeywordMissing(String strItemTipKeywordMissing) {
        CAppStringSet.strItemTipKeywordMissing = strItemTipKeywordMissing;
    }

    public static String getStrItemTipTime() {
        return strItemTipTime;
    }

    public static void setStrItemTipTime(String strItemTipTime) {
        CAppStringSet.strItemTipTime = strItemTipTime;
    }

    public static String getStrItemTipInterestGroup() {
        return strItemTipInterestGroup;
    }

    public static void setStrItemTipInterestGroup(String strItemTipInterestGroup) {
        CAppStringSet.strItemTipInterestGroup = strItemTipInterestGroup;
    }

    public static String getStrItemTipUrl() {
        return strItemTipUrl;
    }

    public static void setStrItemTipUrl(String strItemTipUrl) {
        CAppStringSet.strItemTipUrl = strItemTipUrl;
    }

    /**
     * The tracking-id key has only this getter and setter in the class.
     */
    public static String getStrUtilityTrackId() {
        return strUtilityTrackId;
    }

    public static void setStrUtilityTrackId(String strUtilityTrackId) {
        CAppStringSet.strUtilityTrackId = strUtilityTrackId;
    }
}
