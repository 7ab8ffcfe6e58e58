/*
 * Starts the app and waits for the CFragmentCfLogin010 screen through AppTestBase helpers, then
 * asserts that each control id in the array resolves to a view whose visibility is View.VISIBLE; a
 * single hidden control fails the test.
 */
package com.cytetra.paramind;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.cytetra.paramind.App.UI.CFragmentCfLogin010;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void startShowsLoginScreen() {
        startApp();
        waitForScreen(CFragmentCfLogin010.class, 5000);
        int[] controls = {R.id.id_login010_tvCf_Username, R.id.id_login010_tvCf_password,
                R.id.id_login010_card_login, R.id.id_login010_card_login_asguest,
                R.id.id_login010_tvCf_Register, R.id.id_login010_tvCf_ForgetPassword};
        for (int id : controls) assertEquals(View.VISIBLE, view(id).getVisibility());
    }
}
