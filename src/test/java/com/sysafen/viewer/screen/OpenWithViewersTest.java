/*
 * Starts each viewer screen the way another app would, with ACTION_VIEW and the file's Uri and
 * type, and checks what it shows or hands on. EpubViewActivity forwards a real EPUB to
 * FolioActivity and any other file to ReadTextActivity. The package's TextView activity loads an
 * asset page in a WebView and feeds it the file text through a JavaScript bridge. MSOfiiceView
 * forwards documents to AppActivity, and an in-app open leaves a recent record. The texts helper
 * flattens a view tree's visible strings so whole screens can be compared in one string.
 */
package com.sysafen.viewer.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.folioreader.ui.FolioActivity;
import com.sysafen.viewer.R;
import com.sysafen.viewer.model.Office;
import com.sysafen.viewer.util.DatabaseManager;
import com.wxiwei.office.officereader.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Each viewer started as another app starts it: ACTION_VIEW with the file's Uri and type. */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class OpenWithViewersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes the text as UTF-8 to a file at the storage root.
     */
    private static File write(String name, String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static Intent view(File file, String type) {
        return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type);
    }

    /**
     * Main looper tasks run first so posted startActivity calls have happened; the intent is taken
     * from the application, where the shadow records starts from any activity.
     */
    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Concatenates every TextView's text depth-first, each followed by a newline; other leaf views
     * add nothing. One TextView reading ab gives ab followed by a newline.
     */
    private static String texts(android.view.View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void epubOpensInFolioReaderWithChaptersInSpineOrder() throws Exception {
        // A minimal EPUB: the manifest lists c2 before c1, and the zip stores two before one, but
        // the spine orders c1 then c2, so the text must appear in spine order.
        File book = new File(Environment.getExternalStorageDirectory(), "book.epub");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(book))) {
            String[][] entries = {
                    {"mimetype", "application/epub+zip"},
                    {"META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                            + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>"},
                    {"OEBPS/content.opf", "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\">"
                            + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>Two Chapters</dc:title></metadata>"
                            + "<manifest><item id=\"c2\" href=\"text/two.xhtml\" media-type=\"application/xhtml+xml\"/>"
                            + "<item id=\"c1\" href=\"text/one.xhtml\" media-type=\"application/xhtml+xml\"/></manifest>"
                            + "<spine><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>"},
                    {"OEBPS/text/two.xhtml", "<html><head><title>t2</title></head><body><p>Second chapter text</p></body></html>"},
                    {"OEBPS/text/one.xhtml", "<html><head><title>t1</title></head><body><p>First chapter text</p></body></html>"},
            };
            for (String[] e : entries) {
                zip.putNextEntry(new ZipEntry(e[0]));
                zip.write(e[1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        Robolectric.buildActivity(EpubViewActivity.class, view(book, "application/epub+zip")).setup();

        Intent reader = nextStarted();
        assertEquals(FolioActivity.class.getName(), reader.getComponent().getClassName());
        // FolioActivity is built from the forwarded intent, and its whole window is flattened to
        // find both chapters.
        Activity folio = Robolectric.buildActivity(FolioActivity.class, reader).setup().get();
        String shown = texts(folio.getWindow().getDecorView());
        int first = shown.indexOf("First chapter text");
        int second = shown.indexOf("Second chapter text");
        assertTrue(shown, first >= 0 && second > first);
        // The screen title comes from the package's dc:title.
        assertEquals("Two Chapters", folio.getTitle().toString());
    }

    @Test
    public void otherFileGivenToEpubViewerShowsItsTextInReadTextActivity() throws Exception {
        // A text file sent with the EPUB type is not an EPUB, so it is forwarded to
        // ReadTextActivity.
        File notes = write("notes.txt", "line one\nline two");
        Robolectric.buildActivity(EpubViewActivity.class, view(notes, "application/epub+zip")).setup();

        Intent read = nextStarted();
        assertEquals(ReadTextActivity.class.getName(), read.getComponent().getClassName());
        ReadTextActivity activity = Robolectric.buildActivity(ReadTextActivity.class, read).setup().get();
        android.view.View text = activity.findViewById(R.id.ltv_main);
        // The text loads in the background; while ltv_main is an empty TextView, texts returns
        // just a newline.
        for (int i = 0; i < 500 && texts(text).equals("\n"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The file's two lines come back each ending in a newline, plus the helper's own newline.
        assertEquals("line one\nline two\n\n", texts(text));
    }

    @Test
    public void textFileShowsInPageWithOpenWithAndShareMenu() throws Exception {
        File page = write("page.html", "<b>bold</b> & text");
        // TextView here is the package's viewer activity, not the widget; the helper names the
        // widget in full to avoid the clash.
        TextView activity = Robolectric.buildActivity(TextView.class, view(page, "text/html")).setup().get();

        ShadowWebView wv = shadowOf((WebView) activity.findViewById(R.id.wv));
        assertEquals("file:///android_asset/textviewer/index.html?file=" + Uri.encode("file://" + page.getPath(), "UTF-8"),
                wv.getLastLoadedUrl());
        // The bridge object added as Android returns the file text with a trailing newline.
        Object android = wv.getJavascriptInterface("Android");
        Method getText = android.getClass().getDeclaredMethod("getText");
        getText.setAccessible(true);
        assertEquals("<b>bold</b> & text\n", getText.invoke(android));
        // The text is then passed to showFile as a quoted string literal, with / escaped as \/ and
        // the newline as \n.
        assertEquals("showFile(\"<b>bold<\\/b> & text\\n\")", wv.getLastEvaluatedJavascript());
        String asset = new String(app.getAssets().open("textviewer/index.html").readAllBytes(), StandardCharsets.UTF_8);
        // The asset page must define showFile and read text through Android.getText().
        assertTrue(asset.contains("function showFile(text)") && asset.contains("Android.getText()"));

        // Open with re-sends the same Uri and type as ACTION_VIEW.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_open_other));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(page), open.getData());
        assertEquals("text/html", open.getType());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share_file));
        // Share starts a chooser wrapping an ACTION_SEND intent whose stream is the file Uri.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(page), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void docxOpensInOfficeViewerAndInAppOpenIsRecorded() throws Exception {
        // The content is not a real docx; the test only checks routing and the name and kind that
        // AppActivity shows.
        File doc = write("report.docx", "not really a docx");
        MSOfiiceView external = Robolectric.buildActivity(MSOfiiceView.class,
                view(doc, "application/vnd.openxmlformats-officedocument.wordprocessingml.document")).setup().get();
        Intent office = shadowOf(external).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), office.getComponent().getClassName());
        assertEquals(doc.getPath(), office.getStringExtra("filePath"));
        // The forwarding screen finishes itself once AppActivity is started.
        assertTrue(external.isFinishing());
        Activity shown = Robolectric.buildActivity(AppActivity.class, office).setup().get();
        assertEquals("report.docx\nWord document\n", texts(shown.getWindow().getDecorView()));

        Activity recentList = Robolectric.buildActivity(Activity.class).setup().get();
        // show opens the file from inside the app, here from a plain Activity.
        MSOfiiceView.show(recentList, doc.getPath(), doc.getName());
        Intent fromApp = shadowOf(recentList).getNextStartedActivity();
        MSOfiiceView inApp = Robolectric.buildActivity(MSOfiiceView.class, fromApp).setup().get();
        assertEquals(doc.getPath(), shadowOf(inApp).getNextStartedActivity().getStringExtra("filePath"));
        ArrayList<Office> recent = new DatabaseManager(app).getRecent();
        // After both opens, the recent list holds exactly one record, with this path and name.
        assertEquals(1, recent.size());
        assertEquals(doc.getPath(), recent.get(0).getPath());
        assertEquals("report.docx", recent.get(0).getName());
    }

    @Test
    public void missingTextFileLoadsTheEmptyPage() {
        // The file is never created.
        File gone = new File(Environment.getExternalStorageDirectory(), "gone.txt");
        TextView activity = Robolectric.buildActivity(TextView.class, view(gone, "text/plain")).setup().get();

        ShadowWebView wv = shadowOf((WebView) activity.findViewById(R.id.wv));
        assertTrue(wv.getLastLoadedUrl().startsWith("file:///android_asset/textviewer/index.html?file="));
        // When the file is missing, the page URL is still loaded, but no bridge is added, no
        // script is run, and the activity stays open.
        assertNull(wv.getJavascriptInterface("Android"));
        assertNull(wv.getLastEvaluatedJavascript());
        assertTrue(!activity.isFinishing());
    }
}
