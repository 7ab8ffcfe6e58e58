/*
 * Wraps the list of question-and-result pairs read from key al. The list is null when the key is
 * absent.
 */
package com.cytetra.paramind.App.Chat;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CAppBAGetSpecificSessionRespV02 {
    public CAppBAGetSpecificSessionRespV02() {
    }
    @SerializedName("al")
    ArrayList<CAppBAGetSpecificSessionRespV03> lsQaOneshotSession;
}
