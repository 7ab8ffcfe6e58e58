/*
 * Static helpers for the main activity's UI: fragment switching into the R.id.id_ma_fragprim
 * container, full-text span styling, enabling or disabling a button pair, a favourite icon toggle
 * and a delayed relogin check. The fragment methods differ in four ways: whether they first remove
 * a given current fragment, whether they push a back-stack entry, whether they tag it, and whether
 * they commit with or without state loss. Every fragment method casts the Context to
 * FragmentActivity or MainActivity, so each needs an activity context. getIfContinueAsLoginUser
 * and the relogin trigger send the user to the login screen when there is no profile or the
 * websocket is down.
 */
package com.cytetra.paramind.App.UI;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.cytetra.paramind.App.BACommon.DATA.operation.CAppReloginTriggerParam;
import com.cytetra.paramind.App.BACommon.IAppBASessionReloginV01;
import com.cytetra.paramind.App.Context.CAppUserProfile;
import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.App.UI.base.CPfUiImageviewProcessor;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.R;

public class CAppUiElementOperation {
    /**
     * A true flag shows R.drawable.notfavorite and false shows R.drawable.marktofavoritedual; the
     * drawable is swapped through CPfUiImageviewProcessor rather than set on the view directly.
     */
    public static void setToggleStateOfImageview(ImageView ivMarkToFavorite, boolean ifFavorite) {
        if (ifFavorite){
            CPfUiImageviewProcessor.setNewImageview(ivMarkToFavorite,R.drawable.notfavorite);

        }else{
            CPfUiImageviewProcessor.setNewImageview(ivMarkToFavorite,R.drawable.marktofavoritedual);
        }
    }

    /**
     * Removes curFrag (when non-null) and replaces the container content in one back-stack entry,
     * so Back restores both. commitAllowingStateLoss does not throw once the activity has saved
     * its state, unlike commit in the other variants, but this change can then be lost if the
     * activity is recreated.
     */
    public static void setSwitchFragmentV02(Context context, Fragment fragment, Fragment curFrag ) {
        FragmentTransaction transaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
        if (curFrag!=null){
            transaction.remove(curFrag);
        }
        transaction.replace(R.id.id_ma_fragprim, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The only variant without a back-stack entry, so Back will not return to the replaced
     * fragment.
     */
    public static void setSwitchFragmentV01(Context context, Fragment fragment ) {
        FragmentTransaction transaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.id_ma_fragprim, fragment);
        transaction.commit();
    }

    /**
     * Same replace as V01, but recorded on the back stack so Back returns to the previous
     * fragment.
     */
    public static void setSwitchFragment(Context context, Fragment fragment ) {
        FragmentTransaction transaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.id_ma_fragprim, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }



    /**
     * Same steps as V02, but commit throws IllegalStateException if called after the activity has
     * saved its instance state.
     */
    public static  void setSwitchFragmentV1(Context context, Fragment fragment, Fragment curFrag) {
        FragmentTransaction transaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
        if (curFrag!=null){
            transaction.remove(curFrag);
        }
        transaction.replace(R.id.id_ma_fragprim, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * mstrTag must be non-null, since length() is called on it. An empty tag adds an untagged
     * fragment and an unnamed back-stack entry; a tag such as "home" names both, so
     * findFragmentByTag("home") or popBackStack("home", ...) can find them. The return value is
     * the curFrag argument, the fragment just removed, not the new one.
     */
    public static Fragment setSwitchFragmentOfMainTabV01(Context context, Fragment fragment, Fragment curFrag, String mstrTag) {
        FragmentTransaction transaction = ((MainActivity)context).getSupportFragmentManager().beginTransaction();
        if (curFrag!=null){
            transaction.remove(curFrag);
        }
        if (mstrTag.length()==0){
            transaction.replace(R.id.id_ma_fragprim, fragment);
            transaction.addToBackStack(null);
        }else{
            transaction.replace(R.id.id_ma_fragprim, fragment, mstrTag);
            transaction.addToBackStack(mstrTag);
        }
        transaction.commit();
        return curFrag;
    }

    /**
     * Behaves like V01 with an empty tag and likewise returns the removed curFrag.
     */
    public static Fragment setSwitchFragmentOfMainTab(Context context, Fragment fragment, Fragment curFrag) {
        FragmentTransaction transaction = ((MainActivity)context).getSupportFragmentManager().beginTransaction();
        if (curFrag!=null){
            transaction.remove(curFrag);
        }
        transaction.replace(R.id.id_ma_fragprim, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
        return curFrag;
    }

    /**
     * Leaves curFrag to the replace call instead of removing it explicitly, and returns it
     * unchanged.
     */
    public static Fragment setSwitchFragmentOfMainTabV11(Context context, Fragment fragment, Fragment curFrag) {
        FragmentTransaction transaction = ((MainActivity)context).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.id_ma_fragprim, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
        return curFrag;
    }

    /**
     * The text is rebuilt from toString, so any spans already on the view are dropped. Underline
     * and italic then cover every character; for "Hello", both spans run from 0 to 5.
     */
    public static void setUnderlineItalicText(TextView tv) {
        String str = tv.getText().toString();
        SpannableString spannableString = new SpannableString(str);
        setUnderlineTextView(str, spannableString);
        setItalicTextView(str, spannableString);

        tv.setText(spannableString);
    }

    /**
     * Each private helper spans the whole string; SPAN_EXCLUSIVE_EXCLUSIVE keeps text later
     * inserted at either edge outside the style.
     */
    private static void setStrikethroughTextView(String str, SpannableString spannableString) {
        spannableString.setSpan(new StrikethroughSpan(), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //begin(0) end(text.length()), char 0 included, char text.length() not included
    }

    private static void setBoldItalicTextView(String str, SpannableString spannableString) {
        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void setBoldTextView(String str, SpannableString spannableString) {
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void setItalicTextView(String str, SpannableString spannableString) {
        spannableString.setSpan(new StyleSpan(Typeface.ITALIC), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void setUnderlineTextView(String str, SpannableString spannableString) {
        spannableString.setSpan(new UnderlineSpan(), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    private static void setColorTextView(String str, SpannableString spannableString, int iColor) {
        spannableString.setSpan(new ForegroundColorSpan(iColor), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Enables or disables both views together, so a caller can switch them off while an action
     * runs and back on afterwards, ignoring repeated taps in between.
     */
    public static void setAvoidDoubleClick(TextView tvElement, CardView cvMainBt, boolean ifEnable) {
        tvElement.setEnabled(ifEnable);
        cvMainBt.setEnabled(ifEnable);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one, usually the main thread. The check runs once, after getDelayMillis.
     */
    public static void setTriggerReloginFromWakeupV01(final CAppReloginTriggerParam reloginParam) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    CAppBANetWebsocket baSearchWebsocket = reloginParam.getBaSearchWebsocket();
                    MainActivity context = ((MainActivity) reloginParam.getContext());
                    // A missing websocket counts as disconnected; a live connection leaves the
                    // session and screen untouched.
                    if (baSearchWebsocket == null || !baSearchWebsocket.getIfConnected()) {
                        IAppBASessionReloginV01 iSessionReloginV01 = reloginParam.getSessionReloginV01();
                        if (iSessionReloginV01 != null) {
                            iSessionReloginV01.setUpdateInnerState();
                        }
                        if (baSearchWebsocket != null) {
                            baSearchWebsocket.setNetCb(null);
                        }
                        (context).setIfAutomaticLogin(true);
                        (context).setSwitchToLogin010V01();
                    }
                } catch (Exception ex) {
                    // Any exception in the check, including a ClassCastException when the context
                    // is not a MainActivity, is logged and shown as a long toast instead of
                    // escaping the posted Runnable.
                    Log.d("Error", String.valueOf(ex.getMessage()));
                    Toast.makeText(reloginParam.getContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, reloginParam.getDelayMillis());
    }


    /**
     * Returns the logged-in profile. When there is none, it shows a toast, switches to the login
     * fragment (removing the current one) and returns null, so callers must stop on null.
     */
    public static CAppUserProfile getIfContinueAsLoginUser(Context context) {
        MainActivity instMain = (MainActivity) context;
        CAppUserProfile userProfile = instMain.getUserProfile();
        if (userProfile == null) {
            Toast.makeText(context, "Please login first!", Toast.LENGTH_SHORT).show();
            setSwitchFragmentV1(context, new CFragmentCfLogin010(), instMain.getCurFrag());
            return null;
        }
        return userProfile;
    }

    public static void setHideActionBarV01(MainActivity mainActivity) {
        mainActivity.getSupportActionBar().hide();
    }

}
