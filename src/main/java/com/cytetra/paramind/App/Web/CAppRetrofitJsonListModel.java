/*
 * Gson target for a response whose Contents is a JSON array of strings.
 */
package com.cytetra.paramind.App.Web;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CAppRetrofitJsonListModel extends CAppRetrofitJsonModel {
    @SerializedName("Contents")
    List<String> content;
}
