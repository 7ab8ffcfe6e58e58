package com.cytetra.paramind.App.Nlp.Voice2Text;

import java.io.Serializable;

/**
 * Reply to a voice-to-text request (packet field lsDataO). Nothing reads its content, so it has no
 * fields; Gson skips every key of the reply.
 */
public class CAppBANlpVoice2TextRespDataV01 implements Serializable {
}
