/*
 * These Robolectric tests drive account tasks through the real login, register, password and
 * user-centre screens against the test backend: the app update at start, remembered and guest
 * logins, registration and its refusals, password reset by mailed code, password change and
 * logout. Each test starts the app with the helpers inherited from AppTestBase, acts on views by
 * id and then waits for a screen or a status text. Some tests also read or set the backend Store
 * to plant accounts and check what the app changed. The private helpers at the end fill the forms
 * and pick bottom-bar or drawer items.
 */
package com.cytetra.paramind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.cytetra.paramind.App.UI.CFragmentCfForgetpasswordStep1;
import com.cytetra.paramind.App.UI.CFragmentCfForgetpasswordStep2;
import com.cytetra.paramind.App.UI.CFragmentCfLogin010;
import com.cytetra.paramind.App.UI.CFragmentCfRegister;
import com.cytetra.paramind.App.UI.CFragmentCfResetpassword;
import com.cytetra.paramind.App.UI.CFragmentSearchStartV01;
import com.cytetra.paramind.App.UI.CFragmentUserCenterV1;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import backend.Store;

public class AccountJobsTest extends AppTestBase {

    @Test
    public void updateCheckDownloadsANewerVersionAndStartsTheInstaller() throws Exception {
        Store store = backend.getStore();
        // The try block ensures the latest version is cleared even when an assertion fails, so the
        // tests that follow find no update.
        try {
            // With the latest version equal to the app's own, the first start opens no other
            // activity.
            store.setLatestVersion("1.0", "1.0.0");     // the app's own version: nothing to do
            startAtLogin();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

            // A newer latest version; with the check time reset below, the next start downloads
            // it.
            store.setLatestVersion("1.01", "1.0.1");
            act.setLastVersionCheckTime(0L);              // as if the last check were long ago
            restartApp();
            waitForScreen(CFragmentCfLogin010.class, 5000);
            // The status line shows this text once the download is done and the installer is
            // started.
            waitFor("the installer", 20000, () -> text(R.id.id_login010_tvCf_StatusReport).contains("Installing new version"));

            // The installer intent opens the downloaded APK through the app's file provider, so
            // its URI authority is the provider's and not a file path.
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.cytetra.paramind.fileprovider", install.getData().getAuthority());
            File apk = new File(act.getFilesDir(), "CyteTraAI.apk");
            // The file's content begins with the text the backend serves for version 1.0.1, which
            // shows the app saved that package and not an older one.
            assertTrue(new String(Files.readAllBytes(apk.toPath())).startsWith("update package 1.0.1"));
        } finally {
            store.setLatestVersion(null, null);
        }
    }

    @Test
    public void loginIsRememberedAndTheNextStartLogsInByItself() {
        String user = newUser("secret123");
        startAtLogin();
        // The remember-login box is ticked by default, so this login is saved without a click.
        assertTrue(((CheckBox) view(R.id.id_login010_cbSaveuserinfo)).isChecked());
        login(user, "secret123");
        // Waits until the start of the session is over, so the session is in place before the
        // process ends.
        waitFor("the search screen's data", 30000, () -> act.getPrivateDataDomainRoot() != null && !act.getIfInStartOfLogin());

        // The user leaves the app and starts it again later: a new process after the 50 s in which
        // the app would take up the session it saved when it stopped (MainActivity.onCreate).
        endProcess();
        // idle moves the real clock and the looper together, so this test takes at least 51 s of
        // wall time.
        idle(51000);
        startApp();
        waitForScreen(CFragmentSearchStartV01.class, 30000);
        waitFor("the websocket", 20000, () -> act.getBaSearchWebsocket() != null && act.getBaSearchWebsocket().getIfConnected());
        // The automatic login used the saved account, not a guest account.
        assertEquals(user, act.getUserProfile().getUsername());
    }

    @Test
    public void guestLoginOpensADeviceAccount() {
        startAtLogin();
        CheckBox liteChat = view(R.id.id_login010_cbSimpleChat);
        // Unticking Lite chat sends the guest to the search screen, where the websocket check
        // applies.
        if (liteChat.isChecked()) click(R.id.id_login010_cbSimpleChat);
        click(R.id.id_login010_card_login_asguest);
        waitForScreen(CFragmentSearchStartV01.class, 30000);
        waitFor("the websocket", 20000, () -> act.getBaSearchWebsocket() != null && act.getBaSearchWebsocket().getIfConnected());
        String guest = act.getUserProfile().getUsername();
        // The guest name the backend opened for this device is 12 characters long, and its e-mail
        // is that name with "@guest" added.
        assertEquals(12, guest.length());
        assertEquals(guest + "@guest", backend.getStore().getUser(guest).email);
    }

    @Test
    public void registerThenLogInWithTheNewAccount() {
        startAtLogin();
        click(R.id.id_login010_tvCf_Register);
        waitForScreen(CFragmentCfRegister.class, 5000);
        // "r" followed by eight hex digits of the nanosecond clock, a fresh nine-character name
        // for each run.
        String user = "r" + Long.toHexString(System.nanoTime()).substring(0, 8);
        fillRegister(user, user + "@mail.example", "pass#word1");
        click(R.id.id_cvRegister);
        waitForScreen(CFragmentCfLogin010.class, 20000);
        assertNotNull(backend.getStore().getUser(user));
        login(user, "pass#word1");
    }

    @Test
    public void registerRefusesEmptyFieldsAndBadEmail() {
        startAtLogin();
        click(R.id.id_login010_tvCf_Register);
        waitForScreen(CFragmentCfRegister.class, 5000);
        // Each row holds username, e-mail, password and the text the status line must contain; the
        // e-mail is blank in one row and malformed in two.
        String[][] cases = {
                {"", "a@mail.example", "pass#word1", "Invalid username"},
                {"refused1", "a@mail.example", "", "Invalid password"},
                {"refused1", "", "pass#word1", "Email is blank"},
                {"refused1", "no-at-sign.example", "pass#word1", "Email is invalid"},
                {"refused1", "a@b", "pass#word1", "Email is invalid"},
        };
        for (String[] c : cases) {
            // Every case types all three fields again, because the form stays open after a
            // refusal.
            fillRegister(c[0], c[1], c[2]);
            click(R.id.id_cvRegister);
            assertTrue(c[3] + ": " + screenTexts(), text(R.id.id_tvCf_register_StatusReport).contains(c[3]));
        }
        // No refused attempt created the account in the backend.
        assertNull(backend.getStore().getUser("refused1"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() {
        String user = newUser("secret123");
        String email = user + "@mail.example";
        startAtLogin();
        click(R.id.id_login010_tvCf_ForgetPassword);
        waitForScreen(CFragmentCfForgetpasswordStep1.class, 5000);
        type(R.id.id_tvCf_resetpsw_email, email);
        click(R.id.id_card_verificationcode);
        waitForScreen(CFragmentCfForgetpasswordStep2.class, 20000);
        String code = backend.getStore().getResetCode(email);

        // Picks a code certain to differ from the mailed one: "111111" if the mailed code is
        // "000000", otherwise "000000".
        fillStep2(code.equals("000000") ? "111111" : "000000", "new#pass12");
        waitFor("the refusal", 20000, () -> text(R.id.id_tvCf_step2_resetpasswd_StatusReport).contains("Invalid verification code"));
        // After the wrong code the stored password is still the old one.
        assertEquals("secret123", backend.getStore().getUser(user).password);

        fillStep2(code, "new#pass12");
        waitForScreen(CFragmentCfLogin010.class, 20000);
        login(user, "new#pass12");
    }

    @Test
    public void passwordIsChangedFromTheUserCentre() {
        String user = newUser("secret123");
        startAtLogin();
        login(user, "secret123");
        selectBottomItem(R.id.id_dashboard);
        waitForScreen(CFragmentUserCenterV1.class, 10000);
        click(R.id.id_uct_ivpasswordchg);
        waitForScreen(CFragmentCfResetpassword.class, 5000);
        type(R.id.id_cpw_reset_curpasswd, "secret123");
        type(R.id.id_cpw_reset_newpasswd, "chg#pass12");
        type(R.id.id_cpw_reset_renewpasswd, "chg#pass12");
        click(R.id.id_card_reset_password);
        // Back on the user centre means the backend accepted the change.
        waitForScreen(CFragmentUserCenterV1.class, 20000);

        drawerItem(R.id.id_logout);
        waitForScreen(CFragmentCfLogin010.class, 20000);
        // loginAgain is used because the login from this same test ended moments before.
        loginAgain(user, "chg#pass12");
    }

    @Test
    public void logoutFromTheDrawerAndFromTheUserCentre() {
        String user = newUser("secret123");
        startAtLogin();
        login(user, "secret123");
        drawerItem(R.id.id_logout);
        waitForScreen(CFragmentCfLogin010.class, 20000);
        // Once logged out, the websocket is gone or closed.
        waitFor("the websocket closed", 10000, () -> act.getBaSearchWebsocket() == null || !act.getBaSearchWebsocket().getIfConnected());

        loginAgain(user, "secret123");
        selectBottomItem(R.id.id_dashboard);
        waitForScreen(CFragmentUserCenterV1.class, 10000);
        click(R.id.id_uct_ButLogout1);
        waitForScreen(CFragmentCfLogin010.class, 20000);
        waitFor("the websocket closed", 10000, () -> act.getBaSearchWebsocket() == null || !act.getBaSearchWebsocket().getIfConnected());
    }

    /**
     * Logs in again soon after a logout: the app first retries the websocket with the login of
     * less than 50 s ago, whose token the logout ended, and waits 20 s for each such try before
     * it logs in anew.
     */
    private void loginAgain(String user, String password) {
        // Lite chat is left as it is; in both callers the login earlier in the test has already
        // unticked it.
        type(R.id.id_login010_tvCf_Username, user);
        type(R.id.id_login010_tvCf_password, password);
        click(R.id.id_login010_card_login);
        // 90 s leaves room for the retries of 20 s each described above.
        waitForScreen(CFragmentSearchStartV01.class, 90000);
        waitFor("the websocket", 20000, () -> act.getBaSearchWebsocket() != null && act.getBaSearchWebsocket().getIfConnected());
    }

    /** The next start of the app: a new process, the app's files kept. */
    private void restartApp() {
        endProcess();
        // Only 200 ms pass between the old activity's end and the new start.
        idle(200);
        startApp();
    }

    private void fillRegister(String user, String email, String password) {
        type(R.id.id_tvCf_register_Username, user);
        type(R.id.id_tvCf_register_mail, email);
        type(R.id.id_tvCf_register_password, password);
        // The box is clicked only when unticked, since each click toggles it and a second click
        // would untick it.
        CheckBox agree = view(R.id.id_cbRegister_agreement);
        if (!agree.isChecked()) click(R.id.id_cbRegister_agreement);
    }

    private void fillStep2(String code, String password) {
        type(R.id.id_etCf_step2_veryficationcode, code);
        type(R.id.id_etCf_step2_newpasswd, password);
        // The new password is typed twice, once in each field.
        type(R.id.id_etCf_step2_renewpasswd, password);
        click(R.id.id_cardCf_step2_resetpassword);
    }

    private void selectBottomItem(int id) {
        BottomNavigationView nav = act.findViewById(R.id.id_navigationOfMainActivity);
        View item = nav.findViewById(id);
        // Fails when the bottom bar is hidden, before the click is tried.
        assertEquals(View.VISIBLE, nav.getVisibility());
        item.performClick();
        idle(200);
    }

    /** Picks a drawer item as the drawer's own listener does. */
    private void drawerItem(int id) {
        NavigationView drawer = act.findViewById(R.id.id_ma_navview);
        // Calls the activity's listener directly with the menu item, without opening the drawer.
        act.onNavigationItemSelected(drawer.getMenu().findItem(id));
        idle(200);
    }
}
