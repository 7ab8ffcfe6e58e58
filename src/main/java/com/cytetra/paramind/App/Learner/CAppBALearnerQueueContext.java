/*
 * Wraps the list of queue elements that Gson fills from the JSON key "tasks". The class is
 * Serializable so it can travel in a Bundle or stream.
 */
package com.cytetra.paramind.App.Learner;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CAppBALearnerQueueContext implements Serializable {
    @SerializedName("tasks")
    ArrayList<CAppBALearnerQueueElement> lsTasks;

    public ArrayList<CAppBALearnerQueueElement> getLsTasks() {
        return lsTasks;
    }

    public void setLsTasks(ArrayList<CAppBALearnerQueueElement> lsTasks) {
        this.lsTasks = lsTasks;
    }
}
