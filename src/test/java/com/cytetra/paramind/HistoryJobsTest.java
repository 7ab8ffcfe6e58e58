/*
 * Robolectric tests that drive the app's main activity through search history, web history and
 * favourites, cloud-saved records, search settings, upload-period preferences and help pages,
 * checking both what the screens show and what reaches the backend store. Each test creates a
 * user, may seed the store or the local history file, then calls enter, which logs in and waits
 * for the search screen's first replies before any click. Seeded results take the shape the
 * overview sends: result builds the record, saveData turns it into JSON, and storeLocalResult or
 * HistoryKinds.save puts it where the screens read it. restartAndLogin destroys the activity and
 * starts a new one, so kept data must outlive a restart.
 */
package com.cytetra.paramind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetra.paramind.App.Searcher.CAppBAGmComposeDataV01;
import com.cytetra.paramind.App.Searcher.CAppBAGmComposeDataV02;
import com.cytetra.paramind.App.Searcher.CAppBASearchHistoryLinkV01;
import com.cytetra.paramind.App.Searcher.CAppBASearchHistoryMngReqV01;
import com.cytetra.paramind.App.Searcher.CAppBASearchHistoryMngReqV02;
import com.cytetra.paramind.App.Searcher.CAppBASearchHistoryMngReqV03;
import com.cytetra.paramind.App.Searcher.CAppBASearchHistoryNoteV01;
import com.cytetra.paramind.App.Searcher.CFragmentFullSearchOverviewV01;
import com.cytetra.paramind.App.Searcher.CFragmentSearchHistoryOutlineV01;
import com.cytetra.paramind.App.Searcher.CFragmentSearchHistoryOutlineV10;
import com.cytetra.paramind.App.Searcher.CFragmentSearchHistoryViewV01;
import com.cytetra.paramind.App.Setting.CAppGlobalSetting;
import com.cytetra.paramind.App.UI.CFragmentBrowseUrlV01;
import com.cytetra.paramind.App.UI.CFragmentCfLogin010;
import com.cytetra.paramind.App.UI.CFragmentCfUserPreferenceSearchV01;
import com.cytetra.paramind.App.UI.CFragmentCfUsersettingSearchv05;
import com.cytetra.paramind.App.UI.CFragmentDocSearchOptionV01;
import com.cytetra.paramind.App.UI.CFragmentDocSsV01;
import com.cytetra.paramind.App.UI.CFragmentSearchStartV01;
import com.cytetra.paramind.App.UI.CFragmentUserCenterV1;
import com.cytetra.paramind.App.Web.CFragmentWebviewHistory;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.HistoryKinds;
import backend.Store;

/**
 * Relies on AppTestBase for act, controller, backend and the click, type, view, text, waitFor and
 * waitForScreen helpers used throughout.
 */
public class HistoryJobsTest extends AppTestBase {

    /**
     * Every user here is created with this password, and both enter and restartAndLogin type it
     * back in, so the two always match.
     */
    private static final String PW = "secret123";

    // ---- job 12 ----

    @Test
    public void browseResultUrlMarkFavouriteAndFindItInWebHistoryAfterRestart() {
        String user = newUser(PW);
        String url = "https://docs.example/light.html";
        enter(user);
        // Written after login because storeLocalResult reads and writes the session file through
        // act, which enter has just started.
        storeLocalResult(user, "speed of light", "Light travels at about 300000 km per second.", url);

        openLocalResult("speed of light");
        // The first row of the result's reference-URL list holds the link seeded above; its open
        // icon leads to the in-app browser.
        clickInItem(R.id.id_shrv01_recvwBrainOnlinesearchRefUrl, 0, R.id.id_exurl_ivOpenUrl);
        waitForScreen(CFragmentBrowseUrlV01.class, 5000);
        // the web history before any page has finished loading is empty
        click(R.id.id_brs01_ivHistory);
        waitForScreen(CFragmentWebviewHistory.class, 5000);
        // Checked before pageLoaded runs, so the URL must not appear while no page has finished.
        assertFalse(screenTexts(), screenTexts().contains(url));
        act.onBackPressed();
        waitForScreen(CFragmentBrowseUrlV01.class, 5000);
        // Robolectric's WebView loads nothing; its shadow only records the URL, so the test
        // compares that URL and then plays the engine's callbacks itself.
        WebView web = view(R.id.id_brs01_wvUrlBrowsing);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        pageLoaded(web);

        click(R.id.id_brs01_ivMarkToMyFavorite);
        assertEquals("Have added to your favorite", ShadowToast.getTextOfLatestToast());
        // Favourites are read from the activity's user-data map under the key the global setting
        // defines, so this passes only if the mark went into that map.
        assertTrue(act.getAllUserDataV01().get(CAppGlobalSetting.getUsrPrefKeyMyFav()).contains(url));

        click(R.id.id_brs01_ivHistory);
        waitForScreen(CFragmentWebviewHistory.class, 5000);
        assertTrue(screenTexts(), screenTexts().contains(url));

        // a new start of the app reads history and favourites back from its own file
        restartAndLogin(user, R.id.id_searchstart, CFragmentSearchStartV01.class);
        // Checked on the fresh activity before any browsing, so the favourite must come from what
        // the new activity loaded.
        assertTrue(act.getAllUserDataV01().get(CAppGlobalSetting.getUsrPrefKeyMyFav()).contains(url));
        openLocalResult("speed of light");
        clickInItem(R.id.id_shrv01_recvwBrainOnlinesearchRefUrl, 0, R.id.id_exurl_ivOpenUrl);
        waitForScreen(CFragmentBrowseUrlV01.class, 5000);
        click(R.id.id_brs01_ivHistory);
        waitForScreen(CFragmentWebviewHistory.class, 5000);
        assertTrue(screenTexts(), screenTexts().contains(url));
    }

    // ---- job 15 ----

    @Test
    public void localHistoryListsStoredSearchesAndOpensTheSavedResults() {
        String user = newUser(PW);
        Store store = backend.getStore();
        // One private document gives both searches something to find; its sentence is what the
        // saved passages must show later.
        store.addDoc(store.getUser(user), "Water notes", "text", "Water (Physics)", "Water boils at 100 degrees at sea level.");
        // chat mode shows (and keeps) the answer; its coin check is SearchJobsTest's
        store.setGold(user, 5);
        enter(user);

        // the user searches in chat mode, then in keyword mode; the overview keeps each result in the app's own file
        click(R.id.id_ssv01_tab_button_private);
        // The first click turns chat mode on for the first search; the second click toggles it
        // off, so the second query runs in keyword mode, as the two different status texts awaited
        // show.
        click(R.id.id_ssv01_ivChatMode);
        searchAndGoBack("boiling water", "references in total");
        click(R.id.id_ssv01_ivChatMode);
        searchAndGoBack("water sea level", "items returned");

        // The last search is opened first; the earlier one is then found again in the same outline
        // by its query text.
        openLocalResult("water sea level");
        assertEquals("water sea level", text(R.id.id_shrv01_userrequest));
        waitFor("the saved passages", 5000, () -> passages().contains("Water boils at 100 degrees"));
        act.onBackPressed();
        waitForScreen(CFragmentSearchHistoryOutlineV10.class, 5000);
        clickItemWithText(R.id.id_sh_recvwBrainHistorySearch, "boiling water", R.id.id_sh001_recvitem_histlearn);
        waitForScreen(CFragmentSearchHistoryViewV01.class, 5000);
        // The chat-mode record's answer is read from its response field, unlike the keyword record
        // checked through the passage list.
        assertTrue(screenTexts(), text(R.id.id_shrv01_grrsp).contains("Water boils at 100 degrees"));
    }

    // ---- job 16 ----

    @Test
    public void cloudHistoryListsOpensAndDeletesRecords() {
        String user = newUser(PW);
        Store store = backend.getStore();
        store.addDoc(store.getUser(user), "Tide notes", "text", "Tides (Earth)", "The moon pulls the oceans into tides.");
        // a result the user saved to the cloud earlier (as the overview's save sends it)
        HistoryKinds.save(user, saveData("solar wind", "Charged particles stream from the sun.", "https://docs.example/sun.html"));
        enter(user);

        // a keyword-mode search, saved to the cloud from the overview
        click(R.id.id_ssv01_tab_button_private);
        search("moon tides", "items returned");
        // Saving from the overview sends the current result to the cloud; the success dialog is
        // closed before navigating back.
        click(R.id.id_sresv01_saveall);
        waitFor("the saving", 10000, () -> dialogTexts().contains("Succeed!"));
        closeDialog();
        act.onBackPressed();
        waitForScreen(CFragmentSearchStartV01.class, 5000);

        // The cloud history is opened through the control panel's History icon, located from its
        // label by controlPanelIcon.
        controlPanelIcon("History").performClick();
        idle(200);
        waitForScreen(CFragmentSearchHistoryOutlineV01.class, 5000);
        // The outline fills only after the backend replies, so its tip text is awaited before the
        // list is read.
        waitFor("the outline", 10000, () -> text(R.id.id_sh_tipv01).equals("Successfull retrieved the records."));
        assertTrue(screenTexts(), screenTexts().contains("moon tides") && screenTexts().contains("solar wind"));

        clickItemWithText(R.id.id_sh_recvwBrainHistorySearch, "moon tides", R.id.id_sh001_recvitem_histlearn);
        waitForScreen(CFragmentSearchHistoryViewV01.class, 10000);
        assertEquals("moon tides", text(R.id.id_shrv01_userrequest));
        waitFor("the saved passages", 5000, () -> passages().contains("The moon pulls the oceans into tides."));

        act.onBackPressed();
        waitForScreen(CFragmentSearchHistoryOutlineV01.class, 5000);
        waitFor("the outline", 10000, () -> text(R.id.id_sh_tipv01).equals("Successfull retrieved the records."));
        // Select mode is switched on first; then the row's own select view marks "solar wind" for
        // the delete icon.
        click(R.id.id_sh_select);
        clickItemWithText(R.id.id_sh_recvwBrainHistorySearch, "solar wind", R.id.id_sh001_select);
        click(R.id.id_sh_ivdeleteselected);
        waitFor("the delete reply", 10000, () -> text(R.id.id_sh_tipv01).equals("Successfull deleted selected records."));
        assertFalse(screenTexts(), screenTexts().contains("solar wind"));
        assertTrue(screenTexts(), screenTexts().contains("moon tides"));
        // The backend keeps exactly the one record that was not selected, so the delete reached
        // the store and not only the list.
        assertEquals(1, HistoryKinds.records(user).size());
        assertEquals("moon tides", HistoryKinds.records(user).get(0).target);
    }

    // ---- job 18 ----

    @Test
    public void searchSettingsAreSavedThroughTheBackendAndShownAgain() throws Exception {
        String user = newUser(PW);
        enter(user);

        click(R.id.id_ssv01_ivShowAdvOpt);
        waitForScreen(CFragmentCfUsersettingSearchv05.class, 5000);
        // A new user starts at depth 3, which is also the value the refused-input test expects to
        // remain after its refused applies.
        assertEquals("3", text(R.id.id_upsv05_depthvalue));
        // the stored generator is "intra", which this version can't run yet: the screen says so
        assertEquals("intra", backend.getStore().getUser(user).setting.Gr);
        assertTrue(dialogTexts(), dialogTexts().contains("Will be supported in coming version!"));
        closeDialog();
        // Depth 12 and truth level 0.5 are accepted here, while
        // settingsOutOfRangeAreRefusedLocally shows that 5 and 1.5 are refused.
        type(R.id.id_upsv05_depthvalue, "12");
        type(R.id.id_upsv05_truthlevelvalue, "0.5");
        click(R.id.id_upsv05_apply);
        waitFor("the saved setting", 10000, () -> dialogText().contains("Setting has been Successfully updated!"));
        Store.Setting saved = backend.getStore().getUser(user).setting;
        assertEquals(12, saved.onlineDepth);
        // A delta of 0 demands exactly the double 0.5 that the typed text parses to.
        assertEquals(0.5, saved.tpe, 0);
        // Saving the other fields leaves the stored generator unchanged.
        assertEquals("intra", saved.Gr);
        waitForScreen(CFragmentSearchStartV01.class, 5000);

        click(R.id.id_ssv01_ivShowAdvOpt);
        waitForScreen(CFragmentCfUsersettingSearchv05.class, 5000);
        assertEquals("12", text(R.id.id_upsv05_depthvalue));
        assertEquals("0.5", text(R.id.id_upsv05_truthlevelvalue));
        // The screen shows a label for the stored generator rather than its code.
        assertEquals("Cheaper, Slower", text(R.id.id_upsv05_generatorprofile));

        // the data-space reply of the search screen is kept for reuse
        assertFalse(answeredRequests().isEmpty());
        click(R.id.id_upsv05_clearcache);
        assertTrue(dialogText().contains("Cache has been cleared"));
        // Both the dialog and the emptied list are checked, since the dialog alone would not show
        // whether the activity's kept replies were dropped.
        assertTrue(answeredRequests().isEmpty());
    }

    // ---- job 19 ----

    @Test
    public void uploadPeriodPreferenceIsKeptAfterLogoutAndRestart() {
        String user = newUser(PW);
        enter(user);

        openPreferences();
        // The preference screen shows an upload period of 10000 for a new user.
        assertEquals("10000", text(R.id.id_up_searchinput));
        type(R.id.id_up_searchinput, "4500");
        click(R.id.id_up_applychange);
        assertEquals("Changed saved successfully", ShadowToast.getTextOfLatestToast());

        // log out in the user centre, close the app, open it again and log in
        act.onBackPressed();
        waitForScreen(CFragmentUserCenterV1.class, 5000);
        // Logging out first means the restart begins from the login state; restartAndLogin then
        // copes with either automatic login or the login screen.
        click(R.id.id_uct_ButLogout1);
        waitForScreen(CFragmentCfLogin010.class, 20000);
        // Lands on the user-centre tab so the preference entry can be tapped directly.
        restartAndLogin(user, R.id.id_dashboard, CFragmentUserCenterV1.class);
        click(R.id.id_uct_tvPref);
        waitForScreen(CFragmentCfUserPreferenceSearchV01.class, 5000);
        assertEquals("4500", text(R.id.id_up_searchinput));
    }

    // ---- job 20 ----

    @Test
    public void helpPagesOpenFromSearchAndOverview() {
        String user = newUser(PW);
        Store store = backend.getStore();
        store.addDoc(store.getUser(user), "Optics notes", "text", "Optics (Physics)", "Light bends in water.");
        enter(user);

        click(R.id.id_ssv01_tip_option);
        waitForScreen(CFragmentDocSearchOptionV01.class, 5000);
        // Each help page is recognised only by a word on it: "Chat mode" on the option help,
        // "Private" or "Online" on the search-space help.
        assertTrue(screenTexts(), screenTexts().contains("Chat mode"));
        click(R.id.id_docso_return);
        waitForScreen(CFragmentSearchStartV01.class, 5000);

        click(R.id.id_ssv01_tip_searchspace);
        waitForScreen(CFragmentDocSsV01.class, 5000);
        assertTrue(screenTexts(), screenTexts().contains("Private"));
        // The search-space help is left with its apply button and the option help with its return
        // button; each must bring back the screen it was opened from.
        click(R.id.id_docss_apply);
        waitForScreen(CFragmentSearchStartV01.class, 5000);

        type(R.id.id_ssv01_basearcheactv, "light");
        // This search starts from the text button rather than the card that search uses, and must
        // reach the same overview.
        click(R.id.id_ssv01_tv_search);
        waitForScreen(CFragmentFullSearchOverviewV01.class, 5000);
        click(R.id.id_sresv01_tip_option);
        waitForScreen(CFragmentDocSearchOptionV01.class, 5000);
        click(R.id.id_docso_return);
        waitForScreen(CFragmentFullSearchOverviewV01.class, 5000);
        click(R.id.id_sresv01_tipSpace);
        waitForScreen(CFragmentDocSsV01.class, 5000);
        assertTrue(screenTexts(), screenTexts().contains("Online"));
    }

    // ---- rules the jobs rest on ----

    @Test
    public void settingsOutOfRangeAreRefusedLocally() {
        String user = newUser(PW);
        enter(user);

        click(R.id.id_ssv01_ivShowAdvOpt);
        waitForScreen(CFragmentCfUsersettingSearchv05.class, 5000);
        type(R.id.id_upsv05_depthvalue, "5");
        click(R.id.id_upsv05_apply);
        // Depth 5 is refused with a dialog naming the value; the store is checked afterwards to
        // still hold 3.
        assertTrue(dialogText(), dialogText().contains("Input Error: invalid online analyzing depth 5"));
        // The depth is set back to a valid 12 so that only the truth level 1.5 can cause the
        // second refusal.
        type(R.id.id_upsv05_depthvalue, "12");
        type(R.id.id_upsv05_truthlevelvalue, "1.5");
        click(R.id.id_upsv05_apply);
        assertTrue(dialogText(), dialogText().contains("Input Error: invalid truth level 1.5"));
        // Gives any save that a refused apply might have sent time to reach the store before
        // checking that nothing changed.
        idle(1000);
        assertEquals(3, backend.getStore().getUser(user).setting.onlineDepth);

        openPreferences();
        // 1999 is one below the 2000 minimum, and "soon" is not an integer; each is refused with
        // its own toast.
        type(R.id.id_up_searchinput, "1999");
        click(R.id.id_up_applychange);
        assertEquals("Uploading period should not be less than 2000", ShadowToast.getTextOfLatestToast());
        type(R.id.id_up_searchinput, "soon");
        click(R.id.id_up_applychange);
        assertEquals("Uploading period should be an integer", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyCloudHistoryShowsNoContent() {
        String user = newUser(PW);
        enter(user);

        controlPanelIcon("History").performClick();
        idle(200);
        waitForScreen(CFragmentSearchHistoryOutlineV01.class, 5000);
        // With no records, the tip reports no content and a dialog explains that nothing was
        // saved.
        waitFor("the outline", 10000, () -> text(R.id.id_sh_tipv01).equals("No content found"));
        assertTrue(dialogText(), dialogText().contains("No search record saved yet"));
    }

    // ---- helpers ----

    /** What the overview sends as "data" of a save: the query, the space and the answer with its link. */
    private static CAppBASearchHistoryMngReqV02 result(String query, String answer, String url) {
        // The answer goes in twice: as a note of type "C" among the corresponding items and as the
        // content of the single link, whose ref and url are both the given URL.
        CAppBASearchHistoryNoteV01 note = new CAppBASearchHistoryNoteV01();
        note.setNoteType("C");
        note.setContent(answer);
        note.setRef("");
        CAppBASearchHistoryLinkV01 link = new CAppBASearchHistoryLinkV01();
        link.setType("");
        link.setTitle("1");
        link.setContent(answer);
        link.setRef(url);
        link.setCurin(query);
        link.setUrl(url);
        link.setMatchingDegree("0.8");
        // The core carries one note, one link and an empty list of intra items; the outer record
        // marks the space as Online with option "list:::ref".
        CAppBASearchHistoryMngReqV03 core = new CAppBASearchHistoryMngReqV03();
        ArrayList<CAppBASearchHistoryNoteV01> notes = new ArrayList<>();
        notes.add(note);
        ArrayList<CAppBASearchHistoryLinkV01> links = new ArrayList<>();
        links.add(link);
        core.setCorrItems(notes);
        core.setLinks(links);
        core.setBaIntraItems(new ArrayList<>());
        CAppBASearchHistoryMngReqV02 data = new CAppBASearchHistoryMngReqV02();
        data.setType("");
        data.setDataSpace("Online");
        data.setTarget(query);
        data.setFocus("");
        data.setOption("list:::ref");
        data.setChatId("");
        data.setCoreData(core);
        return data;
    }

    private static String saveData(String query, String answer, String url) {
        // Gson serialises the record's fields into the JSON string used both for cloud saves and
        // inside local sessions.
        return new Gson().toJson(result(query, answer, url));
    }

    /** Stores a search result in the app's local history file, as the overview does after a search. */
    private void storeLocalResult(String user, String query, String answer, String url) {
        // Loads the user's whole session set, adds one session and writes the set back, so
        // sessions already stored are kept.
        CAppBAGmComposeDataV02 sessions = act.getLoadGmComposerSessionV02(user);
        // The id joins the space and the query with ":::" and is the key under which the session
        // is stored.
        String sessionId = "Online:::" + query;
        CAppBAGmComposeDataV01 meta = new CAppBAGmComposeDataV01();
        meta.setSessionId(sessionId);
        // Names longer than 15 characters are cut: "Online:::speed of light" has 23 characters and
        // becomes "Online:::speed ".
        meta.setSessionName(sessionId.length() > 15 ? sessionId.substring(0, 15) : sessionId);
        meta.setQuery(query);
        meta.setContext(query);
        meta.setSearchSpace("Online");
        meta.setAnswerType("Closest answer");
        meta.setLastModifiedTimestamp(System.currentTimeMillis());
        meta.setLastAccessedTimestamp(System.currentTimeMillis());
        // The session holds the same "save" request the overview would send, wrapping the JSON
        // from saveData.
        CAppBASearchHistoryMngReqV01 session = new CAppBASearchHistoryMngReqV01("save", saveData(query, answer, url));
        sessions.setSessionDataV01(sessionId, session, meta);
        act.setStoreGmComposerSessionV02(user, sessions);
    }

    /** From the search screen: the local history, then the stored result with this query. */
    private void openLocalResult(String query) {
        click(R.id.id_ssv01_openhistory);
        waitForScreen(CFragmentSearchHistoryOutlineV10.class, 5000);
        // A tip starting with "Loading complete" is awaited before rows are searched for the
        // query.
        waitFor("the local history", 5000, () -> text(R.id.id_sh_tipv01).startsWith("Loading complete"));
        clickItemWithText(R.id.id_sh_recvwBrainHistorySearch, query, R.id.id_sh001_recvitem_histlearn);
        waitForScreen(CFragmentSearchHistoryViewV01.class, 5000);
    }

    /** Searches from the search screen and waits for the overview's answer. */
    private void search(String query, String state) {
        type(R.id.id_ssv01_basearcheactv, query);
        click(R.id.id_ssv01_cvsearch);
        waitForScreen(CFragmentFullSearchOverviewV01.class, 5000);
        // Allows up to 15 seconds for the status line; chat mode reports "references in total" and
        // keyword mode "items returned", so the caller passes the text for its mode.
        waitFor("the answer", 15000, () -> text(R.id.id_sresv01_statedisp).contains(state));
    }

    /** Searches, then goes back to the search screen. */
    private void searchAndGoBack(String query, String state) {
        search(query, state);
        act.onBackPressed();
        waitForScreen(CFragmentSearchStartV01.class, 5000);
    }

    /** The texts shown in the opened record's list of passages from the search space. */
    private String passages() {
        // Only rows currently laid out are children of the RecyclerView, so passages scrolled out
        // of view are not included; collect gathers each row's texts and the list's toString joins
        // them for contains checks and failure messages.
        RecyclerView list = view(R.id.id_shrv01_recvwBrainIntraList);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) collect(list.getChildAt(i), out);
        return out.toString();
    }

    /** User centre (bottom bar), then its preference entry. */
    private void openPreferences() {
        BottomNavigationView nav = act.findViewById(R.id.id_navigationOfMainActivity);
        // Selecting the bottom-bar item switches to the user centre, whose preference entry then
        // opens the screen.
        nav.setSelectedItemId(R.id.id_dashboard);
        idle(200);
        waitForScreen(CFragmentUserCenterV1.class, 5000);
        click(R.id.id_uct_tvPref);
        waitForScreen(CFragmentCfUserPreferenceSearchV01.class, 5000);
    }

    /** The icon above a label of the search screen's control panel (icons are added just before their labels). */
    private View controlPanelIcon(String label) {
        List<TextView> found = new ArrayList<>();
        // Collects every TextView showing exactly this label, hidden or not, and uses the first
        // one found.
        collectTexts(screen().getView(), label, found);
        assertFalse("no control " + label, found.isEmpty());
        // The icon is found by an id offset from the label's id, so this depends on the control
        // panel creating its views in a fixed order.
        return screen().getView().findViewById(found.get(0).getId() - 3);
    }

    private static void collectTexts(View v, String label, List<TextView> out) {
        // contentEquals compares the CharSequence directly; visibility is not checked, so hidden
        // views count too.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) out.add((TextView) v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), label, out);
        }
    }

    private void clickInItem(int listId, int index, int viewId) {
        RecyclerView list = view(listId);
        // Waits until the list has laid out more rows than index, so getChildAt(index) is not
        // null.
        waitFor("item " + index, 5000, () -> list.getChildCount() > index);
        list.getChildAt(index).findViewById(viewId).performClick();
        idle(200);
    }

    private void clickItemWithText(int listId, String text, int viewId) {
        RecyclerView list = view(listId);
        // itemWithText runs once while waiting and again to fetch the row, since the row found
        // during the wait is not kept.
        waitFor("an item '" + text + "'", 5000, () -> itemWithText(list, text) != null);
        itemWithText(list, text).findViewById(viewId).performClick();
        idle(200);
    }

    /**
     * Returns the whole row whose subtree has a TextView with exactly the text, or null; rows are
     * tried in layout order, so the first match wins when several rows share the text.
     */
    private static View itemWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<TextView> found = new ArrayList<>();
            collectTexts(list.getChildAt(i), text, found);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        return null;
    }

    /** What the engine of a real WebView does when the page arrives: history entry and page callbacks. */
    private void pageLoaded(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        // Pushing the entry and calling onPageStarted then onPageFinished follows a real engine's
        // order; before this runs the web history screen lists nothing, after it the URL shows.
        shadowOf(web).pushEntryToHistory(url);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        idle(200);
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog is showing or it has no message view, so callers'
        // contains checks fail with a message instead of throwing.
        if (d == null || !d.isShowing()) return "";
        TextView msg = d.findViewById(android.R.id.message);
        return msg == null ? "" : msg.getText().toString();
    }

    /** The requests whose replies the app keeps for reuse (its message cache). */
    @SuppressWarnings("unchecked")
    private List<Object> answeredRequests() throws Exception {
        Object tx = act.getBaTxManager();
        // The field is private and read by reflection under this exact name, so renaming it in the
        // transaction manager breaks this helper.
        Field f = tx.getClass().getDeclaredField("mlsWsNavigatedMsgReq");
        f.setAccessible(true);
        return (List<Object>) f.get(tx);
    }

    /**
     * Ends this MainActivity, starts a new one and has the user logged in again (by the app's own
     * automatic login, or by hand on the login screen), then shows the given tab.
     */
    private void restartAndLogin(String user, int tab, Class<? extends Fragment> screen) {
        // Drives the old activity through pause, stop and destroy before startApp creates a fresh
        // instance.
        controller.pause().stop().destroy();
        idle(300);
        startApp();
        // After start the app may log in by itself or show the login screen; up to 60 seconds are
        // allowed for either.
        waitFor("the login screen or a landing screen", 60000, () -> screen() instanceof CFragmentCfLogin010 || landed());
        // At most four manual attempts, each waiting up to 15 seconds for the login screen to go
        // away; the loop ends as soon as it does.
        for (int i = 0; i < 4 && screen() instanceof CFragmentCfLogin010; i++) {
            type(R.id.id_login010_tvCf_Username, user);
            type(R.id.id_login010_tvCf_password, PW);
            // The simple-chat box is unticked before an attempt whenever it is found ticked, so
            // every manual login is made with it off.
            if (((android.widget.CheckBox) view(R.id.id_login010_cbSimpleChat)).isChecked()) click(R.id.id_login010_cbSimpleChat);
            click(R.id.id_login010_card_login);
            // A plain time loop rather than waitFor, so a slow attempt does not fail the test but
            // leads to another attempt.
            long end = System.currentTimeMillis() + 15000;
            while (System.currentTimeMillis() < end && screen() instanceof CFragmentCfLogin010) idle(200);
        }
        waitFor("a landing screen", 60000, this::landed);
        // Also waits for the search websocket to report itself connected before switching tabs.
        waitFor("the websocket", 20000, () -> act.getBaSearchWebsocket() != null && act.getBaSearchWebsocket().getIfConnected());
        // settle waits for the search screen's data, so it is called only when that screen is the
        // one shown.
        if (screen() instanceof CFragmentSearchStartV01) settle();
        BottomNavigationView nav = act.findViewById(R.id.id_navigationOfMainActivity);
        nav.setSelectedItemId(tab);
        waitForScreen(screen, 5000);
    }

    /** Starts the app and logs the user in; the search screen has answered its first requests. */
    private void enter(String user) {
        startAtLogin();
        login(user, PW);
        settle();
    }

    /** Waits until the search screen has its data spaces and the user's settings (its replies are in). */
    private void settle() {
        // Both conditions must hold: the private data-domain root has arrived and the activity no
        // longer reports being at the start of login.
        waitFor("the search screen's data", 30000, () -> act.getPrivateDataDomainRoot() != null && !act.getIfInStartOfLogin());
    }

    private boolean landed() {
        // The two screens a login in these tests can end on.
        return screen() instanceof CFragmentSearchStartV01 || screen() instanceof CFragmentUserCenterV1;
    }
}
