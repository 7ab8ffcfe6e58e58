/*
 * These Robolectric tests drive the chat screen and the user centre against the test backend: a
 * chat answered from stored content, with stopping, renaming, switching and deleting sessions,
 * then profile e-mail changes, top-up, unsubscribe, purchase and spending history, and the about,
 * contact and help pages. Each test plants an account, and sometimes documents, purchases or gold,
 * in the backend, logs in with AppTestBase's helpers and waits for screens, dialogs or texts. The
 * private helpers at the end work the chat's session list and AlertDialogs by finding their views.
 * Several helpers call settle first, because the app can miss a reply that arrives right after
 * another during its start-up.
 */
package com.cytetra.paramind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cytetra.paramind.App.Chat.CAppChatMessage;
import com.cytetra.paramind.App.UI.CFragmentBrowseUrlV01;
import com.cytetra.paramind.App.UI.CFragmentBrowseUrlV02;
import com.cytetra.paramind.App.UI.CFragmentChatStartV01;
import com.cytetra.paramind.App.UI.CFragmentPaymentHistoryV01;
import com.cytetra.paramind.App.UI.CFragmentSpendingHistoryV01;
import com.cytetra.paramind.App.UI.CFragmentUserCenterV1;
import com.cytetra.paramind.App.UI.CFragmentVistUrl;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.ChatKinds;
import backend.Store;

public class ChatJobsTest extends AppTestBase {

    // 17
    @Test
    public void chatAnswersFromStoredContentAndKeepsTheSession() {
        String user = newUser("secret123");
        Store store = backend.getStore();
        // The document has two paragraphs; the first answers the tides question, and the second,
        // ending in "hills", answers the winds question.
        store.addDoc(store.getUser(user), "Tides", "text", "Tides (Science)",
                "Tides rise twice a day because the moon pulls the oceans.\n\nWinds carry clouds over hills.");
        startAtLogin();
        CFragmentChatStartV01 chat = loginToChat(user, "secret123");

        type(R.id.id_cst001_etmessage, "Why do tides rise?");
        click(R.id.id_cst001_btsendquery);
        // While it streams, the answer is held in messages of content class "medium".
        waitFor("the streamed answer", 10000, () -> chat.getMlsMessage().stream()
                .anyMatch(m -> m.getContentClass().equals("medium") && m.getMsg().startsWith("Tides rise")));
        // The final answer quotes the stored text after the "data space:" label and a blank line.
        waitFor("the final answer", 10000, () -> screenTexts().contains("data space:\n\nTides rise twice a day"));
        // A new session takes its first question as its title.
        waitFor("the session title", 5000, () -> text(R.id.id_cst001_title).equals("Why do tides rise?"));

        // stopped while its answer streams: the stream ends and no full answer follows
        type(R.id.id_cst001_etmessage, "What do winds carry?");
        click(R.id.id_cst001_btsendquery);
        waitFor("the start of the answer", 10000, () -> messages(chat).stream().anyMatch(m -> m.startsWith("Winds carry")));
        click(R.id.id_cst001_stopgenerating);
        // Three seconds give any unstopped stream time to arrive.
        idle(3000);
        // Only messages from the second question onward are checked, so the earlier tides answer
        // does not count.
        List<String> after = messages(chat).subList(messages(chat).indexOf("What do winds carry?"), messages(chat).size());
        assertTrue(after.toString(), after.stream().noneMatch(m -> m.contains("hills")));

        // Tapping the title opens an edit box for renaming the session.
        click(R.id.id_cst001_title);
        answerEditBox("Moon and tides");
        waitFor("the renamed session in the list", 10000, () -> sessionList().contains("Moon and tides"));

        // Switching to a new chat empties the message list.
        pickSession("New Chat");
        assertEquals("New Chat", text(R.id.id_cst001_title));
        assertTrue(messages(chat).stream().noneMatch(m -> m.contains("Tides rise")));
        pickSession("Moon and tides");
        waitFor("the session opened again", 10000, () -> text(R.id.id_cst001_title).equals("Moon and tides")
                && messages(chat).contains("Why do tides rise?")
                && messages(chat).stream().anyMatch(m -> m.contains("Tides rise twice a day")));

        click(R.id.id_cst001_menu);
        ListView menu = view(R.id.id_ssv01_lvmenu);
        // The first item of the chat menu deletes the current session once it is confirmed.
        menu.performItemClick(null, 0, 0);
        idle(100);
        confirm(DialogButton.POSITIVE);
        // After the delete only "New Chat" is left, and the chat shows it.
        waitFor("the session deleted", 10000, () -> sessionList().equals(List.of("New Chat")));
        assertEquals("New Chat", text(R.id.id_cst001_title));
    }

    // 30
    @Test
    public void userCentreShowsProfileAndChangesEmail() {
        String user = newUser("secret123");
        startAtLogin();
        login(user, "secret123");
        openUserCentre(user);
        assertEquals(user + "@mail.example", text(R.id.id_uct_tvEmail));
        // A new account has 0.00 gold, with two decimals, and level "free".
        assertEquals("0.00", text(R.id.id_uct_tvGold));
        assertEquals("free", text(R.id.id_uct_tvLevel));

        click(R.id.id_uct_imEmailUpdate);
        answerEditBox(user + "@mail.example");
        // Entering the same e-mail is refused by the app before any request is sent, so a 5 s wait
        // is enough.
        waitFor("the app's refusal", 5000, () -> dialogTexts().contains("Same email!"));

        click(R.id.id_uct_imEmailUpdate);
        answerEditBox("not an address");
        // An address the backend refuses leaves the stored e-mail as it was.
        waitFor("the refusal", 10000, () -> dialogTexts().contains("Failed to change email"));
        assertEquals(user + "@mail.example", backend.getStore().getUser(user).email);

        click(R.id.id_uct_imEmailUpdate);
        answerEditBox("new-" + user + "@mail.example");
        waitFor("the change", 10000, () -> dialogTexts().contains("Successfully changed"));
        assertEquals("new-" + user + "@mail.example", backend.getStore().getUser(user).email);
    }

    // 31
    @Test
    public void topUpOpensThePaymentPageWithTheEmail() {
        String user = newUser("secret123");
        startAtLogin();
        login(user, "secret123");
        openUserCentre(user);

        click(R.id.id_uct_TopupSubscribeV01);
        confirm(DialogButton.NEGATIVE);   // the in-app browser
        waitForScreen(CFragmentBrowseUrlV02.class, 5000);
        WebView page = view(R.id.id_brs02_wvUrlBrowsing);
        // The "@" of the e-mail is sent encoded as "%40" in the query.
        assertEquals("https://pay.vendor-site.example/?useremail=" + user + "%40mail.example&r=0",
                shadowOf(page).getLastLoadedUrl());
    }

    // 31: a guest has no e-mail to pay with
    @Test
    public void guestCannotTopUp() {
        startAtLogin();
        CheckBox liteChat = view(R.id.id_login010_cbSimpleChat);
        // Ticking Lite chat sends the guest to the chat screen instead of the search screen.
        if (!liteChat.isChecked()) click(R.id.id_login010_cbSimpleChat);
        click(R.id.id_login010_card_login_asguest);
        waitForScreen(CFragmentChatStartV01.class, 30000);
        settle();
        NavigationView nav = act.findViewById(R.id.id_ma_navview);
        // The user centre is opened through the drawer listener, and the guest profile's e-mail
        // ends in "@guest".
        act.onNavigationItemSelected(nav.getMenu().findItem(R.id.id_usercenter));
        waitForScreen(CFragmentUserCenterV1.class, 5000);
        waitFor("the profile", 10000, () -> text(R.id.id_uct_tvEmail).endsWith("@guest"));

        click(R.id.id_uct_TopupSubscribeV01);
        waitFor("the refusal", 5000, () -> dialogTexts().contains("Not available"));
        assertTrue(screen() instanceof CFragmentUserCenterV1);
    }

    // 32
    @Test
    public void unsubscribeEndsTheSubscription() {
        String user = newUser("secret123");
        // Sets the permission in the backend directly, so the account counts as subscribed.
        backend.getStore().getUser(user).permission = "VIP";   // as if subscribed through the payment service
        startAtLogin();
        login(user, "secret123");
        openUserCentre(user);

        click(R.id.id_uct_UnsubscribeV01);
        waitFor("the confirmation", 10000, () -> dialogTexts().contains("Successfully unsubscribed"));
        // Unsubscribing sets the stored permission back to "free".
        assertEquals("free", backend.getStore().getUser(user).permission);
    }

    // 32: the reason of a refusal comes as an issue report
    @Test
    public void unsubscribeWithoutSubscriptionShowsTheReason() {
        String user = newUser("secret123");
        startAtLogin();
        login(user, "secret123");
        openUserCentre(user);

        click(R.id.id_uct_UnsubscribeV01);
        waitFor("the refusal", 10000, () -> dialogTexts().contains("Failed to unsubscribe")
                && dialogTexts().contains("No subscription to end for " + user + "@mail.example"));
    }

    // 33
    @Test
    public void purchaseHistoryListsWhatWasBought() {
        String user = newUser("secret123");
        startAtLogin();
        login(user, "secret123");
        openUserCentre(user);

        click(R.id.id_uct_purchase_hist);
        waitForScreen(CFragmentPaymentHistoryV01.class, 5000);
        waitFor("the empty history", 10000, () -> text(R.id.id_uphm_tipv01).equals("No purchase record found"));

        // Purchases are added after the first visit, so the list must be fetched again to show
        // them.
        ChatKinds.addPurchase(user, "100 coins", 9.99, 0.80);
        ChatKinds.addPurchase(user, "500 coins", 39.99, 3.20);
        // Leaving and reopening the history screen makes it ask the backend again.
        click(R.id.id_uphm_back);
        waitForScreen(CFragmentUserCenterV1.class, 5000);
        click(R.id.id_uct_purchase_hist);
        waitForScreen(CFragmentPaymentHistoryV01.class, 5000);
        waitFor("the purchases", 10000, () -> text(R.id.id_uphm_tipv01).equals("2 valid history records found in page 1"));
        waitFor("the listed purchases", 5000, () -> screenTexts().contains("500 coins")
                && screenTexts().contains("39.99") && screenTexts().contains("100 coins"));
    }

    // 34
    @Test
    public void spendingHistoryShowsWhatWasCharged() {
        String user = newUser("secret123");
        Store store = backend.getStore();
        // Gold 10 minus the 1.5 charge gives 8.50, the balance the centre shows.
        store.setGold(user, 10);
        store.charge(store.getUser(user), "Tides.pdf", "pdf", 1.5);   // as the learning of a PDF charges
        startAtLogin();
        login(user, "secret123");
        openUserCentre(user);
        assertEquals("8.50", text(R.id.id_uct_tvGold));

        click(R.id.id_uct_spending_hist);
        waitForScreen(CFragmentSpendingHistoryV01.class, 5000);
        waitFor("the spending", 10000, () -> text(R.id.id_ush01_tipv01).equals("Data loaded"));
        waitFor("the listed charge", 5000, () -> screenTexts().contains("Tides.pdf")
                && screenTexts().contains("1.50") && screenTexts().contains("8.50"));
    }

    // 35
    @Test
    public void aboutContactAndHelpPagesOpen() throws Exception {
        String user = newUser("secret123");
        startAtLogin();
        login(user, "secret123");

        // Items and URLs are matched by index; the first drawer item opens a local asset page,
        // while the others open web pages.
        int[] drawerItems = {R.id.id_uct_aboutus, R.id.id_uct_contactus, R.id.id_help};
        String[] drawerUrls = {"file:///android_asset/html/About_CyteTra.html", "https://www.vendor.example/contact/",
                "https://www.vendor.example/support/"};
        NavigationView nav = act.findViewById(R.id.id_ma_navview);
        for (int i = 0; i < drawerItems.length; i++) {
            act.onNavigationItemSelected(nav.getMenu().findItem(drawerItems[i]));
            idle(200);
            waitForScreen(CFragmentVistUrl.class, 5000);
            assertEquals(drawerUrls[i], shadowOf((WebView) view(R.id.id_wvGeneral)).getLastLoadedUrl());
        }
        // The local page is read straight from the assets to check that it is the about page.
        try (InputStream in = act.getAssets().open("html/About_CyteTra.html")) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("<title>About</title>"));
        }

        // The centre's items open different URLs, in the other browser screen.
        int[] centreItems = {R.id.id_uct_aboutus, R.id.id_uct_contactus, R.id.ic_uct_help};
        String[] centreUrls = {"https://www.vendor-site.example/about/", "https://www.vendor-site.example/contact/",
                "https://www.vendor-site.example/guide/"};
        for (int i = 0; i < centreItems.length; i++) {
            // The user centre is reopened for every item, because each click leaves it for the
            // browser screen.
            openUserCentre(user);
            click(centreItems[i]);
            waitForScreen(CFragmentBrowseUrlV01.class, 5000);
            assertEquals(centreUrls[i], shadowOf((WebView) view(R.id.id_brs01_wvUrlBrowsing)).getLastLoadedUrl());
        }
    }

    // ---- helpers of these jobs ----

    /** Logs in with "Lite chat" ticked and waits for the chat screen's first session list. */
    private CFragmentChatStartV01 loginToChat(String user, String password) {
        type(R.id.id_login010_tvCf_Username, user);
        type(R.id.id_login010_tvCf_password, password);
        CheckBox liteChat = view(R.id.id_login010_cbSimpleChat);
        if (!liteChat.isChecked()) click(R.id.id_login010_cbSimpleChat);
        click(R.id.id_login010_card_login);
        waitForScreen(CFragmentChatStartV01.class, 30000);
        CFragmentChatStartV01 chat = (CFragmentChatStartV01) screen();
        // The chat's first message, the welcome, shows the session has started.
        waitFor("the welcome", 20000, () -> !chat.getMlsMessage().isEmpty());
        settle();
        return chat;
    }

    /** Opens the user centre from the bottom bar and waits for the stand-in's profile. */
    private void openUserCentre(String user) {
        settle();
        BottomNavigationView bar = act.findViewById(R.id.id_navigationOfMainActivity);
        // When the dashboard is already selected, choosing search first turns the next selection
        // into a real change, so the centre opens anew and loads the profile.
        if (bar.getSelectedItemId() == R.id.id_dashboard) bar.setSelectedItemId(R.id.id_searchstart);
        bar.setSelectedItemId(R.id.id_dashboard);
        waitForScreen(CFragmentUserCenterV1.class, 5000);
        // The username shows only after the backend's profile reply has arrived.
        waitFor("the profile", 10000, () -> text(R.id.id_uct_tvUsername).equals(user));
    }

    /**
     * Waits until the first screen's start-up requests are answered: the app's reply thread can
     * miss a reply that comes right after another one.
     */
    private void settle() {
        // Waits until the start of the login is over, then lets the looper run one more second for
        // late replies.
        waitFor("the start of the session", 20000, () -> !act.getIfInStartOfLogin());
        idle(1000);
    }

    private static List<String> messages(CFragmentChatStartV01 chat) {
        List<String> out = new ArrayList<>();
        // The message texts, in list order.
        for (CAppChatMessage m : chat.getMlsMessage()) out.add(m.getMsg());
        return out;
    }

    /** Opens the chat's session list, waits for the stand-in's list and picks the named session. */
    private void pickSession(String name) {
        click(R.id.id_cst001_ivChatsession);
        waitFor("the session list with " + name, 10000, () -> sessionList().contains(name));
        ListView list = view(R.id.id_ssv01_lvsession);
        // The position passed is the name's index in the list from sessionList.
        list.performItemClick(null, sessionList().indexOf(name), 0);
        idle(200);
    }

    /** The names in the chat's session list, "New Chat" first. */
    private List<String> sessionList() {
        ListAdapter adapter = ((ListView) view(R.id.id_ssv01_lvsession)).getAdapter();
        List<String> out = new ArrayList<>();
        // A null adapter gives an empty list, and empty names are skipped.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            String name = String.valueOf(adapter.getItem(i));
            if (!name.isEmpty()) out.add(name);
        }
        return out;
    }

    private enum DialogButton { POSITIVE, NEGATIVE }

    private AlertDialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is an AlertDialog that is showing.
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    /** Types into the open edit box and presses Ok. */
    private void answerEditBox(String text) {
        // Waits until an AlertDialog with an EditText somewhere in its views is showing.
        waitFor("the edit box", 5000, () -> latestDialog() != null && find(latestDialog().getWindow().getDecorView(), EditText.class) != null);
        AlertDialog d = latestDialog();
        find(d.getWindow().getDecorView(), EditText.class).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(200);
    }

    private void confirm(DialogButton button) {
        waitFor("the question", 5000, () -> latestDialog() != null);
        // Clicks the positive or negative button of the dialog showing now.
        latestDialog().getButton(button == DialogButton.POSITIVE ? AlertDialog.BUTTON_POSITIVE
                : AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(200);
    }

    /** The texts of the dialog on top, or "" when none is showing. */
    private static <T extends View> T find(View v, Class<T> type) {
        // Searches depth-first in child order and returns the first view of the type, or null when
        // there is none.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
