package com.cytetra.paramind.App.BACommon;

/**
 * The same {status, resp} reply as CAppBACommonResp, held in its own packet field (lsDataP).
 */
public class CAppBACommonRespV01 extends CAppBACommonResp {
}
