/*
 * Holds one learner book-history record and a reference to a CFragmentLearningHistory, with a
 * getter and setter for each field. The setters store values as given, with no validation, and
 * null is accepted. Size, page count and cost are kept as Strings, so nothing is parsed here. The
 * fields are package-private, so code in the same package can read and write them directly as well
 * as through the accessors.
 */
package com.cytetra.paramind.App.Learner;

import com.cytetra.paramind.App.UI.CFragmentLearningHistory;

public class CAppBALearnerBookHistory {
    String nid;
    /**
     * A Boolean wrapper rather than a primitive, so it is null until set, and a caller that
     * unboxes getIfCurrent() into a boolean gets a NullPointerException in that case.
     */
    Boolean ifCurrent;
    String parentNode;
    String profile;
    String filesize;
    String nrOfPage;
    String state;
    String creattime;
    String modtime;
    String cost;
    String id;

    /**
     * Starts as null and changes only through setFlh. The record only keeps the reference and
     * never calls into it.
     */
    CFragmentLearningHistory flh = null;

    public CFragmentLearningHistory getFlh() {
        return flh;
    }

    public void setFlh(CFragmentLearningHistory flh) {
        this.flh = flh;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public Boolean getIfCurrent() {
        return ifCurrent;
    }

    public void setIfCurrent(Boolean ifCurrent) {
        this.ifCurrent = ifCurrent;
    }

    public String getParentNode() {
        return parentNode;
    }

    public void setParentNode(String parentNode) {
        this.parentNode = parentNode;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getNrOfPage() {
        return nrOfPage;
    }

    public void setNrOfPage(String nrOfPage) {
        this.nrOfPage = nrOfPage;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCreattime() {
        return creattime;
    }

    public void setCreattime(String creattime) {
        this.creattime = creattime;
    }

    public String getModtime() {
        return modtime;
    }

    public void setModtime(String modtime) {
        this.modtime = modtime;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
