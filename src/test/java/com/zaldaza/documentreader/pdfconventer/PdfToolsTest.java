/*
 * Exercises the app's PDF tools under Robolectric on files built in setUp with the com.lowagie PDF
 * library: report.pdf with three pages and two images, notes.pdf with two pages, and locked.pdf,
 * an AES-128 encrypted copy of notes.pdf. Each test opens the hub, taps a tool's row, starts the
 * screen named by the intent the hub sent, and picks files by matching the _data column of the
 * list's cursor. The produced files are then read back with PdfReader. Tools that finish on a
 * background task are waited for with await, which polls until a finished, non-progress
 * AlertDialog shows.
 */
package com.zaldaza.documentreader.pdfconventer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.providers.media.MediaProvider;
import com.lowagie.text.Chapter;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.exceptions.BadPasswordException;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.SimpleBookmark;
import com.lowagie.text.pdf.TextField;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.activities.ViewEditorActivity;
import com.zaldaza.documentreader.pdfconventer.ui.activity.ListPdfActivity;
import com.zaldaza.documentreader.pdfconventer.ui.activity.ListPdfActivityMultiChoice;
import com.zaldaza.documentreader.pdfconventer.ui.activity.MergingActivity;
import com.zaldaza.documentreader.pdfconventer.ui.activity.MyPDFActivity;
import com.zaldaza.documentreader.pdfconventer.ui.activity.RotateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** The local PDF tools, reached from the hub as the user reaches them, on PDFs made here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // CompressTask re-encodes images through Bitmap
public class PdfToolsTest {
    /**
     * dir is the Download folder that every source file is written to and most outputs land in;
     * jpeg is kept so the images test can reuse it.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final File dir = new File(Environment.getExternalStorageDirectory(), "Download");
    private byte[] jpeg;

    @Before
    public void setUp() throws Exception {
        dir.mkdirs();
        BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        // Fills the 600 by 400 image with a varied pixel pattern rather than one colour, so its
        // JPEG and PNG encodings carry real image data.
        for (int x = 0; x < 600; x++) for (int y = 0; y < 400; y++) image.setRGB(x, y, ((x * 7) ^ (y * 13)) * 31);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        jpeg = out.toByteArray();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image.getSubimage(0, 0, 600, 200), "png", png); // a Flate image in the PDF
        // report.pdf gets three pages, the JPEG image and the PNG image; notes.pdf gets two pages
        // and no images.
        makePdf("report.pdf", 3, jpeg, png.toByteArray());
        makePdf("notes.pdf", 2);
        // locked.pdf has the user password that the unlock test types, the app name as owner
        // password, and printing as its only permission.
        PdfStamper stamper = new PdfStamper(new PdfReader(new File(dir, "notes.pdf").getPath()),
                new FileOutputStream(new File(dir, "locked.pdf")));
        stamper.setEncryption("secret".getBytes(), app.getString(R.string.app_name).getBytes(),
                PdfWriter.ALLOW_PRINTING, PdfWriter.ENCRYPTION_AES_128);
        stamper.close();
        // Registers MediaProvider under the "media" authority, so the list screens' media queries
        // have a provider that answers them.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    @Test
    public void openShowsThePdfInTheViewerAndAsksForTheEncryptedOnesPassword() {
        ListPdfActivity list = fromHub(R.id.openPdf, ListPdfActivity.class);
        // A plain PDF goes straight to the viewer with its file Uri. An encrypted one first shows
        // an alert, and accepting it opens the password dialog.
        tapRow(list, "report.pdf");
        Intent viewer = shadowOf(list).getNextStartedActivity();
        assertEquals(ViewEditorActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(dir, "report.pdf")), viewer.getData());

        tapRow(list, "locked.pdf");
        assertEquals("Please unlock PDF first", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.password_text));
    }

    @Test
    public void compressWritesASmallerCopyAndShowsTheResult() throws Exception {
        ListPdfActivity list = fromHub(R.id.compressPdf, ListPdfActivity.class);
        tapRow(list, "report.pdf");
        // Tapping a file opens a dialog whose txtCompress option starts the compression task.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtCompress).performClick();
        await(() -> resultDialog() != null);
        // The output name begins with "report" plus the compressed string, and exactly one such
        // file must exist.
        File[] out = dir.listFiles((d, n) -> n.startsWith("report" + app.getString(R.string.compressed)));
        assertEquals(1, out.length);
        assertTrue(out[0].length() < new File(dir, "report.pdf").length());
        PdfReader compressed = new PdfReader(out[0].getPath());
        assertEquals(3, compressed.getNumberOfPages());
        // Walks every object index in the xref table. Each image stream must now be DCT (JPEG)
        // encoded, which shows that the Flate image from the PNG was re-encoded.
        for (int i = 0; i < compressed.getXrefSize(); i++) {
            PdfObject object = compressed.getPdfObject(i);
            if (object instanceof PRStream && PdfName.IMAGE.equals(((PRStream) object).get(PdfName.SUBTYPE)))
                assertEquals(PdfName.DCTDECODE, ((PRStream) object).get(PdfName.FILTER));
        }
        assertEquals(app.getString(R.string.finish), shadowOf(resultDialog()).getTitle());
    }

    @Test
    public void mergeWritesThePagesOfEachSourceInOrderAndRecordsIt() throws Exception {
        ListPdfActivityMultiChoice choice = fromHub(R.id.mergePdf, ListPdfActivityMultiChoice.class);
        // item_merge toggles a row's selection; report is picked before notes, so its pages come
        // first.
        rowView(choice.findViewById(R.id.listView), "report.pdf").findViewById(R.id.item_merge).performClick();
        rowView(choice.findViewById(R.id.listView), "notes.pdf").findViewById(R.id.item_merge).performClick();
        choice.findViewById(R.id.txtMerge).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.inputName)).setText("both");
        name.findViewById(R.id.dialogButtonOK).performClick();
        // MergingActivity does the work; it is built from the intent the choice screen started
        // after the name dialog.
        Robolectric.buildActivity(MergingActivity.class,
                shadowOf(choice).getNextStartedActivity()).setup().get();
        await(() -> resultDialog() != null);

        File out = new File(Environment.getExternalStorageDirectory(), "PDFConverter/Merge/both.pdf");
        PdfReader merged = new PdfReader(out.getPath());
        // 3 pages plus 2 pages gives 5. Page 3 is report's last page and page 4 is notes' first
        // page.
        assertEquals(5, merged.getNumberOfPages());
        PdfTextExtractor text = new PdfTextExtractor(merged);
        assertTrue(text.getTextFromPage(3).contains("report.pdf page 3"));
        assertTrue(text.getTextFromPage(4).contains("notes.pdf page 1"));
        List<Map<String, Object>> bookmarks = SimpleBookmark.getBookmarkList(merged);
        assertEquals(2, bookmarks.size());
        // Both sources' first-page bookmarks survive, and the second now points to page 4; its
        // "Page" value starts with the page number and a space.
        assertTrue(((String) bookmarks.get(1).get("Page")).startsWith("4 "));
        // The fields are named by page count, field3 and field2, so the two names differ and both
        // survive the merge.
        assertEquals(2, merged.getAcroFields().getAllFields().size());
        // The merged file's path is recorded in the "myPDF" set of the preferences named after the
        // app.
        assertTrue(app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE)
                .getStringSet("myPDF", null).contains(out.getPath()));
    }

    @Test
    public void splitWritesOneFilePerPage() throws Exception {
        ListPdfActivity list = fromHub(R.id.splitPdf, ListPdfActivity.class);
        tapRow(list, "report.pdf");
        // Splitting needs only the confirmation and runs on the main looper, so the parts exist
        // right after idle. report.pdf gives report1.pdf to report3.pdf.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int page = 1; page <= 3; page++) {
            PdfReader part = new PdfReader(new File(dir, "report" + page + ".pdf").getPath());
            assertEquals(1, part.getNumberOfPages());
            assertTrue(new PdfTextExtractor(part).getTextFromPage(1).contains("report.pdf page " + page));
        }
    }

    @Test
    public void splitAndProtectKeepASourceWithAnUpperCaseExtension() throws Exception {
        // A source named with an upper-case .PDF extension: split keeps the case in its parts, for
        // example SCAN2.PDF.
        makePdf("SCAN.PDF", 2);
        tapRow(fromHub(R.id.splitPdf, ListPdfActivity.class), "SCAN.PDF");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, new PdfReader(new File(dir, "SCAN2.PDF").getPath()).getNumberOfPages());
        // Dismissed so that the following await waits for the protect task's own dialog rather
        // than the split result.
        resultDialog().dismiss();
        tapRow(fromHub(R.id.protectPdf, ListPdfActivity.class), "SCAN.PDF");
        enterPassword("pa55");
        await(() -> resultDialog() != null);
        // Protecting must leave the source readable without a password and still at two pages.
        assertEquals(2, new PdfReader(new File(dir, "SCAN.PDF").getPath()).getNumberOfPages());
    }

    @Test
    public void rotateSavesACopyWithEveryPageTurned() throws Exception {
        ListPdfActivity list = fromHub(R.id.rotatePdf, ListPdfActivity.class);
        tapRow(list, "report.pdf");
        RotateActivity rotate = Robolectric.buildActivity(RotateActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Picks 180 degrees; the copy report_rotated.pdf is written by the time the tap returns,
        // with every page turned.
        rotate.findViewById(R.id.radio_btn_180).performClick();
        rotate.findViewById(R.id.btnRotate).performClick();
        PdfReader rotated = new PdfReader(new File(dir, "report_rotated.pdf").getPath());
        assertEquals(3, rotated.getNumberOfPages());
        for (int page = 1; page <= 3; page++) assertEquals(180, rotated.getPageRotation(page));
    }

    @Test
    public void protectWritesACopyThatOpensOnlyWithThePassword() throws Exception {
        ListPdfActivity list = fromHub(R.id.protectPdf, ListPdfActivity.class);
        tapRow(list, "notes.pdf");
        enterPassword("pa55");
        File out = new File(dir, "notes_encrypted.pdf");
        await(() -> resultDialog() != null);
        try {
            // Opening without the password must throw BadPasswordException, so reaching fail means
            // the copy was not encrypted.
            new PdfReader(out.getPath());
            fail("opened without the password");
        } catch (BadPasswordException expected) {
        }
        assertEquals(2, new PdfReader(out.getPath(), "pa55".getBytes()).getNumberOfPages());
    }

    @Test
    public void unlockWithTheRightPasswordWritesACopyWithoutOne() throws Exception {
        ListPdfActivity list = fromHub(R.id.unlockPdf, ListPdfActivity.class);
        tapRow(list, "locked.pdf");
        enterPassword("secret");
        await(() -> resultDialog() != null);
        // The right password yields locked_decrypted.pdf, unencrypted and with both pages.
        PdfReader unlocked = new PdfReader(new File(dir, "locked_decrypted.pdf").getPath());
        assertFalse(unlocked.isEncrypted());
        assertEquals(2, unlocked.getNumberOfPages());
    }

    @Test
    public void unlockRefusesAWrongOrEmptyPassword() {
        ListPdfActivity list = fromHub(R.id.unlockPdf, ListPdfActivity.class);
        // Tries one wrong password and one empty password. Each shows the error message, and the
        // dialog is dismissed so the next round's await sees a new one.
        for (String wrong : new String[]{"guess", ""}) {
            tapRow(list, "locked.pdf");
            enterPassword(wrong);
            await(() -> resultDialog() != null);
            assertEquals(app.getString(R.string.error_occurred), shadowOf(resultDialog()).getMessage());
            resultDialog().dismiss();
        }
        // Neither attempt may leave a decrypted copy behind.
        assertFalse(new File(dir, "locked_decrypted.pdf").exists());
    }

    @Test
    public void imagesBecomeOnePdfThatOpensInTheViewer() throws Exception {
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "photo.jpg"))) {
            out.write(jpeg);
        }
        // Two images of different sizes, 600 by 400 and 200 by 300, so each page's size shows
        // which image it holds.
        ImageIO.write(new BufferedImage(200, 300, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "small.png"));
        MyPDFActivity images = fromHub(R.id.jpgToPDF, MyPDFActivity.class);
        tapRow(images.findViewById(R.id.listView), "photo.jpg");
        tapRow(images.findViewById(R.id.listView), "small.png");
        images.findViewById(R.id.btnCreatePdf).performClick();

        Intent viewer = shadowOf(images).getNextStartedActivity();
        assertEquals(ViewEditorActivity.class.getName(), viewer.getComponent().getClassName());
        PdfReader pdf = new PdfReader(viewer.getData().getPath());
        assertEquals(2, pdf.getNumberOfPages());
        String sizes = pdf.getPageSize(1).getWidth() + "x" + pdf.getPageSize(1).getHeight() + " "
                + pdf.getPageSize(2).getWidth() + "x" + pdf.getPageSize(2).getHeight();
        // Each page is sized to its image in points. The order of the two pages is not fixed, so
        // either order is accepted.
        assertTrue(sizes, sizes.equals("600.0x400.0 200.0x300.0") || sizes.equals("200.0x300.0 600.0x400.0"));
    }

    @Test
    public void encryptedOrPlainFilesAreTurnedAwayWhereTheCodeSays() {
        // Protect turns away an encrypted file, unlock turns away a plain one, and merge turns
        // away a selection that includes an encrypted file.
        ListPdfActivity protect = fromHub(R.id.protectPdf, ListPdfActivity.class);
        tapRow(protect, "locked.pdf");
        assertEquals("This PDF was encrypted", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ListPdfActivity unlock = fromHub(R.id.unlockPdf, ListPdfActivity.class);
        tapRow(unlock, "notes.pdf");
        assertEquals("This PDF has no password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ListPdfActivityMultiChoice choice = fromHub(R.id.mergePdf, ListPdfActivityMultiChoice.class);
        rowView(choice.findViewById(R.id.listView), "notes.pdf").findViewById(R.id.item_merge).performClick();
        rowView(choice.findViewById(R.id.listView), "locked.pdf").findViewById(R.id.item_merge).performClick();
        choice.findViewById(R.id.txtMerge).performClick();
        assertEquals("Please unlock PDF(s) first", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Starts the hub, taps its row and starts the screen the row opens with the intent it sent. */
    private <T extends Activity> T fromHub(int row, Class<T> screen) {
        // A new hub is built for each call; the row's intent must name the expected screen class,
        // which is then built from that intent.
        PdfConventerActivity hub = Robolectric.buildActivity(PdfConventerActivity.class).setup().get();
        hub.findViewById(row).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void tapRow(ListPdfActivity list, String name) {
        tapRow(list.findViewById(R.id.listView), name);
    }

    private void tapRow(ListView listView, String name) {
        int position = position(listView, name);
        // Clicks through the ListView with a freshly made row view, then idles so any dialog or
        // intent the click posts is in place.
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position,
                listView.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View rowView(ListView listView, String name) {
        return listView.getAdapter().getView(position(listView, name), null, listView);
    }

    private int position(ListView listView, String name) {
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // Adapter items are cursors on MediaStore rows. Matching "/" plus the name on the
            // _data path keeps "report.pdf" from matching a longer name that merely ends the same
            // way.
            Cursor row = (Cursor) listView.getAdapter().getItem(i);
            if (row.getString(row.getColumnIndexOrThrow("_data")).endsWith("/" + name)) return i;
        }
        throw new AssertionError(name + " is not listed");
    }

    private void enterPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password_text)).setText(password);
        dialog.findViewById(R.id.dialogButtonOK).performClick();
    }

    /** The dialog a task shows when it has finished (its progress dialog is an AlertDialog too). */
    private static AlertDialog resultDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null while the latest dialog is the progress dialog or has been dismissed, so a
        // previous result does not count as finished.
        return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing() ? dialog : null;
    }

    private static void await(BooleanSupplier done) {
        // Up to 500 rounds of 20 ms, about ten seconds. Each idle runs what the background task
        // posted back to the main thread.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the task did not finish", done.getAsBoolean());
    }

    /** Each PDF has a bookmark on its first page and a form field. */
    private void makePdf(String name, int pages, byte[]... images) throws Exception {
        Document document = new Document();
        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(new File(dir, name)));
        document.open();
        for (int page = 1; page <= pages; page++) {
            if (page > 1) document.newPage();
            // Page 1 is a Chapter, which creates the bookmark; later pages are plain paragraphs.
            // Every page carries the text "name page N" that the split and merge tests look for.
            document.add(page > 1 ? new Paragraph(name + " page " + page) : new Chapter(name + " page 1", 1));
        }
        // One text field is named "field" plus the page count, so sources with different page
        // counts have different field names.
        writer.addAnnotation(new TextField(writer, new Rectangle(50, 50, 200, 80), "field" + pages).getTextField());
        // Images, when given, are added after all the text pages.
        for (byte[] image : images) document.add(Image.getInstance(image));
        document.close();
    }
}
