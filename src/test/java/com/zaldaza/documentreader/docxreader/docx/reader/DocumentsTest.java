/*
 * Drives MainActivity2 under Robolectric the way a user would, on a small emulated storage. Each
 * test first writes files of a chosen size and modification time with put, then calls start, which
 * builds the activity and waits for its background scan. It then taps Home tiles, tabs, row popups
 * or the new-document button, and checks the listed rows, the started intents, the dialogs and the
 * files on disk. All helpers share storage and main, so start must run after the files exist and
 * before any helper that reads main. Rows are read only after a forced measure and layout of each
 * RecyclerView, because that is what binds its children.
 */
package com.zaldaza.documentreader.docxreader.docx.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.wellelor.modul.safebox.PreferencesHelper;
import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils.FileUtility;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.activities.ViewEditorActivity;
import com.zaldaza.documentreader.ui.MainActivity2;
import com.zaldaza.documentreader.ui.SplashActivity2;
import com.zaldaza.documentreader.ui.ViewPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

/** The document jobs, through MainActivity2: its Home tiles, Recent and Bookmark tabs and new-document button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class DocumentsTest {
    /**
     * A fixed base time in milliseconds; tests add steps of 10_000 so that files differ by ten
     * seconds and the newest-first order is certain.
     */
    private static final long T = 1_700_000_000_000L;
    private File storage;
    private MainActivity2 main;

    @Before
    public void setUp() {
        // Runs before any activity is built, so the app's file code and the Documents public
        // folder both resolve under this test's storage root.
        storage = Environment.getExternalStorageDirectory();
        FileUtility.mDir = storage; // the storage root, fresh for each test
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath()); // Documents under it, as on a device
    }

    /**
     * Writes size zero bytes at path under storage, creating missing parent folders. For example,
     * put("Docs/Sub/b.pdf", 5000, T + 10_000) makes storage/Docs/Sub/b.pdf with 5000 bytes.
     */
    private File put(String path, int size, long modified) throws Exception {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        // The modification time is set only after the stream closes, because writing would
        // otherwise replace it with the current time.
        file.setLastModified(modified);
        return file;
    }

    /** MainActivity2 as the splash starts it, once its scan of storage (an io thread) has come back. */
    private void start() throws Exception {
        // setup() carries the activity through create, start and resume; the loading bar stays
        // visible until the scan posts its result back to the main looper.
        main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        View loading = main.findViewById(R.id.pb_loading_data);
        // Polls up to 500 times at 10 ms each, about five seconds. Each sleep lets the io thread
        // run, and each idle runs whatever it posted; the assertion below fails if the scan never
        // returned.
        for (int i = 0; i < 500 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(View.GONE, loading.getVisibility());
    }

    /** Taps a Home tile; the fragment it opens lies on top of frame_layout. */
    private Fragment tile(int id) {
        // Idling after the click lets the fragment transaction commit; before that,
        // findFragmentById would still return the previous fragment.
        main.findViewById(id).performClick();
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** Taps a tab (1 Recent, 2 Bookmark) and gives its list. */
    private RecyclerView tab(int position) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(position).select();
        // The tab's list is reached through the adapter's fragment for that position, after an
        // idle so that the page is created and attached.
        idle();
        ViewPager pager = main.findViewById(R.id.view_pager);
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.rcv_saved_files);
    }

    private static List<String> titles(RecyclerView rv) {
        // Nothing is bound until a layout pass runs, so getChildCount would be 0. A 1080 by 4000
        // pixel frame is tall enough to show every row these tests create, so the children match
        // the list's contents in display order.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.txv_item_item_file__title)).getText().toString());
        }
        return names;
    }

    /**
     * Lays the list out first, so index i is the i-th row as shown on screen.
     */
    private static View row(RecyclerView rv, int i) {
        titles(rv);
        return rv.getChildAt(i);
    }

    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.rcv_fragment_file_list);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Past MainActivity2's guard against double taps on a file: two seconds of the wall clock. */
    private static void later() throws InterruptedException {
        // Sleeps 2100 ms, just over the two-second guard, so the next tap on a file is not
        // ignored.
        Thread.sleep(2100);
    }

    private static void clickMenu(int id) {
        // Invokes the listener of the most recently shown popup directly with the chosen item, so
        // a tap that opens the popup must come first.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        idle();
    }

    private Intent nextViewer() {
        // Opening a file must start ViewEditorActivity for a result with request code 2. That
        // result is what newDocumentButton... feeds back later through receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ViewEditorActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2, started.requestCode);
        return started.intent;
    }

    @Test
    public void eachHomeTileListsItsKindWithIconSizeAndDate() throws Exception {
        // Each of the five kinds gets an older 100-byte a.* in Download and a newer 5000-byte b.*
        // two folders deep, which shows that nested folders are scanned and that newer files sort
        // first. photo.jpg must appear in no list.
        for (String ext : new String[]{"pdf", "docx", "xlsx", "pptx", "txt"}) {
            put("Download/a." + ext, 100, T);
            put("Docs/Sub/b." + ext, 5000, T + 10_000);
        }
        put("Download/photo.jpg", 10, T);
        start();
        int[] tiles = {R.id.btn_pdf, R.id.btn_docx, R.id.btn_xls, R.id.btn_ppt, R.id.btn_text};
        int[] icons = {R.drawable.menu_pdf, R.drawable.menu_word, R.drawable.menu_excel, R.drawable.menu_ppt, R.drawable.ic_other_item};
        String[] exts = {"pdf", "docx", "xlsx", "pptx", "txt"};
        // The tiles, icons and extensions arrays are parallel, so index i pairs a tile with its
        // expected icon and its file kind.
        for (int i = 0; i < tiles.length; i++) {
            Fragment f = tile(tiles[i]);
            assertEquals(Arrays.asList("b." + exts[i], "a." + exts[i]), titles(list(f))); // newest first
            View row = row(list(f), 0);
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.imv_item_file__file)).getDrawable()).getCreatedFromResId());
            // The size is shown in KB with one decimal: 5000 / 1024 = 4.88, which rounds to 4.9.
            assertEquals("4.9 KB", ((TextView) row.findViewById(R.id.txv_item_item_file__detail)).getText().toString());
            // The expected date uses the same pattern and default locale as the row, formatted
            // from b's modification time.
            assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(T + 10_000)),
                    ((TextView) row.findViewById(R.id.txt_item_item_file___date)).getText().toString());
            // Going back before the next tile keeps each tile's fragment on top of frame_layout
            // when it is read.
            f.getView().findViewById(R.id.btn_back).performClick();
            idle();
        }
        // All documents gathers every kind: 5 kinds times 2 files is 10 rows, and the jpg is not
        // among them.
        List<String> all = titles(list(tile(R.id.btn_all_document)));
        assertEquals(all.toString(), 10, all.size());
        assertFalse(all.contains("photo.jpg"));
    }

    @Test
    public void emptyStorageShowsTheEmptyState() throws Exception {
        // With nothing written to storage, the docx list has no rows: the no-file layout shows and
        // the list itself is gone.
        start();
        Fragment doc = tile(R.id.btn_docx);
        assertEquals(View.VISIBLE, doc.getView().findViewById(R.id.rll_fragment_file__no_file).getVisibility());
        assertEquals(View.GONE, list(doc).getVisibility());
    }

    @Test
    public void searchNarrowsTheListAndClearingShowsAllAgain() throws Exception {
        put("Download/a.pdf", 10, T);
        put("Docs/Sub/b.pdf", 10, T);
        put("Download/b.docx", 10, T);
        start();
        Fragment all = tile(R.id.btn_all_document);
        EditText search = all.getView().findViewById(R.id.edit_search_file);
        // "B.PD" matches only b.pdf. That shows the match ignores case and looks anywhere in the
        // name: b.docx has no ".pd", and a.pdf has no "b.pd".
        search.setText("B.PD");
        assertEquals(Arrays.asList("b.pdf"), titles(list(all)));
        search.setText("nothing");
        assertEquals(View.VISIBLE, all.getView().findViewById(R.id.rll_fragment_file__no_file).getVisibility());
        // Clearing the query brings back all three files, and the list shows again in place of the
        // empty state.
        search.setText("");
        assertEquals(3, titles(list(all)).size());
        assertEquals(View.VISIBLE, list(all).getVisibility());
    }

    @Test
    public void sortByNameIsKeptForTheNextVisit() throws Exception {
        // Modification times run a newest, then c, then b, so the default date order is a, c, b,
        // while name order is a, b, c.
        put("Download/a.pdf", 10, T + 20_000);
        put("Download/c.pdf", 10, T + 10_000);
        put("Download/b.pdf", 10, T);
        start();
        Fragment pdf = tile(R.id.btn_pdf);
        assertEquals(Arrays.asList("a.pdf", "c.pdf", "b.pdf"), titles(list(pdf)));
        pdf.getView().findViewById(R.id.btn_filter_file).performClick();
        clickMenu(R.id.filter_name);
        assertEquals(Arrays.asList("a.pdf", "b.pdf", "c.pdf"), titles(list(pdf)));
        // The chosen sort is stored under KEY_FILTER_BY_STATE as 1; the default of 2 would come
        // back only if nothing had been stored.
        assertEquals(1, PreferencesHelper.getInt("KEY_FILTER_BY_STATE", 2));
        pdf.getView().findViewById(R.id.btn_back).performClick();
        idle();

        // A new visit to the PDF tile reads the stored choice and lists by name again.
        assertEquals(Arrays.asList("a.pdf", "b.pdf", "c.pdf"), titles(list(tile(R.id.btn_pdf))));
    }

    @Test
    public void sortBySizeOrdersFilesAFewHundredBytesApart() throws Exception {
        // Sizes are 300, 700 and 500 bytes, so ascending order is a.pdf, c.txt, b.docx. Picking
        // size a second time reverses that order.
        put("Download/a.pdf", 300, T);
        put("Download/b.docx", 700, T);
        put("Download/c.txt", 500, T);
        start();
        Fragment all = tile(R.id.btn_all_document);
        all.getView().findViewById(R.id.btn_filter_file).performClick();
        clickMenu(R.id.filter_size);
        assertEquals(Arrays.asList("a.pdf", "c.txt", "b.docx"), titles(list(all)));
        all.getView().findViewById(R.id.btn_filter_file).performClick();
        clickMenu(R.id.filter_size);
        assertEquals(Arrays.asList("b.docx", "c.txt", "a.pdf"), titles(list(all)));
    }

    @Test
    public void rowPopupOpensSharesAndShowsDetails() throws Exception {
        // 2048 bytes is exactly 2 KB, the size the details dialog is expected to show.
        File file = put("Download/report.pdf", 2048, T);
        start();
        View more = row(list(tile(R.id.btn_pdf)), 0).findViewById(R.id.imv_item_item_file__more__choose);

        // The popup is opened again before each action, because clickMenu acts on the most
        // recently shown popup.
        more.performClick();
        clickMenu(R.id.mn_open);
        assertEquals(Uri.fromFile(file), nextViewer().getData());

        more.performClick();
        clickMenu(R.id.mn_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing is wrapped in a chooser; the inner intent is the ACTION_SEND whose stream points
        // at report.pdf.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("report.pdf"));

        more.performClick();
        clickMenu(R.id.mn_detail);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.contains("report.pdf") && message.contains("2 KB"));
    }

    @Test
    public void rowPopupRenamesAndDeletes() throws Exception {
        // b is newer, so it is row 0 and a.docx is row 1. Renaming row 1 to "renamed" keeps the
        // .docx extension, and the file stays below b.docx.
        put("Download/a.docx", 10, T);
        File b = put("Download/b.docx", 10, T + 10_000);
        start();
        Fragment doc = tile(R.id.btn_docx);

        row(list(doc), 1).findViewById(R.id.imv_item_item_file__more__choose).performClick();
        clickMenu(R.id.mn_rename);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("renamed");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(new File(storage, "Download/renamed.docx").exists());
        assertEquals(Arrays.asList("b.docx", "renamed.docx"), titles(list(doc)));

        row(list(doc), 0).findViewById(R.id.imv_item_item_file__more__choose).performClick();
        clickMenu(R.id.mn_delete);
        // Deletion takes effect straight from the menu item, with no confirming dialog in between.
        assertFalse(b.exists());
        assertEquals(Arrays.asList("renamed.docx"), titles(list(doc)));
        doc.getView().findViewById(R.id.btn_back).performClick();
        idle();
        Fragment again = tile(R.id.btn_docx);
        assertEquals(Arrays.asList("renamed.docx"), titles(list(again))); // stays gone
        row(list(again), 0).findViewById(R.id.imv_item_item_file__more__choose).performClick();
        clickMenu(R.id.mn_delete);
        // Deleting the only row must leave the adapter with no items.
        assertEquals(0, list(again).getAdapter().getItemCount()); // the last row goes too
    }

    @Test
    public void pinnedShortcutOpensTheFileThroughTheSplash() throws Exception {
        File file = put("Download/report.pdf", 10, T);
        start();
        row(list(tile(R.id.btn_pdf)), 0).findViewById(R.id.imv_item_item_file__more__choose).performClick();
        clickMenu(R.id.mn_create_short_cut);

        // Creating a shortcut pins exactly one shortcut. Its label is the file name, and its
        // intent targets SplashActivity2 with the absolute path in the "fileName" extra.
        List<ShortcutInfo> pinned = main.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("report.pdf", pinned.get(0).getShortLabel().toString());
        Intent shortcut = pinned.get(0).getIntent();
        assertEquals(SplashActivity2.class.getName(), shortcut.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), shortcut.getStringExtra("fileName"));

        Activity splash = Robolectric.buildActivity(SplashActivity2.class, shortcut).setup().get();
        // Advances the main looper by four seconds of clock time so that delayed work the splash
        // schedules runs. The splash must then start the viewer on the file and finish itself.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent viewer = shadowOf(splash).getNextStartedActivity();
        assertEquals(ViewEditorActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Uri.fromFile(file), viewer.getData());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void openingAFileShowsItInTheViewerAndAddsItToRecent() throws Exception {
        File sheet = put("Download/sheet.xlsx", 10, T);
        start();
        // Tapping the row itself, rather than its more icon, opens the file in the viewer.
        row(list(tile(R.id.btn_xls)), 0).performClick();

        Intent intent = nextViewer();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(sheet), intent.getData());
        assertTrue(intent.getBooleanExtra("STARTED_FROM_EXPLORER", false));
        // The viewer is built from the very intent MainActivity2 sent. Its content's first child
        // is a TextView that names the file and its kind.
        ViewEditorActivity viewer = Robolectric.buildActivity(ViewEditorActivity.class, intent).setup().get();
        String shown = ((TextView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertTrue(shown, shown.contains("sheet.xlsx") && shown.contains("Excel spreadsheet"));
        assertEquals(Arrays.asList("sheet.xlsx"), titles(tab(1)));
    }

    @Test
    public void recentAndBookmarkTabsListNewestFirstOpenAndBookmark() throws Exception {
        // a.pdf is older, so in All documents it is row 1 and b.txt is row 0. Opening a first and
        // then b makes Recent list b before a.
        File a = put("Download/a.pdf", 10, T);
        put("Download/b.txt", 10, T + 10_000);
        start();
        RecyclerView all = list(tile(R.id.btn_all_document));
        row(all, 1).performClick(); // a.pdf
        later();
        row(all, 0).performClick(); // b.txt
        RecyclerView recent = tab(1);
        assertEquals(Arrays.asList("b.txt", "a.pdf"), titles(recent));

        // On Recent and Bookmark rows, the more icon toggles the bookmark instead of opening a
        // popup.
        row(recent, 1).findViewById(R.id.imv_item_item_file__more__choose).performClick(); // star a.pdf
        row(recent, 0).findViewById(R.id.imv_item_item_file__more__choose).performClick(); // star b.txt
        RecyclerView bookmarks = tab(2);
        assertEquals(Arrays.asList("b.txt", "a.pdf"), titles(bookmarks));

        // Clears the earlier viewer starts so that nextViewer sees only the one from the bookmark
        // tap. later() clears the double-tap guard before that tap.
        shadowOf(main).clearNextStartedActivities();
        later();
        row(bookmarks, 1).performClick();
        assertEquals(Uri.fromFile(a), nextViewer().getData());
        // Opening a.pdf again moves it to the top of Recent.
        assertEquals(Arrays.asList("a.pdf", "b.txt"), titles(recent));

        row(bookmarks, 0).findViewById(R.id.imv_item_item_file__more__choose).performClick(); // unstar b.txt
        assertEquals(Arrays.asList("a.pdf"), titles(bookmarks));
    }

    @Test
    public void storageBrowserGoesIntoFoldersUpAndOpensAFile() throws Exception {
        // One file sits two folders deep and one sits at the root, to check folders-before-files
        // order and navigation both down and up.
        put("Docs/Sub/b.pdf", 10, T);
        File a = put("a.txt", 10, T);
        start();
        Fragment manager = tile(R.id.btn_storage);
        RecyclerView rv = manager.getView().findViewById(R.id.rcv_file_manager);
        assertTrue(titles(rv).toString(), titles(rv).indexOf("Docs") < titles(rv).indexOf("a.txt"));

        row(rv, titles(rv).indexOf("Docs")).performClick();
        assertEquals(Arrays.asList("Sub"), titles(rv));
        row(rv, 0).performClick();
        assertEquals(Arrays.asList("b.pdf"), titles(rv));
        // Back first goes up one folder inside the browser; only at the root does it remove the
        // fragment, as the last check shows.
        manager.getView().findViewById(R.id.btn_back).performClick();
        assertEquals(Arrays.asList("Sub"), titles(rv));
        manager.getView().findViewById(R.id.btn_back).performClick();
        row(rv, titles(rv).indexOf("a.txt")).performClick();
        assertEquals(Uri.fromFile(a), nextViewer().getData());

        manager.getView().findViewById(R.id.btn_back).performClick();
        idle();
        assertFalse(manager.isAdded());
    }

    @Test
    public void newDocumentButtonMakesABlankDocumentOpensItAndRefreshesTheTabs() throws Exception {
        start();
        // The fab opens a popup window added through the window manager, so it is found among that
        // manager's views by the id of its Word option.
        main.findViewById(R.id.fab).performClick();
        idle();
        View popup = null;
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews()) {
            if (window.findViewById(R.id.txt_create_files__word) != null) popup = window;
        }
        popup.findViewById(R.id.txt_create_files__word).performClick();
        idle();

        // Choosing Word dismisses the popup and opens a new .docx in the viewer. The file is a zip
        // holding word/document.xml, written in the public Documents folder.
        assertFalse(popup.isAttachedToWindow());
        Intent intent = nextViewer();
        File file = new File(intent.getData().getPath());
        assertTrue(file.getName().endsWith(".docx"));
        try (ZipFile zip = new ZipFile(file)) {
            assertTrue(zip.getEntry("word/document.xml") != null);
        }
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), file.getParentFile());

        RecyclerView recent = tab(1);
        // Recent stays empty while the viewer is open. The RESULT_OK result fed back for that
        // request is what refreshes Recent, All documents and Docx.
        assertEquals(0, titles(recent).size());
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(file.getName()), titles(recent));
        assertEquals(Arrays.asList(file.getName()), titles(list(tile(R.id.btn_all_document))));
        assertEquals(Arrays.asList(file.getName()), titles(list(tile(R.id.btn_docx))));
    }
}
