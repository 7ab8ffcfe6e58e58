/*
 * Picks the concrete response model from the JSON type of the Contents member: an array selects
 * the list model and a string selects the string model. Gson then fills the chosen class by
 * reflection through its SerializedName field.
 */
package com.cytetra.paramind.App.Web;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class CAppRetrofitJsonModelDeserializer implements JsonDeserializer<CAppRetrofitJsonModel> {
    public CAppRetrofitJsonModel deserialize(JsonElement json, Type typeOfT,
                                      JsonDeserializationContext context) throws JsonParseException {

        CAppRetrofitJsonModel object = null;
        // Throws IllegalStateException when the JSON is not an object.
        JsonObject jo = json.getAsJsonObject();
        JsonElement je = jo.get("Contents");
        if(je!=null){
            if (je.isJsonArray()) {
                object = context.deserialize(jo, CAppRetrofitJsonListModel.class);
            } else if (je.isJsonPrimitive()) {
                if(je.getAsJsonPrimitive().isString()){
                    object = context.deserialize(jo, CAppRetrofitJsonStringModel.class);
                }
            }
        }
        // A missing Contents, a JSON null, a number, a boolean or an object all leave the result
        // null.
        return object;

    }

}
