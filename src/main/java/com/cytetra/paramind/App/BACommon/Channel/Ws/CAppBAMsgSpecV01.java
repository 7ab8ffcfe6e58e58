/*
 * Defines which message names the app accepts and how each is handled. getListOfSupportedMsg
 * builds a fresh map from message name to a strategy word, either "wait" or "immediate".
 * setRegisterMessageV01 copies that map into a map the caller owns, and setRegisterMessageV02
 * simply delegates to it. setRegisterMessageDsV01 fills a caller's map with CAppBAWsMsgMetaV01
 * objects that carry a strategy and an interface name instead of a bare string. The methods keep
 * no state of their own; every result is either a new map or written into the map passed in.
 */
package com.cytetra.paramind.App.BACommon.Channel.Ws;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CAppBAMsgSpecV01 {


    /**
     * Returns a new map on every call, so a caller may change it without affecting later calls.
     * Five names map to "wait" (fastsearch, fastsearchv01, fastsearchv20, atlpdfone, atlpdfbatch)
     * and every other name maps to "immediate". Keys match exactly, case included, so
     * "GetUserSetting" and "setUserSetting" are two distinct entries and a lookup of
     * "getusersetting" finds nothing.
     */
    public static HashMap<String, String> getListOfSupportedMsg() {
        HashMap<String,String> retMapMsg=new HashMap<String,String>();
        // Each put with a new key adds an entry; putting an existing key again would silently
        // replace the earlier strategy, since HashMap keeps only the last value.
        retMapMsg.put("fastsearch", "wait");
        retMapMsg.put("fullsearch", "immediate");
        retMapMsg.put("fastsearchv01", "wait");
        retMapMsg.put("fullsearchv01", "immediate");

        retMapMsg.put("fullsearchInNaturalSts", "immediate");
        retMapMsg.put("chatFollowup", "immediate");
        retMapMsg.put("anychat", "immediate");
        retMapMsg.put("atlhcsv01", "immediate");
        retMapMsg.put("atlhcsv02", "immediate");
        retMapMsg.put("atltargetva0", "immediate");
        retMapMsg.put("atldcMsgMng", "immediate");
        retMapMsg.put("eliminateGeneratorV01", "immediate");
        retMapMsg.put("fastsearchv20", "wait");
        retMapMsg.put("atlpdfone", "wait");
        retMapMsg.put("atlpdfbatch", "wait");
        retMapMsg.put("atltargetv10", "immediate");
        retMapMsg.put("setHashSearchSpace", "immediate");
        retMapMsg.put("voice2textv10","immediate");
        retMapMsg.put("setUserFullProfile","immediate");
        retMapMsg.put("setUnsubscribe","immediate");

        //in user domain journey
        retMapMsg.put("createMsg","immediate");

        //put it in short response list
        retMapMsg.put("GetGeneral","immediate");
        retMapMsg.put("SetGeneral","immediate");
        retMapMsg.put("GetLearningFileHistory","immediate");
        retMapMsg.put("GetUserPaymentHistory","immediate");
        retMapMsg.put("SetSwitchToNode","immediate");
        retMapMsg.put("GetUserFullProfile","immediate");
        retMapMsg.put("GetUserDataDomainRoot","immediate");
        retMapMsg.put("GetUserDataDomainRootV1","immediate");

        retMapMsg.put("GetUserSetting","immediate");
        retMapMsg.put("setUserSetting","immediate");

        retMapMsg.put("GetGeneralData","immediate");
        retMapMsg.put("chargefee","immediate");
        retMapMsg.put("chargefeeV01","immediate");

        //initiate learning activity
        //fetching in queue
        retMapMsg.put("GetContextOfLearningQueueV1","immediate");
        retMapMsg.put("GetContextOfLearningQueue","immediate");
        retMapMsg.put("SetClearLearningQueue","immediate");
        retMapMsg.put("GetSpecificDataSpace","immediate");
        retMapMsg.put("GetSpecificDataSpacev01","immediate");
        retMapMsg.put("clouddataV01","immediate");

        // The method has no failure path, so the returned map is never null.
        return retMapMsg;
    }

    ////////////////////////////////////////////////////////////////////
    ///Method to register message in design for that to ds          ///
    ///based architecture.                                        ///
    ////////////////////////////////////////////////////////////////
    public static boolean setRegisterMessageDsV01(HashMap<String,CAppBAWsMsgMetaV01> retMapMsg){
        // A null map returns false before anything is written; otherwise the method always returns
        // true, so the flag only reports whether a map was given.
        if(retMapMsg==null)return false;
        CAppBAWsMsgMetaV01 metaV01=new CAppBAWsMsgMetaV01();
        metaV01.setStrategy("wait");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("fastsearch", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("fullsearch", metaV01);
        metaV01.setStrategy("wait");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("fastsearchv01", metaV01);
        metaV01.setStrategy("wait");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("fastsearchv20", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("fullsearchInNaturalSts", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("chatFollowup", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("anychat", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("");
        retMapMsg.put("atlhcsv01", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("");
        retMapMsg.put("atlhcsv02", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("");
        retMapMsg.put("atltargetva0", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("");
        retMapMsg.put("atldcMsgMng", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("");
        retMapMsg.put("setHashSearchSpace", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("eliminateGeneratorV01", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("fullsearchv01", metaV01);
        metaV01.setStrategy("wait");
        metaV01.setInterfaceSpec("IAppRequestLearnBuilderV01");
        retMapMsg.put("atlpdfone", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("atltargetv10", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("voice2textv10", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("setUserFullProfile", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("setUnsubscribe", metaV01);

        metaV01.setStrategy("wait");
        metaV01.setInterfaceSpec("IAppRequestLearnBuilderV01");
        retMapMsg.put("atlpdfbatch", metaV01);

        //put it in short response list
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("GetLearningFileHistory", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("GetUserPaymentHistory", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("SetSwitchToNode", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("GetGeneral", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("SetGeneral", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("GetUserFullProfile", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("GetUserDataDomainRoot", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("GetUserDataDomainRootV1", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("GetUserSetting", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("setUserSetting", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("GetGeneralData", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("chargefee", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("GetContextOfLearningQueueV1", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("GetContextOfLearningQueue", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("SetClearLearningQueue", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("GetSpecificDataSpace", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        retMapMsg.put("GetSpecificDataSpacev01", metaV01);
        metaV01.setStrategy("immediate");
        metaV01.setInterfaceSpec("IAppRequestSearchBuilder");
        // Not every name from getListOfSupportedMsg is put here: createMsg and chargefeeV01 are
        // absent, so a map filled only by this method has no entry for them.
        retMapMsg.put("clouddataV01", metaV01);

        // Entries already in the caller's map under other keys are left in place, while entries
        // under the same keys are replaced.
        return true;
    }

    /**
     * Delegates all work to setRegisterMessageV01 and returns its result, so it returns false only
     * when retMapMsg is null.
     */
    public static boolean setRegisterMessageV02(HashMap<String,String> retMapMsg,HashMap<String, String> routerOfInterest){
        if(setRegisterMessageV01(retMapMsg)==false)return false;
        return true;
    }

    /**
     * Merges the supported-message list into the caller's map in place: keys already present are
     * overwritten with the listed strategy and other keys are kept. For example, a map holding
     * fastsearch=immediate and custom=wait ends with fastsearch=wait and custom=wait, plus every
     * other listed name.
     */
    public static boolean setRegisterMessageV01(HashMap<String,String> retMapMsg){
        // A null map gives false and no list is built.
        if(retMapMsg==null)return false;
        // A fresh list is fetched on each call, so retMapMsg never shares its map object with any
        // other caller.
        HashMap<String, String> eachIt=getListOfSupportedMsg();
        // HashMap iteration order is unspecified, but each put is independent of the others, so
        // the final contents of retMapMsg do not depend on that order.
        Iterator<Map.Entry<String, String>> iterator=eachIt.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String, String> entry=iterator.next();
            retMapMsg.put(entry.getKey(),entry.getValue());
        }
        return true;
    }

}
