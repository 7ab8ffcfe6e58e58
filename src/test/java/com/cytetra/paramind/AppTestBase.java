package com.cytetra.paramind;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMngDaemon;
import com.cytetra.paramind.App.Searcher.CAppThreadBABackendManage;
import com.cytetra.paramind.App.UI.CFragmentCfLogin010;
import com.cytetra.paramind.App.UI.CFragmentSearchStartV01;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Starts the backend stand-in once per run and drives MainActivity as a user would: the main
 * looper's clock follows real time while the app's network threads work.
 */
@RunWith(StandinRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    protected static final String DEVICE_ID = "5d3c9a1be0f2a417";
    protected Backend backend;
    protected ActivityController<MainActivity> controller;
    protected MainActivity act;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        // the device's VM name: Retrofit then hands its callbacks to the main thread, as on a phone
        System.setProperty("java.vm.name", "Dalvik");
        if (System.getenv("APP_LOG") != null) ShadowLog.stream = System.out;
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    @After
    public void stopApp() {
        if (controller != null) stopThreads(controller.get());
    }

    /** Ends the app as the end of its process would: the activity is destroyed, its threads end. */
    protected void endProcess() {
        MainActivity last = controller.get();
        controller.pause().stop().destroy();
        stopThreads(last);
    }

    /**
     * After onDestroy MainActivity's websocket and its two daemon threads go on, and their late
     * replies would reach the next activity's looper: stops them.
     */
    private static void stopThreads(MainActivity last) {
        CAppBAWsMngDaemon tx = last.getBaTxManager();
        CAppThreadBABackendManage rx = last.getBaBackendManager();
        if (tx != null) {
            tx.setIfLive(false);
            if (tx.getBaSearchWebsocket() != null) tx.getBaSearchWebsocket().setDisconnectServer();
            synchronized (tx) {
                tx.notifyAll();
            }
        }
        if (rx != null) {
            rx.setIfExit(true);
            synchronized (rx) {
                rx.notifyAll();
            }
        }
        if (last.getBaSearchWebsocket() != null) last.getBaSearchWebsocket().setDisconnectServer();
    }

    protected MainActivity startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        act = controller.get();
        idle(200);
        return act;
    }

    /** Lets the main looper run for about ms milliseconds of real and app time. */
    protected void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(50);
        } while (System.currentTimeMillis() < end);
    }

    protected void waitFor(String what, long ms, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out waiting for " + what + "; screen: " + screenTexts(),
                    System.currentTimeMillis() < end);
            idle(100);
        }
    }

    protected Fragment screen() {
        return act.getSupportFragmentManager().findFragmentById(R.id.id_ma_fragprim);
    }

    protected void waitForScreen(Class<? extends Fragment> type, long ms) {
        waitFor(type.getSimpleName(), ms, () -> type.isInstance(screen()));
    }

    protected <T extends View> T view(int id) {
        T v = screen().getView().findViewById(id);
        assertTrue("no view " + act.getResources().getResourceEntryName(id), v != null);
        return v;
    }

    protected void click(int id) {
        view(id).performClick();
        idle(100);
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Starts the app and waits on the login screen until its version check has answered. */
    protected void startAtLogin() {
        startApp();
        waitForScreen(CFragmentCfLogin010.class, 5000);
        waitFor("the version check", 20000, () -> text(R.id.id_login010_tvCf_StatusReport).contains("ready to go"));
    }

    /**
     * Logs in from the login screen with "Lite chat" unticked and waits for the search screen
     * with the websocket open.
     */
    protected void login(String user, String password) {
        type(R.id.id_login010_tvCf_Username, user);
        type(R.id.id_login010_tvCf_password, password);
        CheckBox liteChat = view(R.id.id_login010_cbSimpleChat);
        if (liteChat.isChecked()) click(R.id.id_login010_cbSimpleChat);
        click(R.id.id_login010_card_login);
        waitForScreen(CFragmentSearchStartV01.class, 30000);
        waitFor("the websocket", 20000, () -> act.getBaSearchWebsocket() != null && act.getBaSearchWebsocket().getIfConnected());
    }

    /** A new account in the stand-in, as if registered earlier. */
    protected String newUser(String password) {
        String name = "u" + UUID.randomUUID().toString().substring(0, 8);
        backend.getStore().addUser(name, name + "@mail.example", password);
        return name;
    }

    /** The texts of the visible views of the current screen, top to bottom. */
    protected String screenTexts() {
        List<String> out = new ArrayList<>();
        Fragment f = screen();
        if (f != null && f.getView() != null) collect(f.getView(), out);
        return String.valueOf(f == null ? null : f.getClass().getSimpleName()) + " " + out;
    }

    protected static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- dialogs (added with the search jobs) ----

    /** The texts of the dialog shown last (title, message, buttons), or "" when none is showing. */
    protected String dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return "";
        List<String> out = new ArrayList<>();
        collect(d.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** Closes the dialog shown last, as its button would. */
    protected void closeDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null) d.dismiss();
        idle(100);
    }
}
