package com.zaldaza.documentreader.docxreader.docx.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.wellelor.modul.safebox.PreferencesHelper;
import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils.FileUtility;
import com.zaldaza.documentreader.docxreader.docx.reader.popup.CreateFilesPopup;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.activities.ViewEditorActivity;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.fragments.FileManagerFragment;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.fragments.FileReaderAllFragment;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.fragments.FileReaderDocFragment;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.fragments.FileReaderExcelFragment;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.fragments.FileReaderPdfFragment;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.fragments.FileReaderPptFragment;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.fragments.FileReaderTxtFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class DocumentsTest {
    private File storage;

    @Before
    public void setUp() {
        PreferencesHelper.init(RuntimeEnvironment.getApplication());
        storage = Environment.getExternalStorageDirectory();
        FileUtility.mDir = storage;
    }

    private File put(String path, int size, long modified) throws Exception {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(modified);
        return file;
    }

    private void putTwoOfEachKind() throws Exception {
        long t = 1_700_000_000_000L;
        for (String ext : new String[]{"pdf", "docx", "xlsx", "pptx", "txt"}) {
            put("Download/a." + ext, 100, t);
            put("Docs/Sub/b." + ext, 5000, t + 10_000);
        }
        put("Download/photo.jpg", 10, t);
    }

    private DocsHostActivity host() {
        return Robolectric.buildActivity(DocsHostActivity.class).setup().get();
    }

    private static List<String> titles(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.txv_item_item_file__title)).getText().toString());
        }
        return names;
    }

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

    private static void clickMenu(int id) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        idle();
    }

    @Test
    public void eachListShowsItsKindsFilesFromStorage() throws Exception {
        putTwoOfEachKind();
        DocsHostActivity host = host();
        Fragment[] fragments = {new FileReaderPdfFragment(), new FileReaderDocFragment(), new FileReaderExcelFragment(),
                new FileReaderPptFragment(), new FileReaderTxtFragment()};
        String[] exts = {"pdf", "docx", "xlsx", "pptx", "txt"};
        for (int i = 0; i < fragments.length; i++) {
            host.show(fragments[i]);
            // date order, newest first
            assertEquals(Arrays.asList("b." + exts[i], "a." + exts[i]), titles(list(fragments[i])));
        }
        FileReaderAllFragment all = new FileReaderAllFragment();
        host.show(all);
        assertEquals(10, titles(list(all)).size());
        assertFalse(titles(list(all)).contains("photo.jpg"));
        View row = list(fragments[0]).getChildAt(0);
        assertEquals("4.9 KB", ((TextView) row.findViewById(R.id.txv_item_item_file__detail)).getText().toString());
    }

    @Test
    public void emptyStorageShowsTheEmptyState() {
        DocsHostActivity host = host();
        FileReaderDocFragment doc = new FileReaderDocFragment();
        host.show(doc);
        assertEquals(View.VISIBLE, doc.getView().findViewById(R.id.rll_fragment_file__no_file).getVisibility());
        assertEquals(View.GONE, list(doc).getVisibility());
    }

    @Test
    public void searchNarrowsTheListAndClearingShowsAllAgain() throws Exception {
        putTwoOfEachKind();
        DocsHostActivity host = host();
        FileReaderAllFragment all = new FileReaderAllFragment();
        host.show(all);
        EditText search = all.getView().findViewById(R.id.edit_search_file);
        search.setText("B.PD");
        assertEquals(Arrays.asList("b.pdf"), titles(list(all)));
        search.setText("nothing");
        assertEquals(View.VISIBLE, all.getView().findViewById(R.id.rll_fragment_file__no_file).getVisibility());
        search.setText("");
        assertEquals(10, titles(list(all)).size());
    }

    @Test
    public void sortByNameIsKeptForTheNextVisit() throws Exception {
        long t = 1_700_000_000_000L;
        put("Download/a.pdf", 10, t + 20_000);
        put("Download/c.pdf", 10, t + 10_000);
        put("Download/b.pdf", 10, t);
        DocsHostActivity host = host();
        FileReaderPdfFragment pdf = new FileReaderPdfFragment();
        host.show(pdf);
        assertEquals(Arrays.asList("a.pdf", "c.pdf", "b.pdf"), titles(list(pdf)));
        pdf.getView().findViewById(R.id.btn_filter_file).performClick();
        clickMenu(R.id.filter_name);
        assertEquals(Arrays.asList("a.pdf", "b.pdf", "c.pdf"), titles(list(pdf)));
        assertEquals(1, PreferencesHelper.getInt("KEY_FILTER_BY_STATE", 2));

        FileReaderPdfFragment again = new FileReaderPdfFragment();
        host.show(again);
        assertEquals(Arrays.asList("a.pdf", "b.pdf", "c.pdf"), titles(list(again)));
    }

    @Test
    public void rowPopupOpensSharesDetailsAndPinsAShortcut() throws Exception {
        File file = put("Download/report.pdf", 2048, 1_700_000_000_000L);
        DocsHostActivity host = host();
        FileReaderPdfFragment pdf = new FileReaderPdfFragment();
        host.show(pdf);
        View more = row(list(pdf), 0).findViewById(R.id.imv_item_item_file__more__choose);

        more.performClick();
        clickMenu(R.id.mn_open);
        Intent viewer = shadowOf(host).getNextStartedActivity();
        assertEquals(ViewEditorActivity.class.getName(), viewer.getComponent().getClassName());

        more.performClick();
        clickMenu(R.id.mn_share);
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("report.pdf"));

        more.performClick();
        clickMenu(R.id.mn_detail);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.contains("report.pdf") && message.contains("2 KB"));

        more.performClick();
        clickMenu(R.id.mn_create_short_cut);
        assertEquals(Arrays.asList(file), host.shortcuts);
    }

    @Test
    public void rowPopupRenamesAndDeletes() throws Exception {
        put("Download/a.docx", 10, 1_700_000_000_000L);
        File b = put("Download/b.docx", 10, 1_700_000_010_000L);
        DocsHostActivity host = host();
        FileReaderDocFragment doc = new FileReaderDocFragment();
        host.show(doc);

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
        assertFalse(b.exists());
        assertEquals(Arrays.asList("renamed.docx"), titles(list(doc)));
    }

    @Test
    public void openingAFileShowsItInTheViewerAndAddsItToRecent() throws Exception {
        put("Download/sheet.xlsx", 10, 1_700_000_000_000L);
        DocsHostActivity host = host();
        host.show(host.recentFragment);
        FileReaderExcelFragment xls = new FileReaderExcelFragment();
        host.show(xls);
        row(list(xls), 0).performClick();

        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(new File(storage, "Download/sheet.xlsx")), intent.getData());
        assertTrue(intent.getBooleanExtra("STARTED_FROM_EXPLORER", false));
        ViewEditorActivity viewer = Robolectric.buildActivity(ViewEditorActivity.class, intent).setup().get();
        String shown = ((TextView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertTrue(shown, shown.contains("sheet.xlsx") && shown.contains("Excel spreadsheet"));
        assertEquals(Arrays.asList("sheet.xlsx"), titles(host.recentFragment.getView().findViewById(R.id.rcv_saved_files)));
    }

    @Test
    public void recentAndBookmarkTabsListNewestFirstAndOpen() throws Exception {
        File a = put("Download/a.pdf", 10, 1_700_000_000_000L);
        File b = put("Download/b.txt", 10, 1_700_000_000_000L);
        DocsHostActivity host = host();
        host.show(host.recentFragment);
        host.show(host.bookmarkFragment);
        host.onItemClick(a);
        host.onItemClick(b);
        RecyclerView recent = host.recentFragment.getView().findViewById(R.id.rcv_saved_files);
        RecyclerView bookmarks = host.bookmarkFragment.getView().findViewById(R.id.rcv_saved_files);
        assertEquals(Arrays.asList("b.txt", "a.pdf"), titles(recent));

        row(recent, 1).findViewById(R.id.imv_item_item_file__more__choose).performClick();
        titles(recent);
        row(recent, 0).findViewById(R.id.imv_item_item_file__more__choose).performClick();
        assertEquals(Arrays.asList("b.txt", "a.pdf"), titles(bookmarks));

        shadowOf(host).clearNextStartedActivities();
        row(bookmarks, 1).performClick();
        assertEquals(Uri.fromFile(a), shadowOf(host).getNextStartedActivityForResult().intent.getData());
        assertEquals(Arrays.asList("a.pdf", "b.txt"), titles(recent));

        row(bookmarks, 0).findViewById(R.id.imv_item_item_file__more__choose).performClick();
        assertEquals(Arrays.asList("a.pdf"), titles(bookmarks));
    }

    @Test
    public void storageBrowserGoesIntoFoldersUpAndOpensAFile() throws Exception {
        put("Docs/Sub/b.pdf", 10, 1_700_000_000_000L);
        put("a.txt", 10, 1_700_000_000_000L);
        DocsHostActivity host = host();
        FileManagerFragment manager = new FileManagerFragment();
        host.show(manager);
        RecyclerView rv = manager.getView().findViewById(R.id.rcv_file_manager);
        assertTrue(titles(rv).toString(), titles(rv).indexOf("Docs") < titles(rv).indexOf("a.txt"));

        row(rv, titles(rv).indexOf("Docs")).performClick();
        assertEquals(Arrays.asList("Sub"), titles(rv));
        row(rv, 0).performClick();
        assertEquals(Arrays.asList("b.pdf"), titles(rv));
        manager.getView().findViewById(R.id.btn_back).performClick();
        assertEquals(Arrays.asList("Sub"), titles(rv));
        manager.getView().findViewById(R.id.btn_back).performClick();
        assertTrue(titles(rv).contains("a.txt"));

        row(rv, titles(rv).indexOf("a.txt")).performClick();
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(new File(storage, "a.txt")), intent.getData());

        manager.getView().findViewById(R.id.btn_back).performClick();
        idle();
        assertFalse(manager.isAdded());
    }

    @Test
    public void newDocumentPopupMakesABlankDocumentAndOpensIt() {
        DocsHostActivity host = host();
        CreateFilesPopup popup = new CreateFilesPopup(host);
        popup.showAtLocation(host.getWindow().getDecorView(), android.view.Gravity.BOTTOM, 0, 0);
        popup.getContentView().findViewById(R.id.txt_create_files__word).performClick();

        assertFalse(popup.isShowing());
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        File file = new File(started.intent.getData().getPath());
        assertTrue(file.exists() && file.getName().endsWith(".docx"));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), file.getParentFile());
    }
}
