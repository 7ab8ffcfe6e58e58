package com.cytetra.paramind;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cytetra.paramind.App.UI.CFragmentCfLogin010;
import com.cytetra.paramind.App.UI.CFragmentClientLoading;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command: starts the backend stand-in and the app, lets the app run its own start
 * (the login screen with its version check; automatic login where a saved login exists), prints
 * the visible screen's texts and writes the screen to target/screen.png. Not a test: run it with
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")     // a common phone screen
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        startApp();
        waitFor("the app's start", 30000, () -> {
            if (screen() instanceof CFragmentClientLoading) return false;
            if (!(screen() instanceof CFragmentCfLogin010)) return screen() != null;
            String status = text(R.id.id_login010_tvCf_StatusReport);
            return !status.isEmpty() && !status.startsWith("Version checking") && !status.startsWith("Contacting");
        });
        idle(1000);
        System.out.println("SCREEN " + screenTexts());

        View decor = act.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREEN written to target/screen.png");
        endProcess();
    }
}
