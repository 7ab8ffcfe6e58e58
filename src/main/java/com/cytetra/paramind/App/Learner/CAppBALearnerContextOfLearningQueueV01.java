package com.cytetra.paramind.App.Learner;

import com.google.gson.annotations.SerializedName;

/**
 * The learning queue reply of CAppBALearnerContextOfLearningQueue plus "curin", the request's
 * input echoed back.
 */
public class CAppBALearnerContextOfLearningQueueV01 extends CAppBALearnerContextOfLearningQueue {
    @SerializedName("curin")
    String curIn;

    public String getCurIn() {
        return curIn;
    }
}
