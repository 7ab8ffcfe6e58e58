/*
 * Loads and saves app data as JSON files through CAppFileIO and Gson: getAppEnvContext turns the
 * context file named by CAppGlobalSetting into a string-to-string map, and setUpdatingBufferFile
 * serializes an object under a given Type into a named file. Neither method keeps state between
 * calls.
 */
package com.cytetra.paramind.App.File;

import android.content.Context;
import android.util.Log;

import com.cytetra.paramind.App.Setting.CAppGlobalSetting;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class CAppOperateFile {
    public static HashMap<String,String> getAppEnvContext( Context context ){
        HashMap<String,String> mapReqRes = new HashMap<String,String>();
        Gson _gsonData = new Gson();
        try {
            String strContext = CAppFileIO.getReadFile(CAppGlobalSetting.getFilenameContext(), context);
            // Empty content or a bare empty JSON object skips parsing, so the caller gets an empty
            // map.
            if (strContext.length()!=0 && (!strContext.equals("{}")) ){

                Type typeReqRes = new TypeToken<Map<String,String>>() {}.getType();
                Map<String,String> mapReqRes0 = _gsonData.fromJson(strContext,typeReqRes);
                for(Map.Entry<String, String> entry : mapReqRes0.entrySet()) {

                    String key = entry.getKey();

                    mapReqRes.put(key,entry.getValue());

                }

                Log.d("Fileloading", "env context are loaded");

            }else{

                Log.d("Fileloading", "No data with my favorite");

            }
        }catch (IOException e){

            // A read failure is logged and swallowed, and the map returned is then empty.
            Log.d("Fileloading","env context are not loaded");
            e.printStackTrace();

        }
        return mapReqRes;
    }

    /**
     * The Type argument lets Gson serialize generic containers by their declared types; any
     * exception from serializing or writing is caught and printed here, so none reaches the
     * caller.
     */
    public static void setUpdatingBufferFile(Context context, Object buffer,Type type,String FILE_BUFFER) throws IOException{
        Gson _gson = new Gson();

        try {
            CAppFileIO.setWriteFile(FILE_BUFFER, _gson.toJson(buffer, type), context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
