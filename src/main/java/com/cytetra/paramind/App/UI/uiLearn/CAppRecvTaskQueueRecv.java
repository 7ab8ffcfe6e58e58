package com.cytetra.paramind.App.UI.uiLearn;

/**
 * One row of the learning task queue: target name, size, status, creation time and its "time ago"
 * outline, number of items, and the running state of the assistant thread.
 */
public class CAppRecvTaskQueueRecv {
    String targetName;
    double size;
    String status;
    String createtime;
    String createtimeOv;
    int nrOfItems;
    String threadState;

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCreatetimeOv() {
        return createtimeOv;
    }

    public void setCreatetimeOv(String createtimeOv) {
        this.createtimeOv = createtimeOv;
    }

    public int getNrOfItems() {
        return nrOfItems;
    }

    public void setNrOfItems(int nrOfItems) {
        this.nrOfItems = nrOfItems;
    }

    public String getThreadRunningState() {
        return threadState;
    }

    public void setThreadState(String threadState) {
        this.threadState = threadState;
    }
}
