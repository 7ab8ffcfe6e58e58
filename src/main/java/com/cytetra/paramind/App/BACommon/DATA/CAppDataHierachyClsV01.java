package com.cytetra.paramind.App.BACommon.DATA;

import java.util.ArrayList;

/**
 * Current position in the data hierarchy: level 0 is the domain, level 1 the root, and every
 * deeper level one entry of the sub-class list. An empty domain or root means that level is not
 * set yet.
 */
public class CAppDataHierachyClsV01 {
    String domain = "";
    String root = "";
    ArrayList<String> lsSubCls = new ArrayList<String>();

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getRoot() {
        return root;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<String> getSubCls() {
        return lsSubCls;
    }

    public void setSubClsClear() {
        lsSubCls.clear();
    }

    /**
     * Number of levels set: domain and root count one each when non-empty, plus one per sub-class.
     */
    public int setDeriveCurrentDataClsLevelV01() {
        int iLevel = 0;
        if (domain.length() > 0) {
            iLevel += 1;
            if (root.length() > 0) {
                iLevel += 1 + lsSubCls.size();
            }
        }
        return iLevel;
    }

    /**
     * The levels joined by spaces, e.g. domain "sci", root "phys" and sub-classes ["quantum"] give
     * "sci phys quantum".
     */
    public String getCurrentDataStackV01() {
        ArrayList<String> lsStack = new ArrayList<String>();
        if (domain.length() > 0) {
            lsStack.add(domain);
            if (root.length() > 0) {
                lsStack.add(root);
                lsStack.addAll(lsSubCls);
            }
        }
        return String.join(" ", lsStack);
    }

    /**
     * Adds the member one level below the current one: the domain first, then the root, then
     * sub-classes.
     */
    public void setAddNewMemberToCurDataClsLevelV01(String strMember) {
        if (domain.length() == 0) {
            domain = strMember;
        } else if (root.length() == 0) {
            root = strMember;
        } else {
            lsSubCls.add(strMember);
        }
    }

    /**
     * Puts the member at the given level (0 domain, 1 root, 2 and more sub-classes), replacing what
     * is there; a sub-class level past the end of the list is appended.
     */
    public void setAddNewMemberToCurDataClsLevelV02(String strMember, int iLevel) {
        if (iLevel == 0) {
            domain = strMember;
        } else if (iLevel == 1) {
            root = strMember;
        } else if (iLevel - 2 < lsSubCls.size()) {
            lsSubCls.set(iLevel - 2, strMember);
        } else {
            lsSubCls.add(strMember);
        }
    }

    /**
     * Drops the deepest level when it holds the given member; otherwise nothing changes.
     */
    public void setRemoveMemberFromCurDataClsLevelV01(String strMember) {
        if (lsSubCls.size() > 0) {
            if (lsSubCls.get(lsSubCls.size() - 1).equals(strMember)) {
                lsSubCls.remove(lsSubCls.size() - 1);
            }
        } else if (root.length() > 0) {
            if (root.equals(strMember)) {
                root = "";
            }
        } else if (domain.equals(strMember)) {
            domain = "";
        }
    }

    public void setResetAllDataV01() {
        domain = "";
        root = "";
        lsSubCls.clear();
    }
}
