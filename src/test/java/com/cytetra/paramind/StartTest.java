package com.cytetra.paramind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.UI.CFragmentCfLogin010;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsLoginScreen() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5d3c9a1be0f2a417");
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        MainActivity act = ctl.get();
        Fragment f = act.getSupportFragmentManager().findFragmentById(R.id.id_ma_fragprim);
        assertTrue(String.valueOf(f), f instanceof CFragmentCfLogin010);
        View v = f.getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.id_login010_tvCf_Username).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.id_login010_tvCf_password).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.id_login010_card_login).getVisibility());
    }
}
