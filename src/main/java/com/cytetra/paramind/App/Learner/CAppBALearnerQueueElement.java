/*
 * Holds one queue task as Gson reads it from the JSON keys name, fp, status, size, createtime,
 * threadstate and nrOfPage. The class implements Serializable and has plain accessors. When a key
 * is absent from the JSON, Gson leaves that field at its default: null for the Strings, 0 for the
 * numbers.
 */
package com.cytetra.paramind.App.Learner;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CAppBALearnerQueueElement implements Serializable {
    @SerializedName("name")
    String name;


    @SerializedName("fp")
    String fp;
    @SerializedName("status")
    String status;
    /**
     * Stored as a double so that fractional sizes from JSON survive. setSize takes an int, which
     * is widened, so a value set in code is always whole, for example 5 becomes 5.0.
     */
    @SerializedName("size")
    double size;
    @SerializedName("createtime")
    String createtime;
    @SerializedName("threadstate")
    String threadstate;
    /**
     * Unlike the String page count in the book-history record, this is an int, so a JSON value
     * with a fraction or in text form fails to parse.
     */
    @SerializedName("nrOfPage")
    int nrOfPage;

    public String getFp() {
        return fp;
    }

    public void setFp(String fp) {
        this.fp = fp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getThreadstate() {
        return threadstate;
    }

    public void setThreadstate(String threadstate) {
        this.threadstate = threadstate;
    }

    public int getNrOfPage() {
        return nrOfPage;
    }

    public void setNrOfPage(int nrOfPage) {
        this.nrOfPage = nrOfPage;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
