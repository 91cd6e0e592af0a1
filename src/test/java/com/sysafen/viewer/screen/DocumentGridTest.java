/*
 * Starts the older document screens as the home grid and recent list would, then checks the
 * intents they launch. Fragments are hosted in a bare FragmentActivity and committed at once, so
 * their views exist straight away. ListFile scans external storage in the background for the two
 * endings in its extras, so its adapter is polled for. The recent test fills DatabaseManager first
 * and reads back the order it returns, so list positions line up with names.
 */
package com.sysafen.viewer.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.sysafen.viewer.R;
import com.sysafen.viewer.model.Office;
import com.sysafen.viewer.util.DatabaseManager;
import com.wxiwei.office.officereader.AppActivity;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.activities.ViewEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The older document screens, started as Fragment_Home and AdapterViewPager would start them. */
@RunWith(RobolectricTestRunner.class)
public class DocumentGridTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Creates Documents/name under external storage, with the name itself as content.
     */
    private static File put(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Documents/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), name.getBytes());
        return file;
    }

    @Test
    public void homeGridTileOpensListFileForBothEndings() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment_Home home = new Fragment_Home();
        // commitNow attaches the fragment at once, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        GridView grid = home.getView().findViewById(R.id.gridView);
        assertEquals(9, grid.getAdapter().getCount());

        // Tile 2 of the nine opens ListFile for Word files with both endings as extras.
        shadowOf(grid).performItemClick(2);
        Intent list = shadowOf(host).getNextStartedActivity();
        assertEquals(ListFile.class.getName(), list.getComponent().getClassName());
        assertEquals("WORD", list.getSerializableExtra("title"));
        assertEquals(".doc", list.getSerializableExtra("endWith1"));
        assertEquals(".docx", list.getSerializableExtra("endWith2"));
    }

    @Test
    public void listFileFindsBothEndingsAndOpensTappedFileInOfficeViewer() throws Exception {
        File doc = put("report.docx");
        // The xlsx file matches neither ending and must not be listed.
        put("sheet.xlsx");
        Intent intent = new Intent(app, ListFile.class)
                .putExtra("title", "WORD").putExtra("endWith1", ".doc").putExtra("endWith2", ".docx");
        ListFile activity = Robolectric.buildActivity(ListFile.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listFile);
        // The adapter appears only after the background scan; this polls up to 500 times, 10 ms
        // apart.
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        Intent office = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), office.getComponent().getClassName());
        assertEquals(doc.getPath(), office.getStringExtra("filePath"));
        // The tapped file's .docx ending is also accepted by DatabaseManager.checkExtension.
        assertTrue(new DatabaseManager(app).checkExtension("other.docx"));
    }

    @Test
    public void recentOpensFilesInTheAppsViewersAndDropsMissingFile() throws Exception {
        File doc = put("report.docx");
        File pdf = put("paper.pdf");
        DatabaseManager db = new DatabaseManager(app);
        // A path that does not exist, so a tap on it should drop the record.
        db.insertData("gone.docx", "/nowhere/gone.docx");
        db.insertData("report.docx", doc.getPath());
        db.insertData("paper.pdf", pdf.getPath());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment_Recent recent = new Fragment_Recent();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recent).commitNow();
        ListView list = recent.getView().findViewById(R.id.listFile);
        List<String> rows = new ArrayList<>();
        // The names come from getRecent in its own order, which the list shows too, so indexOf
        // gives each row's position.
        for (Office o : db.getRecent()) rows.add(o.getName());
        assertEquals(3, list.getAdapter().getCount());

        // A PDF opens in ViewEditorActivity with a file Uri as its data.
        shadowOf(list).performItemClick(rows.indexOf("paper.pdf"));
        Intent viewer = shadowOf(host).getNextStartedActivity();
        assertEquals(ViewEditorActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Uri.fromFile(pdf), viewer.getData());

        // A docx opens in MSOfiiceView with action a and the path extra.
        shadowOf(list).performItemClick(rows.indexOf("report.docx"));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(MSOfiiceView.class.getName(), opened.getComponent().getClassName());
        assertEquals("a", opened.getAction());
        assertEquals(doc.getPath(), opened.getStringExtra("path"));

        shadowOf(list).performItemClick(rows.indexOf("gone.docx"));
        // Only the missing file's record is removed; the existing file's record stays.
        assertFalse(db.checkRecent("/nowhere/gone.docx"));
        assertTrue(db.checkRecent(doc.getPath()));
    }
}
