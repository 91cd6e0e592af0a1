/*
 * Robolectric tests of the app's start, run in a fixed order within each test. Each test builds
 * SplashActivity2 from an intent and answers whatever it shows or starts. It then builds
 * MainActivity2 from the intent the splash started and checks its tabs, banner slot, home tiles
 * and dialog. Each test gets a fresh application, and newDevice puts it on a device with a primary
 * external volume whose all-files access is not yet given. Permissions and the premium flag are
 * set before the splash is built, and access is granted before a Settings result is delivered, so
 * the activity sees the new state when it handles that result.
 */
package com.zaldaza.documentreader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sysafen.viewer.screen.activity_music.FirstActivity;
import com.wellelor.modul.safebox.base.DialogMessage;
import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.ads.CheckAPP;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.activities.ViewEditorActivity;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.fragments.FileManagerFragment;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.fragments.FileReaderPdfFragment;
import com.zaldaza.documentreader.pdfconventer.PdfConventerActivity;
import com.zaldaza.myvideo.ListVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** The launcher start: splash, storage access, the four tabs and what Home opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Reassigned by newDevice before every test, so no state carries from one test to the next.
     */
    private Application app;

    @Before
    public void newDevice() {
        app = RuntimeEnvironment.getApplication();
        // Registers a primary external storage directory, so code that asks the Environment for
        // external storage finds a volume.
        ShadowEnvironment.addExternalDir("emulated/0");
        // With the all-files op at MODE_DEFAULT, the platform decides access by whether
        // MANAGE_EXTERNAL_STORAGE is granted. The app therefore starts without access, and tests
        // turn it on with grantPermissions.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
    }

    /**
     * Runs create, start and resume, then advances the main looper's clock by three seconds so
     * that tasks the splash posted with a delay up to then have run before the caller inspects it.
     */
    private Activity launch(Intent intent) {
        Activity splash = Robolectric.buildActivity(SplashActivity2.class, intent).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return splash;
    }

    @Test
    public void launcherAsksForStorageAccessThenShowsTheFourTabs() {
        // The package's own launcher intent, as the home screen would send it.
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Dialog permission = ShadowDialog.getLatestDialog();
        assertTrue(permission.isShowing());
        // Pressing the prompt's OK button is expected to send the user to the system page for
        // all-files access.
        permission.findViewById(R.id.tv_ok).performClick();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());

        // The grant must come before receiveResult; the result handler checks access, not the
        // result code alone.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        shadowOf(splash).receiveResult(settings, Activity.RESULT_OK, null);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), main.getComponent().getClassName());
        // The splash hands off to home and closes itself, so Back does not return to it.
        assertTrue(splash.isFinishing());

        // Home is built from the exact intent the splash produced, so any extras it set reach
        // MainActivity2.
        MainActivity2 home = Robolectric.buildActivity(MainActivity2.class, main).setup().get();
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        // The tab strip and the pager adapter must agree: four tabs and four pages.
        assertEquals(4, ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter().getCount());
        // an unpaid user gets the banner slot filled (the ad stand-in then fails to load)
        assertEquals(1, ((LinearLayout) home.findViewById(R.id.adView)).getChildCount());
    }

    @Test
    public void premiumUserSkipsTheWaitAndSeesNoBanner() {
        // Access and premium are set before the splash exists, so no prompt appears. The splash
        // finishes during setup without any looper time passing, which is the skipped wait.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        CheckAPP.setPremium(app, true);
        Activity splash = Robolectric.buildActivity(SplashActivity2.class).setup().get();
        assertTrue(splash.isFinishing());
        MainActivity2 home = Robolectric.buildActivity(MainActivity2.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The banner container stays empty for a premium user, against one child for an unpaid
        // user in the test above.
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.adView)).getChildCount());
    }

    @Test
    public void shortcutIntentOpensItsFileInTheViewer() throws Exception {
        File file = new File(app.getFilesDir(), "report.pdf");
        // Opening and closing a stream creates the file with zero bytes; only its path matters
        // here.
        new FileOutputStream(file).close();
        // The same ACTION_VIEW form a home-screen shortcut carries, with the file path under
        // "fileName" and a page index under "pageNum".
        Intent shortcut = new Intent(app, SplashActivity2.class).setAction(Intent.ACTION_VIEW)
                .putExtra("fileName", file.getAbsolutePath()).putExtra("pageNum", 0);
        Activity splash = launch(shortcut);
        Intent viewer = shadowOf(splash).getNextStartedActivity();
        assertEquals(ViewEditorActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the file as the intent's data Uri, not as an extra.
        assertEquals(file.getAbsolutePath(), viewer.getData().getPath());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeTilesOpenEachPart() {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // Runs work that setup posted to the main thread, so the home tiles are ready to click.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_pdf).performClick();
        // Fragment changes from the clicks are committed asynchronously; executing them now lets
        // findFragmentById see the result.
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(FileReaderPdfFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getClass());
        main.findViewById(R.id.btn_storage).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof FileManagerFragment);

        // This also leaves the started-activity queue empty, so each getNextStartedActivity in the
        // loop belongs to the tile just clicked.
        assertNull(shadowOf(main).getNextStartedActivity());   // no review service: the start opens nothing by itself
        // Parallel arrays: tiles[i] is expected to open opens[i].
        int[] tiles = {R.id.btn_tool_pdf, R.id.btn_music, R.id.btn_video};
        Class<?>[] opens = {PdfConventerActivity.class, FirstActivity.class, ListVideoActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(opens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void safeBoxOfferClosesWhenHomeIsRecreated() {
        // The controller is kept so the same activity can be recreated later, as on a
        // configuration change.
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().findViewById(R.id.btn_safe_box).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).isShown());
        // Recreation destroys the activity and restores its fragments from saved state; the offer
        // dialog must not come back with them.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Searches each top-level fragment's child manager, where the tabs would hold a restored
        // DialogMessage.
        for (Fragment tab : controller.get().getSupportFragmentManager().getFragments())
            for (Fragment shown : tab.getChildFragmentManager().getFragments())
                assertFalse(shown instanceof DialogMessage);
    }
}
