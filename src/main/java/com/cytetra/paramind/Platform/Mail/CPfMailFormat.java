/*
 * Mutable holder for one email: MIME type, recipient, subject, body and an optional attachment
 * path, read by CPfMail.
 */
package com.cytetra.paramind.Platform.Mail;

public class CPfMailFormat {

    String mType;
    String mDestAddr;
    String mSubject;
    String mBody;
    /**
     * Stays null unless setDataFileUri is called; CPfMail.setStartMailV1 checks it to decide
     * whether to attach a file.
     */
    String mDataFileUri=null;

    public CPfMailFormat() {
        super();
    }

    /**
     * Argument order is type, subject, address, body, which differs from the field order; the
     * attachment path is left unchanged.
     */
    public void setMailData(String _type, String _subject, String _dstAddr, String _body){
        mType = _type;
        mSubject = _subject;
        mDestAddr = _dstAddr;
        mBody = _body;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getDestAddr() {
        return mDestAddr;
    }

    public void setDestAddr(String destAddr) {
        this.mDestAddr = destAddr;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String subject) {
        this.mSubject = subject;
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        this.mBody = body;
    }


    public String getDataFileUri() {
        return mDataFileUri;
    }

    public void setDataFileUri(String dataFileUri) {
        this.mDataFileUri = dataFileUri;
    }
}
