/*
 * Runs the search screen's flows under Robolectric. Each test first seeds a user with one
 * two-paragraph learned document under "Oceans (Earth)" and logs into the Private space. The tests
 * cover keyword search and its no-match message, chat mode's coin check, autocomplete on and off,
 * focus selection, deleting a result's section, following a result up in chat and saving it. They
 * check the screen and dialog texts and then the backend Store or HistoryKinds records. Helpers
 * find views by id or by visible text and wait on the overview's state line before asserting.
 */
package com.cytetra.paramind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetra.paramind.App.Searcher.CFragmentFsiDetails;
import com.cytetra.paramind.App.Searcher.CFragmentFullSearchOverviewV01;
import com.cytetra.paramind.App.UI.CFragDataNodeSelectEntryV01;
import com.cytetra.paramind.App.UI.CFragSelectGeneralFocusEntryV01;
import com.cytetra.paramind.App.UI.CFragmentCfLogin010;
import com.cytetra.paramind.App.UI.CFragmentChatStartV01;
import com.cytetra.paramind.App.UI.CFragmentSearchStartV01;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import java.util.List;

import backend.HistoryKinds;
import backend.Store;

public class SearchJobsTest extends AppTestBase {

    /**
     * Two paragraphs split by a blank line. The deletion test finds one section left after
     * deleting one, so the text is stored as two sections.
     */
    private static final String TEXT = "The moon pulls the sea and makes the tides.\n\n"
            + "Waves come from the wind over open water.";

    /**
     * Set by loginWithLearnedText and reused by loginToPrivateSpace after a logout.
     */
    private String user;

    /** A user who learned TEXT under "Oceans (Earth)", logged in on the search screen's Private space. */
    private void loginWithLearnedText() {
        user = newUser("secret123");
        Store store = backend.getStore();
        store.addDoc(store.getUser(user), "Sea notes", "text", "Oceans (Earth)", TEXT);
        startAtLogin();
        loginToPrivateSpace();
    }

    private void loginToPrivateSpace() {
        login(user, "secret123");
        // The private domain root can take up to 30 s, and the Private tab is pressed only once it
        // exists, after a logout too.
        waitFor("the user's data domains", 30000, () -> act.getPrivateDataDomainRoot() != null);
        click(R.id.id_ssv01_tab_button_private);
    }

    /** Types the query on the search screen and presses search. */
    private void search(String query) {
        type(R.id.id_ssv01_basearcheactv, query);
        click(R.id.id_ssv01_cvsearch);
    }

    /**
     * The state substring tells the outcomes apart: "items returned" for a keyword hit, "shares a
     * word" for no match, "references in total" for chat.
     */
    private void searchAndWaitForOverview(String query, String state) {
        search(query);
        waitForScreen(CFragmentFullSearchOverviewV01.class, 5000);
        waitFor("the answer", 15000, () -> text(R.id.id_sresv01_statedisp).contains(state));
    }

    /** The item view of the result list's first row. */
    private View firstResult() {
        RecyclerView list = view(R.id.id_sresv01_recvwBrainIntraList);
        // Rows are bound after layout, so the test waits for a view holder at position 0 before
        // taking its item view.
        waitFor("the result rows", 5000, () -> list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Clicks the first visible view of the screen that shows exactly this text. */
    private void clickText(String label) {
        // Searches from the current screen's root view. On failure the message lists every text on
        // the screen.
        View v = find(screen().getView(), label);
        assertTrue("no view showing " + label + "; screen: " + screenTexts(), v != null);
        v.performClick();
        idle(200);
    }

    /**
     * Depth first, in child order, skipping any view that is not visible along with its whole
     * subtree. The match must equal the view's full text.
     */
    private static View find(View v, String label) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }

    // job 8
    @Test
    public void searchShowsLearnedPassagesSharingWords() {
        loginWithLearnedText();
        // A blank query is refused with a dialog, and the screen stays on search start.
        search(" ");
        assertTrue(dialogTexts(), dialogTexts().contains("No valid input found"));
        assertTrue(screen() instanceof CFragmentSearchStartV01);
        closeDialog();

        searchAndWaitForOverview("moon tides", "items returned");
        // Only the first paragraph has "moon" and "tides", so exactly 1 item is returned.
        assertTrue(text(R.id.id_sresv01_statedisp), text(R.id.id_sresv01_statedisp).contains("1 items returned"));
        assertTrue(screenTexts(), screenTexts().contains("The moon pulls the sea"));
    }

    // job 8: a query that shares no word with what the user learned
    @Test
    public void searchWithoutMatchTellsSo() {
        loginWithLearnedText();
        // "volcano" appears in neither paragraph, so the overview says nothing in the Private
        // space matches.
        searchAndWaitForOverview("volcano", "shares a word");
        assertTrue(text(R.id.id_sresv01_statedisp).contains("Nothing in your Private space"));
    }

    // job 8: the coin check of chat mode
    @Test
    public void chatModeSearchNeedsCoins() {
        loginWithLearnedText();
        click(R.id.id_ssv01_ivChatMode);
        search("moon tides");
        waitFor("the refusal", 3000, () -> dialogTexts().contains("Insufficient credit!"));
        assertTrue(screen() instanceof CFragmentSearchStartV01);
        closeDialog();

        // the balance reaches the app with the next login
        backend.getStore().setGold(user, 5);
        NavigationView drawer = act.findViewById(R.id.id_ma_navview);
        act.onNavigationItemSelected(drawer.getMenu().findItem(R.id.id_logout));
        waitForScreen(CFragmentCfLogin010.class, 30000);
        loginToPrivateSpace();
        searchAndWaitForOverview("moon tides", "references in total");
        assertTrue(screenTexts(), screenTexts().contains("The moon pulls"));

        // stop pressed once the answer is complete: nothing is generating, which the user is told
        click(R.id.id_sresv01_stop);
        assertTrue(dialogTexts(), dialogTexts().contains("No ongoing generating!"));
    }

    // job 9
    @Test
    public void autocompleteOffersWordsOfLearnedContentWhenOn() {
        loginWithLearnedText();
        AutoCompleteTextView box = view(R.id.id_ssv01_basearcheactv);
        // The first press turns autocomplete off, and "the wa" then has no candidates even after
        // 1.5 s. Pressed again, it is on, and "the wav" offers "the waves" first.
        click(R.id.id_ssv01_bs_ivTipToggle);
        assertTrue(screenTexts().contains("Autocomplete off!"));
        type(R.id.id_ssv01_basearcheactv, "the wa");
        idle(1500);
        assertEquals(0, box.getAdapter().getCount());

        click(R.id.id_ssv01_bs_ivTipToggle);
        assertTrue(screenTexts().contains("Autocomplete on!"));
        type(R.id.id_ssv01_basearcheactv, "the wav");
        waitFor("candidates", 10000, () -> box.getAdapter().getCount() > 0);
        assertEquals("the waves", box.getAdapter().getItem(0));
    }

    // job 10
    @Test
    public void focusIsChosenOnDataNodeAndGeneralScreens() {
        loginWithLearnedText();
        // On the Private tab the focus opens the data node screen. The node "Oceans (Earth)" lists
        // the domain "Earth", and pressing it shows the root "Oceans".
        click(R.id.id_ssv01_tv_curFocus);
        waitForScreen(CFragDataNodeSelectEntryV01.class, 10000);
        waitFor("the user's domain", 10000, () -> screenTexts().contains("Earth"));
        clickText("Earth");
        waitFor("the domain's roots", 10000, () -> screenTexts().contains("Oceans"));
        click(R.id.id_dsev01_back);
        waitForScreen(CFragmentSearchStartV01.class, 5000);

        click(R.id.id_ssv01_tab_button_online);
        // On the Online tab the focus opens the general focus screen instead. The typed text
        // becomes the focus shown back on search start.
        click(R.id.id_ssv01_tv_curFocus);
        waitForScreen(CFragSelectGeneralFocusEntryV01.class, 5000);
        type(R.id.id_gfsev01_balearnpdfclassactv, "ocean tides");
        click(R.id.id_gfsev01_tvselect);
        waitForScreen(CFragmentSearchStartV01.class, 5000);
        waitFor("the focus", 5000, () -> text(R.id.id_ssv01_tv_curFocus).contains("tides"));
    }

    // job 11
    @Test
    public void resultDetailsDeleteTheLearnedSection() {
        loginWithLearnedText();
        searchAndWaitForOverview("moon tides", "items returned");
        firstResult().performClick();
        waitForScreen(CFragmentFsiDetails.class, 5000);
        idle(5000); // the user reads the section first
        click(R.id.id_fsid001_ivDelete);
        waitFor("the deletion", 10000, () -> dialogTexts().contains("Deleted"));
        Store.User u = backend.getStore().getUser(user);
        // One section is left, and it is the one without "moon".
        assertEquals(1, u.docs.get(0).sections.size());
        assertFalse(u.docs.get(0).sections.get(0).text.contains("moon"));
        closeDialog();

        // pressed again, the request goes to the backend, which has no such section any more
        click(R.id.id_fsid001_ivDelete);
        waitFor("the refusal", 10000, () -> dialogTexts().contains("No section"));
    }

    // job 13
    @Test
    public void resultIsFollowedUpInChat() {
        loginWithLearnedText();
        searchAndWaitForOverview("moon tides", "items returned");
        firstResult().findViewById(R.id.id_fso_tqitem_ivChatStart).performClick();
        waitForScreen(CFragmentChatStartV01.class, 5000);
        // The chat screen heads the result with "Follow up: " and the query.
        waitFor("the followed-up result", 10000, () -> screenTexts().contains("Follow up: moon tides"));
        assertTrue(screenTexts(), screenTexts().contains("The moon pulls"));
    }

    // job 14
    @Test
    public void resultIsSavedToTheCloud() {
        loginWithLearnedText();
        searchAndWaitForOverview("moon tides", "items returned");
        click(R.id.id_sresv01_saveall);
        waitFor("the saving", 10000, () -> dialogTexts().contains("Succeed!"));
        // Saving adds one history record for the user, and its target is the query.
        List<HistoryKinds.Record> saved = HistoryKinds.records(user);
        assertEquals(1, saved.size());
        assertEquals("moon tides", saved.get(0).target);
    }
}
