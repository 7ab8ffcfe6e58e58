/*
 * Builds a share intent from a CPfResourceSharingSpec and shows it through the system chooser
 * titled with the spec's sharingTip. Both methods cast the Context to Activity, so callers must
 * pass an Activity. The V1 variant renders body and subject from HTML and adds
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.cytetra.paramind.Platform.Ext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;

public class CPfResourceSharing {

    public static void setSharingToOtherApp(Context ctx, CPfResourceSharingSpec spec){
        Intent intent = new Intent(spec.actType);
        intent.setType(spec.dataType);
        intent.putExtra(Intent.EXTRA_TEXT, spec.body);
        intent.putExtra(Intent.EXTRA_SUBJECT, spec.subject);
        ((Activity) ctx).startActivity(Intent.createChooser(intent, spec.sharingTip));
    }

    public static void setSharingToOtherAppV1(Context ctx, CPfResourceSharingSpec spec){
        Intent intent = new Intent(spec.actType);
        intent.setType(spec.dataType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Html.fromHtml yields a Spanned, so these extras carry styled CharSequence values rather
        // than Strings.
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(spec.body));
        intent.putExtra(Intent.EXTRA_SUBJECT, Html.fromHtml(spec.subject));
        ((Activity) ctx).startActivity(Intent.createChooser(intent, spec.sharingTip));
    }

}
