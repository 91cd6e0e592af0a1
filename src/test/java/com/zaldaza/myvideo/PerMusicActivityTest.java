/*
 * Drives PerMusicActivity through two trips to the system's all-files access page. A cancelled
 * first trip is expected to swap the ll_per panel for ll_per1. A second trip, started from the
 * settings button with access granted, is expected to open ListVideoActivity and close the prompt.
 */
package com.zaldaza.myvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PerMusicActivityTest {
    @Test
    public void promptAsksForAccessThenOpensTheList() {
        Application app = RuntimeEnvironment.getApplication();
        // the device's storage, whose all-files access is not given yet
        ShadowEnvironment.addExternalDir("emulated/0");
        // MODE_DEFAULT leaves access to the MANAGE_EXTERNAL_STORAGE grant, which is withheld until
        // the second trip.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        PerMusicActivity activity = Robolectric.buildActivity(PerMusicActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.btn_allow).performClick();
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        // Returning cancelled without any grant is the case of a user who leaves the page without
        // allowing access.
        shadow.receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_per).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_per1).getVisibility());

        activity.findViewById(R.id.btn_go_to_setting).performClick();
        settings = shadow.getNextStartedActivity();
        // Granted before the result arrives, so the activity finds access when it handles
        // RESULT_OK.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        shadow.receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(ListVideoActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
