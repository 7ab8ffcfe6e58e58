package com.cytetra.paramind.App.BACommon.DATA;

/**
 * A user data class, named by classname (read directly by the visualisers), with its sections.
 */
public class CAppBAUserDataClassSection {
    public String classname;
    CAppBaUserDataSection[] lsSections;

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    /**
     * Returns the array as set, not a copy.
     */
    public CAppBaUserDataSection[] getLoadedSections() {
        return lsSections;
    }

    public void setLsSections(CAppBaUserDataSection[] lsSections) {
        this.lsSections = lsSections;
    }
}
