/*
 * Wraps a map from string keys to lists of longs; the constructor creates it empty, and the getter
 * and setter hand it out or replace it by reference, not by copy.
 */
package com.cytetra.paramind.App.BACommon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CAppLoginSesson {

        Map<String,List<Long>> dcUserSession=null;

        public CAppLoginSesson()
        {
                dcUserSession=new HashMap<String,List<Long>>();
        }

        public Map<String,List<Long>>  getDcUserSession()
        {
                return dcUserSession;
        }

        public void  setDcUserSession( Map<String,List<Long>>  dcObj)
        {
                dcUserSession=dcObj;
        }
}
