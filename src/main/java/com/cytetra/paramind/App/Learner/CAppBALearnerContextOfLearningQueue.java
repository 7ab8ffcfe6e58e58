package com.cytetra.paramind.App.Learner;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson reply with the learning task queue: "status" ("complete" when done), "resp" the message,
 * and "up" the queue itself.
 */
public class CAppBALearnerContextOfLearningQueue implements Serializable {
    @SerializedName("status")
    String status;

    @SerializedName("resp")
    String resp;

    @SerializedName("up")
    CAppBALearnerQueueContext up;

    public String getStatus() {
        return status;
    }

    public String getResp() {
        return resp;
    }

    public CAppBALearnerQueueContext getUp() {
        return up;
    }
}
