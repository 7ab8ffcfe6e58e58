/*
 * Opens the private data-space visualizer on a given node by configuring a new
 * CFragDataVisualizationEntryV01 and switching the main tab to it through the application context.
 */
package com.cytetra.paramind.App.Dataspace;

import com.cytetra.paramind.App.BACommon.CGlobalApplication;
import com.cytetra.paramind.App.UI.CAppUiElementOperation;
import com.cytetra.paramind.App.UI.CFragDataVisualizationEntryV01;

public class CApBADataSpaceExploreV01 {
    //set which node to switch
    public static boolean setSwitchToNodeV01(String strCurIn){
        try{
            // An empty string returns false without switching. A null input throws inside the try,
            // is caught, and also gives false.
            if(strCurIn.length()==0) return false;

            // build fragment context to next level
            CFragDataVisualizationEntryV01 frgDataVis= new CFragDataVisualizationEntryV01();
            // Marks the request as a direct, programmatic forward rather than a manual touch.
            frgDataVis.setIfForwareReqDirectly(true);
            frgDataVis.setIfManualTouch(false);
            frgDataVis.setCurInWithDirectDataVisualizer(strCurIn);
            frgDataVis.setDataSpace("Private");

            // now switch page
            CAppUiElementOperation.setSwitchFragmentOfMainTab(CGlobalApplication.getContext(), frgDataVis, null);

            return true;
        }
        catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }
}
