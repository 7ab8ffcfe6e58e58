package com.cytetra.paramind.App.BACommon;

/**
 * Reply to the general getter and setter: the {status, resp} shape of CAppBACommonResp, where resp
 * is itself a JSON text that callers parse again.
 */
public class CAppBAGetterRespData extends CAppBACommonResp {
}
