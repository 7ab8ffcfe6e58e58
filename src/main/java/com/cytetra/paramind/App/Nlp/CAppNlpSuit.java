/*
 * Holds one TextToSpeech engine and one SpeechRecognizer side by side with a boolean state flag,
 * so they can be passed around as a single object. Either constructor only stores references: the
 * no-argument one leaves both null. Nothing here creates, starts or releases the engines.
 */
package com.cytetra.paramind.App.Nlp;

import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

public class CAppNlpSuit {

    /**
     * Starts false; being public, it can be set directly as well as through setmState.
     */
    public boolean mState =false;

    //
    //---------- Data Mgt access methods   ------------------------------
    //
    private TextToSpeech mTextToSpeech;
    public TextToSpeech getTextToSpeech() {
        return mTextToSpeech;
    }
    private SpeechRecognizer mSpeechRecognizer;
    public SpeechRecognizer getSpeechRecognizer() {
        return mSpeechRecognizer;
    }
    public boolean ismState() {
        return mState;
    }

    public void setTextToSpeech(TextToSpeech mTextToSpeech) {
        this.mTextToSpeech = mTextToSpeech;
    }

    public void setSpeechRecognizer(SpeechRecognizer mSpeechRecognizer) {
        this.mSpeechRecognizer = mSpeechRecognizer;
    }

    public void setmState(boolean state) {
        this.mState = state;
    }


    //
    //---------- Constructor, & Destructor ------------------------------
    //
    public CAppNlpSuit()   {
        this.mTextToSpeech =null;
        this.mSpeechRecognizer=null;
    }

    public CAppNlpSuit(TextToSpeech textToSpeech, SpeechRecognizer speechRecognizer) {
        this.mTextToSpeech =textToSpeech;
        this.mSpeechRecognizer =speechRecognizer;
    }
}
