/*
 * Plain holder for the intent action, MIME type, text, subject and chooser title read by
 * CPfResourceSharing.
 */
package com.cytetra.paramind.Platform.Ext;

public class CPfResourceSharingSpec {

    public String actType;
    public String dataType;
    public String body;
    public String subject;
    public String sharingTip;

}
