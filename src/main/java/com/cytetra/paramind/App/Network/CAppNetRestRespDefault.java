/*
 * Holds a string map under the JSON key uploading. @Expose only has an effect when Gson is built
 * with excludeFieldsWithoutExposeAnnotation.
 */
package com.cytetra.paramind.App.Network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class CAppNetRestRespDefault {
    @Expose
    @SerializedName("uploading")
    private Map<String, String> uploading;

    public Map<String, String> getUploading() {
        return uploading;
    }

    public void setUploading(Map<String, String> uploading) {
        this.uploading = uploading;
    }
}
