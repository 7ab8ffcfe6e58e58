/*
 * Runs the app's learning flows end to end under Robolectric, pressing view ids and then checking
 * both the screen texts and the backend Store's record of the user: docs, sections, charges, gold
 * and domain roots. Each test creates a user and logs in, and some also seed documents straight
 * into the store. Most flows are first pressed with no coins and must show a refusal. giveCoins
 * then sets the balance on both sides, and the same button is pressed again. The PDF test relies
 * on the two nested classes: a PdfRenderer shadow that counts pages with iText, and a
 * ContentProvider that serves a generated PDF under a fixed authority.
 */
package com.cytetra.paramind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetra.paramind.App.Learner.CFragmentAtlDetailsV01;
import com.cytetra.paramind.App.Searcher.CFragmentFullSearchOverviewV01;
import com.cytetra.paramind.App.UI.CFragmentAtlEntryV001;
import com.cytetra.paramind.App.UI.CFragmentAtlPdfStartV001;
import com.cytetra.paramind.App.UI.CFragmentAtlPdfStep1V001;
import com.cytetra.paramind.App.UI.CFragmentAtlPdfStep2V001;
import com.cytetra.paramind.App.UI.CFragmentAtlTopicStartV001;
import com.cytetra.paramind.App.UI.CFragmentAtlTopicStep2V001;
import com.cytetra.paramind.App.UI.CFragmentAtlTopicV001;
import com.cytetra.paramind.App.UI.CFragmentAtlUrlStartV001;
import com.cytetra.paramind.App.UI.CFragmentAtlUrlStep1V001;
import com.cytetra.paramind.App.UI.CFragmentLearningHistory;
import com.cytetra.paramind.App.UI.CFragmentMyRootsV01;
import com.cytetra.paramind.App.UI.CFragmentSearchStartV01;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

public class LearnJobsTest extends AppTestBase {

    /**
     * The dialog text shown when a topic, URL or PDF job is started with too few coins. Each of
     * those tests expects it once, before calling giveCoins.
     */
    private static final String REFUSAL = "Not have enough coin to continue";

    @Test
    public void learningCentreShowsQueueAndCredit() {
        String user = newUser("secret123");
        Store store = backend.getStore();
        store.addDoc(store.getUser(user), "Tides", "text", "ocean (earth)", "The moon pulls the tides.");
        startAtLogin();
        login(user, "secret123");

        openLearningCentre();

        // The counters are polled for up to 10 s rather than read at once. The seeded Tides
        // document is what shows as one completed task. Nothing is ongoing or queued, and the
        // credit stays 0.0 because no coins were given.
        waitFor("the queue", 10000, () -> text(R.id.id_atl_entry_completedtask).equals("Completed: 1"));
        assertEquals("Ongoing: 0", text(R.id.id_atl_entry_ongoingtask));
        assertEquals("Queued: 0", text(R.id.id_atl_entry_queuedtask));
        assertEquals("0.0", text(R.id.id_atl_entry_credit));
    }

    @Test
    public void learnFromTopicTextOneKeyAndManually() {
        String user = newUser("secret123");
        startAtLogin();
        login(user, "secret123");
        openLearningCentre();
        click(R.id.id_atl_entry_ontopic);
        waitForScreen(CFragmentAtlTopicV001.class, 5000);
        // Two lines of notes. The later search for "chlorophyll" returns exactly the second line,
        // so each line is found as its own passage.
        type(R.id.id_topic01_etAtlNotesInput, "Photosynthesis turns sunlight into sugar.\nChlorophyll catches sunlight.");

        // The first press has no coins and must be refused. Only after giveCoins does the same
        // press go on to the start screen.
        click(R.id.id_topic01_onekey);
        waitForDialog(REFUSAL).dismiss();
        giveCoins(user);
        click(R.id.id_topic01_onekey);
        waitForScreen(CFragmentAtlTopicStartV001.class, 5000);
        waitFor("the one-key result", 15000, () -> text(R.id.id_topic03_tvTarget01).equals("Misson complete!"));
        assertTrue(waitForDialog("Congratulations!").isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // The one-key path chooses the node without any input from the user. For these notes the
        // app shows "sunlight photosynthesis turns".
        assertEquals("sunlight photosynthesis turns", text(R.id.id_topic03_tvStoreParentClass));

        // straight back to Search: the new topic is counted and found in the Private space
        openSearch();
        // The Private tab is opened before counting topics because the new topic goes into the
        // user's Private domain, as the assertion on "Private" further down checks.
        click(R.id.id_ssv01_tab_button_private);
        waitFor("the new topic", 10000, () -> screenTexts().contains("1 Topic(s)"));
        type(R.id.id_ssv01_basearcheactv, "chlorophyll");
        click(R.id.id_ssv01_cvsearch);
        waitForScreen(CFragmentFullSearchOverviewV01.class, 5000);
        waitFor("the keyword answer", 15000, () -> screenTexts().contains("Chlorophyll catches sunlight."));
        openSearch();
        // Chat mode uses the same query box, but its answer is read from the response text view
        // rather than from the result list.
        click(R.id.id_ssv01_ivChatMode);
        type(R.id.id_ssv01_basearcheactv, "what catches sunlight");
        click(R.id.id_ssv01_cvsearch);
        waitForScreen(CFragmentFullSearchOverviewV01.class, 5000);
        waitFor("the chat answer", 15000, () -> text(R.id.id_sresv01_grrsp_ans).contains("Chlorophyll catches sunlight."));
        // The data centre button is reached through the activity's own layout, and a short idle
        // lets its entry screen appear before My Roots is pressed.
        act.findViewById(R.id.id_datacenter).performClick();
        idle(200);
        click(R.id.id_pdcentry_btMyRoot);
        waitForScreen(CFragmentMyRootsV01.class, 5000);
        waitFor("the new root", 10000, () -> screenTexts().contains("photosynthesis"));

        openLearningCentre();
        click(R.id.id_atl_entry_ontopic);
        waitForScreen(CFragmentAtlTopicV001.class, 5000);
        type(R.id.id_topic01_etAtlNotesInput, "Volcanoes erupt magma.\nMagma cools into basalt.");
        // The manual path goes through step 2. Autogenerate suggests "magma volcanoes erupt", the
        // test overwrites it with "geology volcanoes", and the store records that as "volcanoes
        // (geology)".
        click(R.id.id_topic01_manually);
        waitForScreen(CFragmentAtlTopicStep2V001.class, 5000);
        click(R.id.id_topic02_Autogenerate);
        waitFor("a suggested node", 10000, () -> text(R.id.id_topic02_balearnpdfclassactv).trim().equals("magma volcanoes erupt"));
        type(R.id.id_topic02_balearnpdfclassactv, "geology volcanoes");
        click(R.id.id_topic02_next);
        // Unlike one-key, the manual path asks to confirm a cost given per 1k tokens, and clickYes
        // accepts it.
        clickYes(waitForDialog("per 1k tokens"));
        waitForScreen(CFragmentAtlTopicStartV001.class, 5000);
        waitFor("the manual result", 15000, () -> text(R.id.id_topic03_tvTarget01).equals("Misson complete!"));

        // After both jobs the user has two docs, and each note line can be searched on its own.
        // The Private root holds the typed node, there is one charge per job, and gold is below
        // the 100 that giveCoins set.
        Store.User u = backend.getStore().getUser(user);
        assertEquals(2, u.docs.size());
        assertEquals("volcanoes (geology)", u.docs.get(1).node);
        assertEquals("Chlorophyll catches sunlight.", backend.getStore().search(u, "chlorophyll").get(0).text);
        assertEquals("Magma cools into basalt.", backend.getStore().search(u, "basalt").get(0).text);
        assertTrue(u.domains.get("Private").root.contains("volcanoes (geology)"));
        assertEquals(2, u.charges.size());
        assertTrue(u.gold < 100);
    }

    @Test
    public void learnFromUrlList() {
        String user = newUser("secret123");
        startAtLogin();
        login(user, "secret123");
        openLearningCentre();
        click(R.id.id_atl_entry_fromurl);
        waitForScreen(CFragmentAtlUrlStep1V001.class, 5000);

        // The input is checked before the coins are. An empty box gives "No content found", and
        // text with no URL in it gives "No url found". Only real URLs reach the coin refusal.
        click(R.id.id_url01_onekey);
        waitForDialog("No content found").dismiss();
        type(R.id.id_url01_etAtlUrlInput, "not a url\nstill not one");
        click(R.id.id_url01_onekey);
        waitForDialog("No url found").dismiss();
        type(R.id.id_url01_etAtlUrlInput, "https://en.example.org/wiki/Photosynthesis\nhttps://plants.example.com/photosynthesis/light");
        click(R.id.id_url01_onekey);
        waitForDialog(REFUSAL).dismiss();
        giveCoins(user);
        click(R.id.id_url01_onekey);

        waitForScreen(CFragmentAtlUrlStartV001.class, 5000);
        waitFor("the url result", 15000, () -> text(R.id.id_atlurl03_tvTarget01).equals("Misson complete!"));
        String result = text(R.id.id_atlurl03_tvTip);
        // Both URLs are parsed, so the tip reads "2/2" and names the node built from them.
        assertTrue(result, result.contains("2/2 url have been successfully parsed to 'photosynthesis wiki light'"));
        Store.User u = backend.getStore().getUser(user);
        // The coin figure in the tip must equal the store's gold after charging, so it is read
        // back from the backend.
        assertTrue(result, result.contains("your current coins are: " + u.gold));
        assertEquals(2, backend.getStore().search(u, "photosynthesis").size());
        assertEquals("url", u.charges.get(0).objtype);
    }

    @Test
    @Config(shadows = SystemPdfRenderer.class)
    public void learnFromPdf() throws Exception {
        String user = newUser("secret123");
        // PickedFile.file is static and must be set before the provider serves anything. Three
        // texts make three pages, which the later dialog reports as "3 page(s)" and the store
        // keeps as 3 sections.
        PickedFile.file = makePdf("Leaves hold chlorophyll.", "Roots take water from the soil.", "Stems carry water to leaves.");
        // Registers the provider under the authority "files.example", which the picked content URI
        // below uses.
        Robolectric.setupContentProvider(PickedFile.class, "files.example");
        startAtLogin();
        login(user, "secret123");
        openLearningCentre();
        // A new user has no completed task before this job.
        waitFor("the queue", 10000, () -> text(R.id.id_atl_entry_completedtask).equals("Completed: 0"));
        click(R.id.id_atl_entry_frompdf);
        waitForScreen(CFragmentAtlPdfStep1V001.class, 15000);
        idle(2000); // the user reads the step first

        click(R.id.id_atl01_ivselectfile);
        waitForDialog(REFUSAL).dismiss();
        giveCoins(user);
        click(R.id.id_atl01_ivselectfile);
        // The picker is started for a result. The test waits until Robolectric records the started
        // intent and then checks that it is a chooser.
        waitFor("the file picker", 5000, () -> shadowOf(act).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());

        // the system picker covers the app for a few seconds, then hands back the chosen file
        controller.pause().stop();
        idle(6000);
        controller.restart();
        Uri picked = Uri.parse("content://files.example/documents/7");
        // The stream supplier is registered before the result is delivered, so the picked URI can
        // be read as soon as the app receives it.
        shadowOf(act.getContentResolver()).registerInputStreamSupplier(picked, PickedFile::stream);
        shadowOf(act).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        controller.resume();

        waitForScreen(CFragmentAtlPdfStep2V001.class, 20000);
        // Step 2 opens with a notice of the maximum cost, which is dismissed before Autogenerate
        // is pressed.
        assertTrue(waitForDialog("This process will cost you a maximu of").isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        click(R.id.id_atl02_Autogenerate);
        // The suggested node ends in " file". It is trimmed and kept so the result screen can be
        // compared with it.
        waitFor("a suggested node", 10000, () -> text(R.id.id_atl02_balearnpdfclassactv).endsWith(" file"));
        String node = text(R.id.id_atl02_balearnpdfclassactv).trim();
        click(R.id.id_atl02_next);
        clickYes(waitForDialog("This task contains 3 page(s)"));

        waitForScreen(CFragmentAtlPdfStartV001.class, 5000);
        // The result screen must show the same node that step 2 suggested, and its tip names the
        // file by the display name PickedFile.query returns.
        waitFor("the learning result", 20000, () -> text(R.id.id_atl03_tvStoreParentClass).equals(node));
        assertTrue(text(R.id.id_atl03_tvTip).startsWith("Successfully mastered the content from plant notes.pdf"));
        Store.User u = backend.getStore().getUser(user);
        assertEquals("plant notes.pdf", u.docs.get(0).title);
        assertEquals(3, u.docs.get(0).sections.size());
        assertEquals("Roots take water from the soil.", backend.getStore().search(u, "roots").get(0).text);
        assertEquals("pdf", u.charges.get(0).objtype);

        // the user's credit is kept, and Search opens with the new topic
        openLearningCentre();
        // The entry screen shows 100.0, the value giveCoins put in the app's profile.
        waitFor("the credit", 5000, () -> text(R.id.id_atl_entry_credit).equals("100.0"));
        openSearch();
        waitFor("the new topic", 10000, () -> screenTexts().contains("1 Topic(s)"));
    }

    @Test
    public void learnFromSearchAnswer() {
        String user = newUser("secret123");
        Store store = backend.getStore();
        store.addDoc(store.getUser(user), "Tides", "text", "ocean (earth)", "The moon pulls the tides.");
        startAtLogin();
        login(user, "secret123");
        // The private domain root may take up to 30 s to load after login, and the Private tab is
        // pressed only once it exists.
        waitFor("the user's data domains", 30000, () -> act.getPrivateDataDomainRoot() != null);
        click(R.id.id_ssv01_tab_button_private);
        click(R.id.id_ssv01_ivChatMode);
        type(R.id.id_ssv01_basearcheactv, "what pulls the tides");
        click(R.id.id_ssv01_cvsearch);
        // Searching in chat mode has its own refusal text, not REFUSAL.
        waitForDialog("Insufficient credit!").dismiss();
        giveCoins(user);
        click(R.id.id_ssv01_cvsearch);
        waitForScreen(CFragmentFullSearchOverviewV01.class, 5000);
        // The learn button appears only once the answer is shown. The answer text is captured
        // before pressing it, so it can be compared on the details screen.
        waitFor("the answer's learn button", 15000, () -> view(R.id.id_sresv01_ivAtlGa).getVisibility() == View.VISIBLE);
        String answer = text(R.id.id_sresv01_grrsp_ans);
        click(R.id.id_sresv01_ivAtlGa);

        waitForScreen(CFragmentAtlDetailsV01.class, 15000);
        // Index 0 is the seeded Tides document, so the learned answer is doc 1. The details screen
        // titles it with its first section's id.
        Store.Doc doc = store.getUser(user).docs.get(1);
        assertEquals("answer", doc.source);
        assertEquals(String.valueOf(doc.sections.get(0).secid), text(R.id.id_atlmsg001_tvTitle));
        assertEquals("moon pulls tides", text(R.id.id_atlmsg001_tvSecParentClass));
        assertEquals(answer, text(R.id.id_atlmsg001_tvFsSectionContent));
    }

    @Test
    public void learningHistorySwitchesDocumentsAndRebuildsSearchSpace() {
        String user = newUser("secret123");
        Store store = backend.getStore();
        Store.User u = store.getUser(user);
        store.addDoc(u, "Tides", "text", "ocean (earth)", "The moon pulls the tides.");
        store.addDoc(u, "Volcanoes", "text", "volcanoes (geology)", "Magma cools into basalt.");
        startAtLogin();
        login(user, "secret123");
        openLearningCentre();
        click(R.id.id_atl_entry_history);
        waitForScreen(CFragmentLearningHistory.class, 5000);
        // With two seeded documents the history reports 2 records on page 1, and row 0 is
        // Volcanoes.
        waitFor("the history", 10000, () -> text(R.id.id_ls_tipv01).equals("2 valid history records found in page 1"));
        assertEquals("Volcanoes", rowText(0, R.id.id_lh001_tvDetalsCt));

        // After one switch, 1 of 2 documents is on and "basalt" is no longer found.
        rowView(1, R.id.id_lh001_btSwitchtonode).performClick();
        waitForDialog("1 of 2 learned document(s) are on").dismiss();
        assertTrue(store.search(u, "basalt").isEmpty());

        // Rehash rebuilds the Private root from the documents left on, so it holds only "ocean
        // (earth)".
        click(R.id.id_ls_btRehash);
        waitForDialog("rebuilt from 1 document(s)").dismiss();
        assertEquals(List.of("ocean (earth)"), u.domains.get("Private").root);
        // The reloaded history shows row 0 as switched off. Switching it back turns 2 of 2 on and
        // makes "basalt" searchable again.
        waitFor("the history again", 10000, () -> rowText(0, R.id.id_lh001_tvHistLearnStateCt).equals("switched off"));

        rowView(0, R.id.id_lh001_btSwitchtonode).performClick();
        waitForDialog("2 of 2 learned document(s) are on").dismiss();
        assertEquals("Magma cools into basalt.", store.search(u, "basalt").get(0).text);
    }

    // ---- helpers ----

    private void openSearch() {
        act.findViewById(R.id.id_searchstart).performClick();
        waitForScreen(CFragmentSearchStartV01.class, 5000);
    }

    private void openLearningCentre() {
        // The learning centre button sits on the activity's layout, and a short idle follows
        // before the caller's next step.
        act.findViewById(R.id.id_Myinterest).performClick();
        waitForScreen(CFragmentAtlEntryV001.class, 5000);
        idle(300);
    }

    /** Coins bought outside the app: the stand-in's balance, and the app's as after its next login. */
    private void giveCoins(String user) {
        // The app checks its own profile coin before calling the backend. Setting only the store
        // would leave the refusal in place until a new login.
        backend.getStore().setGold(user, 100);
        act.getUserProfile().setCoin(100);
    }

    /**
     * Waits up to 15 s for any shown dialog whose text contains the substring, then returns the
     * latest dialog. Callers rely on the matching dialog being the most recent one.
     */
    private Dialog waitForDialog(String text) {
        waitFor("a dialog with '" + text + "'", 15000, () -> dialogTexts().contains(text));
        return ShadowDialog.getLatestDialog();
    }

    private void clickYes(Dialog d) {
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(200);
    }

    private View rowView(int row, int id) {
        RecyclerView list = view(R.id.id_ls_recvwBrainHistoryLearn);
        // findViewByPosition returns null for rows that are not laid out, so the row is scrolled
        // to and the looper idled before it is looked up.
        list.scrollToPosition(row);
        idle(200);
        return list.getLayoutManager().findViewByPosition(row).findViewById(id);
    }

    private String rowText(int row, int id) {
        return ((TextView) rowView(row, id)).getText().toString();
    }

    /** A PDF of one page per text, made with iText 5. */
    private static File makePdf(String... pages) throws Exception {
        // The file is removed when the JVM exits.
        File f = File.createTempFile("picked", ".pdf");
        f.deleteOnExit();
        Document doc = new Document();
        PdfWriter.getInstance(doc, new FileOutputStream(f));
        doc.open();
        for (int i = 0; i < pages.length; i++) {
            // A new page goes before every text except the first, so n texts give exactly n pages.
            if (i > 0) doc.newPage();
            doc.add(new Paragraph(pages[i]));
        }
        doc.close();
        return f;
    }

    /** Stands in for the system's PDF renderer, whose native library this host lacks: counts pages with iText. */
    @Implements(PdfRenderer.class)
    public static class SystemPdfRenderer {
        private int pages;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            // Only the page count is taken, by reading the descriptor's bytes with iText's
            // PdfReader.
            pages = new PdfReader(new FileInputStream(input.getFileDescriptor())).getNumberOfPages();
        }

        @Implementation
        protected int getPageCount() {
            return pages;
        }

        @Implementation
        protected void close() {
        }
    }

    /** Stands in for the system's documents provider: serves the file the user picked. */
    public static class PickedFile extends ContentProvider {
        /**
         * Static so the test can set it before Robolectric creates the provider. query, openFile
         * and stream all read it.
         */
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // One row holding a display name and a size, so the app sees "plant notes.pdf"
            // whatever the URI is.
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            c.addRow(new Object[]{"plant notes.pdf", file.length()});
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                // openFile declares no checked exception, so a failure to open is rethrown as
                // IllegalStateException.
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /** The file's bytes, as the resolver opens them (a provider's descriptor can't be closed on this JVM). */
        static InputStream stream() {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a PDF.
            return "application/pdf";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The write operations do nothing: insert returns null, and delete and update report 0
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
