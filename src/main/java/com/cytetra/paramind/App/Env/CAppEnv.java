package com.cytetra.paramind.App.Env;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.cytetra.paramind.App.File.CAppFileIO;

import java.io.IOException;

/**
 * Static checks about the running platform and about whether the app has been started before.
 */
public class CAppEnv {
    // ############################### Version Check ######################################
    public static boolean getIfCurrentOs13PlusV01() {
        // check version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) return true;
        return false;
    }

    /**
     * Returns true only for the call that finds the marker file empty or missing, because
     * getReadFile gives an empty string in both cases.
     */
    public static boolean getIfFirstUse(Context context) {
        try{
            // an empty marker file means the app runs for the first time
            if(CAppFileIO.getReadFile("firsttimeapp", context).length()==0){//first use
                //firsttimeapp
                CAppFileIO.setWriteFile("firsttimeapp", "notfirstnow", context);
                // The marker is written before returning, so any later call sees a non-empty file
                // and returns false.
                return true;
            }else{
                //not the first now
                CAppFileIO.setWriteFile("firsttimeapp", "not the first now!", context);
            }
        }catch(IOException e){
            e.printStackTrace();
            Toast.makeText(context, "first time!", Toast.LENGTH_SHORT).show();
            return false;
        }

        return false;
    }
}
