package com.cytetra.paramind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytetra.paramind.App.BACommon.CFragmentDashboardBumblebee;
import com.cytetra.paramind.App.UI.CFragDataVisualizationEntryV01;
import com.cytetra.paramind.App.UI.CFragUserDataVisualizeClassV01;
import com.cytetra.paramind.App.UI.CFragmentChatStartV01;
import com.cytetra.paramind.App.UI.CFragmentMyDomainsV01;
import com.cytetra.paramind.App.UI.CFragmentMyRootsV01;
import com.cytetra.paramind.App.UI.CFragmentSearchStartV01;

import org.junit.Test;
import org.robolectric.annotation.Config;

import backend.Store;

public class DataJobsTest extends AppTestBase {

    /** Job 27: the bottom item "data centre" opens the dashboard, with the user's settings loaded. */
    @Test
    public void dataCentreDashboardOpensWithUserSettings() {
        String user = newUser("secret123");
        backend.getStore().getUser(user).setting.focus = "Physics";
        enter(user);

        openDataCentre();

        String texts = screenTexts();
        assertTrue(texts, texts.contains("Learning history") && texts.contains("My domains")
                && texts.contains("My roots") && texts.contains("Data visualizer"));
        assertEquals("Physics", act.getUserSettingV01().getUp().getFocus());
    }

    /** Job 28: "My domains" lists the learned domains; a domain opens its roots. */
    @Test
    public void domainsAndRootsListWhatTheUserLearned() {
        String user = newUser("secret123");
        learn(user, "Light waves", "Physics (Science)", "Light travels as a wave.");
        learn(user, "Cell basics", "Cells (Biology)", "Every living thing is made of cells.");
        enter(user);
        openDataCentre();

        click(R.id.id_pdcentry_btMyDomain);
        waitForScreen(CFragmentMyDomainsV01.class, 5000);
        waitFor("the domains", 5000, () -> screenTexts().contains("Science") && screenTexts().contains("Biology"));

        clickText("Science");
        waitForScreen(CFragmentMyRootsV01.class, 5000);
        waitFor("the roots of Science", 5000, () -> screenTexts().contains("Physics"));
        assertEquals("DOMAIN: Science", text(R.id.id_rootfocus_tvcurdomain));
        assertFalse(screenTexts(), screenTexts().contains("Cells"));
    }

    /**
     * Job 29: the data visualizer walks the class tree of a learned node (domain, root, then the
     * stand-in's child nodes) and shows the classes under it; a class shows its sections. The
     * class ring is placed in pixels, so a phone of common density shows it without scrolling.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void visualizerShowsClassTreeAndClassContents() {
        String user = newUser("secret123");
        learn(user, "Light waves", "Physics (Science)",
                "Light travels as a wave.\n\nIts colour depends on the frequency.");
        enter(user);
        openDataCentre();

        click(R.id.id_pdcentry_dashboard_cvbr);
        waitForScreen(CFragDataVisualizationEntryV01.class, 5000);
        waitFor("the domain button", 5000, () -> findText("Science") != null);
        clickText("Science");
        waitFor("the root button", 5000, () -> findText("Physics") != null);
        clickText("Physics");
        waitFor("the child node from fastsearchv20", 10000, () -> findText("Lightwaves") != null);
        assertEquals("2", text(R.id.id_dvv01_tvnrofmsg));

        click(R.id.id_dvv01_startButton);
        waitForScreen(CFragUserDataVisualizeClassV01.class, 10000);
        assertEquals("Science Physics Lightwaves", text(R.id.id_udsv01_nodetitle));

        click(R.id.id_udsv01_classPause);
        tap(findText("Lightwaves"));
        waitFor("the sections of the class", 5000, () -> screenTexts().contains("Light travels as a wave.")
                && screenTexts().contains("Its colour depends on the frequency."));

        // the first section is followed up in chat from its chat icon
        ((ViewGroup) view(R.id.id_udsv01_recvsection)).getChildAt(0).findViewById(R.id.id_fso_tqitem_ivChatStart).performClick();
        waitForScreen(CFragmentChatStartV01.class, 5000);
        waitFor("the followed-up section", 10000, () -> screenTexts().contains("Light travels as a wave."));
    }

    /** A user who learned nothing is told so by "My domains" and "My roots". */
    @Test
    public void dataCentreOfUserWhoLearnedNothingSaysSo() {
        String user = newUser("secret123");
        enter(user);
        openDataCentre();

        click(R.id.id_pdcentry_btMyDomain);
        waitForScreen(CFragmentMyDomainsV01.class, 5000);
        assertEquals("No domain within current search space!", text(R.id.id_domain_tvIntro));

        click(R.id.id_domain_position_focus);
        waitForScreen(CFragmentMyRootsV01.class, 5000);
        assertEquals("No topic within current search space!", text(R.id.id_rootfocus_root_tvIntro));

        // from the Online space the visualizer's root icon says it can't go on, and stays
        act.findViewById(R.id.id_searchstart).performClick();
        waitForScreen(CFragmentSearchStartV01.class, 5000);
        click(R.id.id_ssv01_tab_button_online);
        waitFor("the Online space", 10000, () -> "Online".equals(act.getUserProfile().getAppCyteTraUserSetting().getSearchSetting().getCurSearchSpace()));
        openDataCentre();
        click(R.id.id_pdcentry_dashboard_cvbr);
        waitForScreen(CFragDataVisualizationEntryV01.class, 5000);
        click(R.id.id_dvv01_ivRoot);
        assertTrue(dialogTexts(), dialogTexts().contains("Not possible to proceed in current search space!"));
        assertTrue(screen() instanceof CFragDataVisualizationEntryV01);
    }

    /**
     * The visualizer refuses a one-word node on the phone, and shows the stand-in's reason for a
     * node under which nothing was learned.
     */
    @Test
    public void visualizerRefusesOneWordNodeAndReportsEmptyNode() {
        String user = newUser("secret123");
        learn(user, "Light waves", "Physics (Science)", "Light travels as a wave.");
        enter(user);
        openDataCentre();
        click(R.id.id_pdcentry_dashboard_cvbr);
        waitForScreen(CFragDataVisualizationEntryV01.class, 5000);

        type(R.id.id_dvv01_balearnpdfclassactv, "Science");
        click(R.id.id_dvv01_startButton);
        assertEquals("No valid input found, class node name need to include at least 2 words separated by space",
                text(R.id.id_dvv01_tvTip));

        type(R.id.id_dvv01_balearnpdfclassactv, "Science Chemistry");
        click(R.id.id_dvv01_startButton);
        waitFor("the stand-in's reason", 10000, () -> text(R.id.id_dvv01_tvTip)
                .equals("Nothing learned under Science Chemistry in the Private space"));
    }

    // ---- helpers ----

    private void learn(String user, String title, String node, String text) {
        Store store = backend.getStore();
        store.addDoc(store.getUser(user), title, "text", node, text);
    }

    private void openDataCentre() {
        act.findViewById(R.id.id_datacenter).performClick();
        idle(200);
        waitForScreen(CFragmentDashboardBumblebee.class, 5000);
    }

    /** The first visible view of the current screen showing exactly this text, or null. */
    private TextView findText(String text) {
        return find(screen().getView(), text);
    }

    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private void clickText(String text) {
        TextView v = findText(text);
        assertTrue("no view showing " + text + "; " + screenTexts(), v != null);
        v.performClick();
        idle(100);
    }

    /** Taps the middle of the view, which must be on screen, as a finger would. */
    private void tap(View target) {
        View root = screen().getView();
        int[] r = new int[2];
        int[] t = new int[2];
        root.getLocationInWindow(r);
        target.getLocationInWindow(t);
        float x = t[0] - r[0] + target.getWidth() / 2f;
        float y = t[1] - r[1] + target.getHeight() / 2f;
        assertTrue("not on screen: " + y, y < root.getHeight());
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0));
        idle(600);
    }

    /** Logs in and waits until the search screen has the user's settings from the stand-in. */
    private void enter(String user) {
        startAtLogin();
        login(user, "secret123");
        waitFor("the user's settings", 20000, () -> act.getUserSettingV01() != null);
    }
}
