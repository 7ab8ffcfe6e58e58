/*
 * Holds one server response: four header strings plus many payload fields, each of a different
 * class. Every payload starts as null and stays null unless something assigns it. Most fields
 * carry a trailing code character that pairs the payload with a response kind, but a few carry
 * none. The class has no methods, so all reads and writes go straight through its public fields.
 */
package com.cytetra.paramind.App.BACommon;

import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgIssueRptV01;
import com.cytetra.paramind.App.Dataspace.CAppBADataSpaceGetterSpecificClassNode;
import com.cytetra.paramind.App.Dataspace.CAppBADataSpaceReHashV001;
import com.cytetra.paramind.App.Dataspace.CAppBADsRespDataEditV01;
import com.cytetra.paramind.App.Learner.CAppBAAtlNewMsgRespDataV01;
import com.cytetra.paramind.App.Learner.CAppBALeanerSwitchNodeRespData;
import com.cytetra.paramind.App.Learner.CAppBALearnerAtlDocHistoryRespData;
import com.cytetra.paramind.App.Learner.CAppBALearnerAtlPdfS1RespDataV001;
import com.cytetra.paramind.App.Learner.CAppBALearnerAtlRespDataV001;
import com.cytetra.paramind.App.Learner.CAppBALearnerAtlRespIssueV001;
import com.cytetra.paramind.App.Learner.CAppBALearnerAtlStorenodeRespDataV001;
import com.cytetra.paramind.App.Learner.CAppBALearnerContextOfLearningQueue;
import com.cytetra.paramind.App.Learner.CAppBALearnerContextOfLearningQueueV01;
import com.cytetra.paramind.App.Nlp.Voice2Text.CAppBANlpVoice2TextRespDataV01;
import com.cytetra.paramind.App.Payment.CAppBAPaymentHistoryRespData;
import com.cytetra.paramind.App.Searcher.CAppBAChatRespDataV01;
import com.cytetra.paramind.App.Searcher.CAppBAFastSearch20RespData;
import com.cytetra.paramind.App.Searcher.CAppBAFastSearchRespData;
import com.cytetra.paramind.App.Searcher.CAppBAFullSearchRespData;
import com.cytetra.paramind.App.Searcher.CAppBAFullSearchRespDataOfflineBasV01;
import com.cytetra.paramind.App.Searcher.CAppBAFullSearchRespDataOnlineV01;
import com.cytetra.paramind.App.Searcher.CAppBAFullSearchRespDataOnlineV02;
import com.cytetra.paramind.App.Searcher.CAppBAFullSearchRespIssueRptOnlineV02;
import com.cytetra.paramind.App.Searcher.CAppBASearchRecordV01;

import java.io.Serializable;

public class CAppBAPacketResp  implements Serializable{
	/**
	 * The header strings default to empty rather than null.
	 */
	public String strCurin = "";
	public String mType = "";
	public String mId = "";
	public String mVersion = "";
	/**
	 * lsData, lsData1 and lsDataC hold three different search result classes, tagged 1, 2 and C.
	 */
	public CAppBAFastSearchRespData lsData = null;///1
	public CAppBAFullSearchRespData lsData1 = null;///2
	public CAppBAFastSearch20RespData lsDataC = null;///C
	/**
	 * The same class appears under two codes, 3 and E, so the payload's class alone cannot tell
	 * which code it came from.
	 */
	public CAppBALearnerAtlPdfS1RespDataV001 lsData2 = null;///3
	public CAppBALearnerAtlPdfS1RespDataV001 lsDataE = null;///E
	/**
	 * Status notices come in three classes: F here, 4 (lsData3) and H (lsDataH).
	 */
	public CAppBAStatusNotificationV01 lsDataF = null;///F
	public CAppBAChatRespDataV01 lsDataU = null;///U
	public CAppBAGetterRespData lsDataV = null;///V
	public CAppBAFullSearchRespDataOnlineV01  lsDataG = null;///G
	public CAppBAFullSearchRespDataOnlineV02  lsDataI = null;///I
	public CAppBAFullSearchRespDataOfflineBasV01  lsDataJ = null;///J
	public CAppBALearnerAtlStorenodeRespDataV001 lsDataK = null;///K
	public CAppBALearnerAtlRespDataV001 lsDataL = null;///L
	public CAppBAAtlNewMsgRespDataV01 lsDataM = null;///M
	public CAppBADsRespDataEditV01 lsDataN = null;///N
	public CAppBANlpVoice2TextRespDataV01  lsDataO = null;///O
	
	public CAppBAStatusNotification lsData3 = null;///4
	public CAppBAStatusNotificationV02  lsDataH= null;///H
	public CAppBALearnerAtlDocHistoryRespData lsData5 = null;///5
	public CAppBACommonUserProfileRespData lsData6 = null;///6
	public CAppBAPaymentHistoryRespData lsDataW= null;///W
	public CAppBACommonDataCenterLayerData lsData7 = null;///7
	/**
	 * lsDataB, lsDataR, lsDataP, lsDataS, lsDataQ and lsDataT carry no code marker.
	 */
	public CAppBACommonDataCenterLayerDataV01 lsDataB = null;
	public CAppBAMsgUserSettingV01 lsDataR = null;
	public CAppBACommonRespV01 lsDataP = null;
	public CAppBADataSpaceReHashV001 lsDataS = null;
	public CAppBAWsMsgIssueRptV01 lsDataQ = null;
	public CAppBASearchRecordV01 lsDataT = null;
	public CAppBALeanerSwitchNodeRespData lsData8 = null;///8
	/**
	 * The marker on this field is a lowercase d, while the field name ends in D.
	 */
	public CAppBALearnerContextOfLearningQueueV01 lsDataD = null;///d
	public CAppBALearnerContextOfLearningQueue lsData9 = null;///9
	public CAppBADataSpaceGetterSpecificClassNode lsDataA = null;///A
	//1.Data for exception;
	public CAppBAFullSearchRespIssueRptOnlineV02 lsDataException = null;
	public CAppBALearnerAtlRespIssueV001 lsDataExceptionV01 = null;
	// Generic data payload
	public CAppBACommonResp generalData = null;
	//Object Deliver;
	public Byte[] mData = null;
}
