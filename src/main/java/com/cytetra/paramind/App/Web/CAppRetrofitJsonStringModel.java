/*
 * Gson target for a response whose Contents is a single string.
 */
package com.cytetra.paramind.App.Web;

import com.google.gson.annotations.SerializedName;

public class CAppRetrofitJsonStringModel extends CAppRetrofitJsonModel {
    @SerializedName("Contents")
    String content;
}
