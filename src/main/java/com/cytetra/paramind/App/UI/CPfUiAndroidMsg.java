/*
 * Builds and shows AlertDialogs: tip boxes with one confirm button, yes/no prompts that report a
 * click by posting an empty message to a Handler, and text or password boxes that pass the entered
 * text to an IPfUiActOkCancel. Default labels, icon, background and button colour live in instance
 * fields, so setters must run before the show call they should affect. Input boxes share mInput
 * and mActObj with the listeners built by setBuildButton, which read them at click time. Every
 * method returns once its dialog is shown and none waits for the user.
 */
package com.cytetra.paramind.App.UI;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.BACommon.CGlobalApplication;
import com.cytetra.paramind.R;

public class CPfUiAndroidMsg {

    private static final String mTAG="MsgTip";
    /**
     * Text of the latest input box: set to the preset text when a box opens, to the field's text
     * on Ok, and to "" on Cancel.
     */
    private String mInput="";
    /**
     * Action object of the most recently opened input box. If a second box opens before the first
     * is answered, the first box's buttons call the second object.
     */
    IPfUiActOkCancel mActObj=null;
    /**
     * Set to true by yes/no clicks and cleared only through setbResultsChoice.
     */
    private boolean bResultsChoice=false;
    /**
     * Positive label for the V001 tip boxes and for getYesnoChoiceV001; strDefaultTipButtonTextNeg
     * is that method's negative label.
     */
    private String strDefaultTipButtonText="OK";
    private String strDefaultTipButtonTextNeg="Cancel";
    /**
     * These two labels are used only by getYesnoChoiceV002.
     */
    private String strDefaultTipButtonTextYes="Ok";
    private String strDefaultTipButtonTextNo="No";
    /**
     * These are resource ids, not values: the colour is resolved with getColor when buttons are
     * tinted, and the drawables are resolved when a dialog is built.
     */
    private int iDefaultTipButtonColor= R.color.LightBlue2;
    private int iDefaultTipBgDrawable = R.drawable.rounde_corner_background;
    private int iDefaultTipIcon= R.drawable.ic_baseline_notice_outline_24;

    public String getDefaultTipButtonTextYes() {
        return strDefaultTipButtonTextYes;
    }

    public void setDefaultTipButtonTextYes(String strDefaultTipButtonTextYes) {
        this.strDefaultTipButtonTextYes = strDefaultTipButtonTextYes;
    }

    public String getDefaultTipButtonTextNo() {
        return strDefaultTipButtonTextNo;
    }

    public void setDefaultTipButtonTextNo(String strDefaultTipButtonTextNo) {
        this.strDefaultTipButtonTextNo = strDefaultTipButtonTextNo;
    }

    public boolean getbResultsChoice() {
        return bResultsChoice;
    }

    public void setbResultsChoice(boolean bResultsChoice) {
        this.bResultsChoice = bResultsChoice;
    }

    public String getInput() {
        return mInput;
    }

    public void setInput(String strInput) {
        this.mInput = strInput;
    }

    public void setiDefaultTipButtonColor(int iDefaultTipButtonColor) {
        this.iDefaultTipButtonColor = iDefaultTipButtonColor;
    }

    public void setiDefaultTipBgDrawable(int iDefaultTipBgDrawable) {
        this.iDefaultTipBgDrawable = iDefaultTipBgDrawable;
    }

    public void setiDefaultTipIcon(int iDefaultTipIcon) {
        this.iDefaultTipIcon = iDefaultTipIcon;
    }

    public void setStrDefaultTipButtonText(String strDefaultTipButtonText) {
        this.strDefaultTipButtonText = strDefaultTipButtonText;
    }

    /**
     * This setter and setStrDefaultNegTipButtonText write the same field, so whichever runs last
     * wins.
     */
    public void setStrDefaultTipButtonTextNeg(String strDefaultTipButtonTextNeg) {
        this.strDefaultTipButtonTextNeg = strDefaultTipButtonTextNeg;
    }

    public void setStrDefaultNegTipButtonText(String strDefaultNegTipButtonText) {
        this.strDefaultTipButtonTextNeg = strDefaultNegTipButtonText;
    }

    /**
     * The fragment must be attached, because getContext() is null otherwise and that context both
     * builds the dialog and resolves its resources.
     */
    public void setPopupTipMsgBoxV001(final String BoxTitle,final String BoxContent, Fragment fragment){
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        setRunMsgBoxV01(BoxTitle, BoxContent,builder,fragment.getContext());
    }

    public void setPopupTipMsgBoxOnContextV001(final String BoxTitle,final String BoxContent, Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        setRunMsgBoxV01(BoxTitle, BoxContent,builder,context);
    }

    /**
     * Unlike the V001 variants, this uses a fixed "OK" label, no icon and the theme's default
     * background and button colour, so the field defaults and their setters have no effect here.
     */
    public void setPopupTipMsgBox(final String BoxTitle,final String BoxContent, Fragment fragment){

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        setRunMsgBox(BoxTitle, BoxContent,builder);
    }

    public void setPopupTipMsgBoxOnContext(final String BoxTitle,final String BoxContent, Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        setRunMsgBox(BoxTitle, BoxContent,builder);
    }

    /**
     * Positive sends an empty message (what 0) to yesHandler and negative sends one to noHandler,
     * so both handlers must be non-null. The dialog is only shown here, so the returned
     * bResultsChoice is whatever it held before the call; the click itself arrives through the
     * handlers.
     */
    public boolean getYesnoChoiceV002(Context context,String strTitle,String strContent,Handler yesHandler,Handler noHandler){
        //internal using variable does not equal to handler exactly, it just show their message,
        AlertDialog.Builder dialog=new AlertDialog.Builder(context); //pass parent main activite for context
        dialog.setTitle(strTitle);
        dialog.setMessage(strContent);
        dialog.setIcon(iDefaultTipIcon);
        dialog.setPositiveButton(strDefaultTipButtonTextYes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                bResultsChoice=true;
                yesHandler.sendEmptyMessage(0);
            }
        });
        dialog.setNegativeButton((strDefaultTipButtonTextNo), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton){
                bResultsChoice=true;
                noHandler.sendEmptyMessage(0);
            }
        });
        // create() comes first so the window background can be set on the dialog. show() must come
        // before getButton, which returns null until the dialog has been shown.
        AlertDialog alterDialog= dialog.create();
        alterDialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(iDefaultTipBgDrawable));
        alterDialog.show();
        Button btUpdatePositive=alterDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btUpdatePositive.setTextColor(context.getResources().getColor(iDefaultTipButtonColor));
        Button btUpdateNegtive=alterDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btUpdateNegtive.setTextColor(context.getResources().getColor(iDefaultTipButtonColor));
        return bResultsChoice;
    }

    /**
     * Only the positive button, labelled strDefaultTipButtonText, sets bResultsChoice and messages
     * the handler; the negative button just dismisses the dialog.
     */
    public boolean getYesnoChoiceV001(Context context,String strTitle,String strContent,Handler handler){
        //internal using variable does not equal to handler exactly, it just show their message,
        AlertDialog.Builder dialog=new AlertDialog.Builder(context); //pass parent main activite for context
        dialog.setTitle(strTitle);
        dialog.setMessage(strContent);
        dialog.setIcon(iDefaultTipIcon);
        dialog.setPositiveButton(strDefaultTipButtonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                bResultsChoice=true;
                handler.sendEmptyMessage(0);
            }
        });
        dialog.setNegativeButton((strDefaultTipButtonTextNeg), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton){
//no neg action for this method
            }
        });
        AlertDialog alterDialog= dialog.create();
        alterDialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(iDefaultTipBgDrawable));
        alterDialog.show();

        Button btUpdatePositive=alterDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btUpdatePositive.setTextColor(context.getResources().getColor(iDefaultTipButtonColor));
        Button btUpdateNegtive=alterDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btUpdateNegtive.setTextColor(context.getResources().getColor(iDefaultTipButtonColor));

        return bResultsChoice;
    }


    /**
     * Uses fixed "Sure" and "Cancel" labels and a system checkbox icon. builder.show() creates and
     * shows the dialog in one step, with no background or button tint.
     */
    public boolean getYesnoChoice(Context context,String strTitle,String strContent,Handler handler){
        //internal using variable does not equal to handler exactly, it just show their message,
        AlertDialog.Builder dialog=new AlertDialog.Builder(context); //pass parent main activite for context
        dialog.setTitle(strTitle);
        dialog.setMessage(strContent);
        dialog.setIcon(android.R.drawable.checkbox_on_background);
        dialog.setPositiveButton("Sure", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                bResultsChoice=true;
                handler.sendEmptyMessage(0);
            }
        });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton){
            }
        });
        dialog.show();
        return bResultsChoice;
    }

    /**
     * Uses the parameter object's style as the dialog theme and records its preset text and action
     * object in the shared fields that setBuildButton's listeners read.
     */
    public void setPopupEditBoxV01(final CPfUiAndroidMsgPopupParamV01 cInput){
        //popup editor of text
        mInput=cInput.getStrPreInput();
        mActObj=cInput.getActObj();
        AlertDialog.Builder builderInput =
                new AlertDialog.Builder(cInput.getContext(), cInput.getStyle());
        builderInput.setTitle((cInput.getTitle()));
        final EditText input =new EditText(cInput.getContext());
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.append((cInput.getContent()));
        input.setBackground(cInput.getContext().getResources().getDrawable(R.drawable.rounded_shape));
        input.setText(cInput.getStrPreInput());

        input.requestFocus();
        //to open the soft keyboard immedaitely
        InputMethodManager imm = (InputMethodManager)cInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which is why both the
        // Ok and Cancel listeners hide it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        // Places 50 units of spacing left and right and 30 above and below the field inside the
        // dialog.
        builderInput.setView(input,50,30,50,30);
        setBuildButton(builderInput,input);
        builderInput.show();
    }

    /**
     * Same flow as setPopupEditBoxV01, but the title, preset text and action object are passed
     * directly and the InputDialogTheme style is used.
     */
    public void setPopupEditBox(String strTitle,String strPreInput, Context context,IPfUiActOkCancel actObj){

        //popup editor of text
        mInput=strPreInput;
        mActObj=actObj;
        AlertDialog.Builder builderInput =
                new AlertDialog.Builder(context, R.style.InputDialogTheme);
        builderInput.setTitle(strTitle);
        final EditText input =new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.append(strPreInput);
        input.setBackground(context.getResources().getDrawable(R.drawable.rounded_shape));
        // setText replaces what append added, so with the preset "abc" the field holds "abc", not
        // "abcabc".
        input.setText(strPreInput);

        input.requestFocus();
        //to open the soft keyboard immedaitely
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        builderInput.setView(input,50,30,50,30);
        setBuildButton(builderInput,input);
        builderInput.show();
    }

    /**
     * mInput and mActObj are set as for the edit box. The field starts empty whatever strPreInput
     * is, and no focus request or forced keyboard happens here.
     */
    public void setPopupPasswordBox(String strTitle,String strPreInput, Context context,IPfUiActOkCancel actObj){

        mInput=strPreInput;
        mActObj=actObj;
        AlertDialog.Builder builderInput =
                new AlertDialog.Builder(context, R.style.InputDialogTheme);
        builderInput.setTitle(strTitle);
        final EditText input =new EditText(context);
        input.append("");
        input.setBackground(context.getResources().getDrawable(R.drawable.rounded_shape));
        // Combining the text class with the password variation masks the typed characters;
        // setBuildButton still hands the plain text to setExecActOnOk.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        builderInput.setView(input,50,30,50,30);

        setBuildButton(builderInput,input);
        builderInput.show();
    }


    /**
     * Applies the configurable icon, positive label, background and button colour; the button only
     * dismisses the dialog.
     */
    private void setRunMsgBoxV01(final String BoxTitle, final String BoxContent, final AlertDialog.Builder builderOus, final Context context){
        AlertDialog.Builder builderInput =builderOus;
        builderInput.setTitle(BoxTitle);
        builderInput.setMessage(BoxContent);
        builderInput.setIcon(iDefaultTipIcon);
        builderInput.setPositiveButton( strDefaultTipButtonText, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                //execute nothing but confirm the warning
            }
        });

        AlertDialog alterDialog= builderInput.create();
        alterDialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(iDefaultTipBgDrawable));
        alterDialog.show();

        // Tinting waits until after show(), because getButton returns null before then.
        Button btUpdate=alterDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btUpdate.setTextColor(context.getResources().getColor(iDefaultTipButtonColor));

    }


    private void setRunMsgBox(final String BoxTitle, final String BoxContent, final AlertDialog.Builder builderOus){
        AlertDialog.Builder builderInput =builderOus;
        builderInput.setTitle(BoxTitle);
        builderInput.setMessage(BoxContent);
        builderInput.setPositiveButton("OK", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                //execute nothing but confirm the warning
            }
        });
        builderInput.create().show();
    }


    /**
     * Both buttons hide the keyboard through CGlobalApplication's context and the field's window
     * token, so hiding does not depend on the dialog's own context.
     */
    private void  setBuildButton(AlertDialog.Builder builderInput, final EditText input){

        builderInput.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                // The field is copied into mInput before the action runs, so getInput() returns
                // the same text that setExecActOnOk received.
                mInput=input.getText().toString();
                if(null!=mActObj) {
                    // Any exception from the action is logged under MsgTip and swallowed, so the
                    // keyboard is still hidden and the dialog closes normally.
                    try {
                        mActObj.setExecActOnOk(mInput);
                    }catch (Exception error){
                        Log.d(mTAG,error.toString());
                    }
                }

                InputMethodManager imm = (InputMethodManager) CGlobalApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
        });

        builderInput.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                // On Cancel the steps run in this order: hide the keyboard, run setExecActOnCancel
                // (with exceptions logged and swallowed), cancel the dialog, clear mInput. After a
                // cancel, getInput() therefore returns "" whatever was preset or typed.
                InputMethodManager imm = (InputMethodManager) CGlobalApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                if(null!=mActObj) {
                    try {

                        mActObj.setExecActOnCancel();

                    }catch (Exception e){
                        Log.d("Failed in cancelling",e.toString());
                    }
                }
                dialog.cancel();
                mInput="";
            }
        });
    }
}
