/*
 * Animates text into a TextView one character at a time by posting a self-rescheduling Runnable on
 * a Handler bound to the calling thread's looper. Each run appends the character at a shared
 * index, advances it and posts itself again after period ms until the message is used up, and the
 * first run waits startPeriod ms. The two signal-aware variants check the stop flag before each
 * character, so stopping ends the chain for good. V2 reads the message and delays from the signal
 * once, at call time, so later setters do not affect a running animation.
 */
package com.cytetra.paramind.App.UI.base.text;

import android.os.Handler;
import android.widget.TextView;

public class CAppUiEffectTextTypeV01 {
    public static void showTypingEffectV2(TextView tvText, CAppUiEffectSignalV01 oPiSignal){
        Handler hdlMiss=new Handler();
        // One-element array so the anonymous Runnable can advance the index between runs; it is
        // local to each call, so animations on different views keep separate positions.
        int [] iIndex={0};
        String strMsg=oPiSignal.getMsg();
        int period = oPiSignal.getPeriod();
        int startPeriod = oPiSignal.getStartPeriod();
        Runnable oRunnable=new Runnable(){
            @Override
            public void run(){
                try {
                    if (oPiSignal.ifStop()){
                        return;
                    }
                    // An empty message throws here on the first run; the exception is caught and
                    // printed, and nothing is appended or reposted.
                    tvText.append(String.valueOf(strMsg.charAt(iIndex[0])));

                    iIndex[0]++;
                    if(iIndex[0] < strMsg.length()){
                        hdlMiss.postDelayed(this, period);
                    }
                } catch (Exception ex){
                    System.out.println(ex.toString());
                }
            }
        };
        hdlMiss.postDelayed(oRunnable,startPeriod);
    }
    public static void showTypingEffectV1(String strMsg, TextView tvText, int period, int startPeriod, CAppUiEffectSignalV01 oPiSignal){
        Handler hdlMiss=new Handler();
        int [] iIndex={0};
        Runnable oRunnable=new Runnable(){
            @Override
            public void run(){
                try {
                    if (oPiSignal.ifStop()){
                        return;
                    }
                    tvText.append(String.valueOf(strMsg.charAt(iIndex[0])));

                    iIndex[0]++;
                    if(iIndex[0] < strMsg.length()){
                        hdlMiss.postDelayed(this, period);
                    }
                } catch (Exception ex){
                    System.out.println(ex.toString());
                }
            }
        };
        hdlMiss.postDelayed(oRunnable,startPeriod);
    }


    public static void showTypingEffect(String strMsg, TextView tvText, int period, int startPeriod){
        Handler hdlMiss=new Handler();
        int [] iIndex={0};
        Runnable oRunnable=new Runnable(){
            @Override
            public void run(){
                try {
                    tvText.append(String.valueOf(strMsg.charAt(iIndex[0])));
                    iIndex[0]++;
                    if(iIndex[0] < strMsg.length()){
                        hdlMiss.postDelayed(this, period);
                    }
                } catch (Exception ex){
                    System.out.println(ex.toString());
                }
            }
        };
        hdlMiss.postDelayed(oRunnable,startPeriod);
    }
}
