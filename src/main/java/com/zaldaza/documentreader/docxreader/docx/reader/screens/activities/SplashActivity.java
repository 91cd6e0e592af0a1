/*
 * Entry screen that decides where the app goes next. Users with the stored premium flag go to
 * launchMain, and the others go to createTimer. In launchMain, an intent with a non-empty fileName
 * extra is passed to FileUtility.openFile and the screen closes. Otherwise it shows
 * IntroductionActivity or opens MainActivity2 once storage access is granted, using
 * DialogPermissionRequired when it is not. Both result callbacks are keyed on PERMISSION_EXTERNAL,
 * and each success path opens the main screen and finishes.
 */
package com.zaldaza.documentreader.docxreader.docx.reader.screens.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils.FileUtility;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils.SharedPreferencesUtility;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils.StorageUtils;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.ocr.general.PermissionUtils;
import com.zaldaza.documentreader.premium.DialogPermissionRequired;
import com.zaldaza.documentreader.ui.MainActivity2;

import java.io.File;

public class SplashActivity extends Activity {

    /**
     * Seconds handed to createTimer for users without premium.
     */
    private static final long COUNTER_TIME = 3;
    /**
     * Request code shared by the permission helpers and both result callbacks; results under any
     * other code are passed on untouched.
     */
    public static final int PERMISSION_EXTERNAL = 0x111111;

    private View progressBar;
    private long secondsRemaining;
    private File mFile;

    /**
     * Read from the pageNum extra, defaulting to -1 when that extra is missing.
     */
    private int pageNum = -1;
    private StorageUtils mStorageUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initView();
        // Runs on every launch, before the premium branch.
        SharedPreferencesUtility.setTimeRateCurrent(this, System.currentTimeMillis());
        // The flag lives in a private preferences file named by the app_name string; a missing key
        // counts as not premium.
        SharedPreferences preferences = this.getSharedPreferences(this.getString(R.string.app_name), Context.MODE_PRIVATE);
        boolean isPremium = preferences.getBoolean("premium", false);
        if (isPremium) {
            launchMain();
        } else {
            createTimer(COUNTER_TIME);
        }

    }

    private void initView() {
    }

    private void createTimer(long seconds) {
    }

    private void launchMain() {
        // A null intent, a missing extra or an empty string each skip file opening and fall
        // through to the normal start flow.
        if (getIntent() != null && getIntent().getStringExtra("fileName") != null && !getIntent().getStringExtra("fileName").equals("")) {
            try {
                String fileName = getIntent().getStringExtra("fileName");
                mFile = new File(fileName);
                mStorageUtils = new StorageUtils(this);
                pageNum = getIntent().getIntExtra("pageNum", -1);
                // Any exception from building or opening the file still ends in finish, so a bad
                // path just closes the splash.
                FileUtility.openFile(this, mFile, 0);
                finish();
            } catch (Exception e) {
                finish();
            }

        } else {
            // While the stored check flag is false, the introduction screen comes first and this
            // screen closes.
            if (!SharedPreferencesUtility.getCheckPermission(this)) {
                startActivity(new Intent(this, IntroductionActivity.class));
                finish();
            } else {
                // The dialog appears only when isPermission1 returns false.
                if (PermissionUtils.isPermission1(PERMISSION_EXTERNAL, this)) {
                    openMainActivity();
                    finish();
                } else {
                    // Show Dialog if Permission had not been allowed
                    DialogPermissionRequired dialog = new DialogPermissionRequired(this, new DialogPermissionRequired.PermissionRequiredAllow() {
                        @Override
                        public void onClickAllowPermission() {
                            // The main screen opens only if isPermission returns true; otherwise
                            // the splash stays open for the result callbacks.
                            if (PermissionUtils.isPermission(PERMISSION_EXTERNAL, SplashActivity.this)) {
                                openMainActivity();
                                finish();
                            }

                        }
                    });
                    dialog.show();
                }
            }
        }
    }

    private void openMainActivity() {
        startActivity(new Intent(SplashActivity.this, MainActivity2.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PERMISSION_EXTERNAL) {
            // On Android 11 and later the answer comes from isExternalStorageManager, not
            // resultCode; older versions do nothing here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    // Manage External Storage Permission is granted
                    openMainActivity();
                    finish();

                } else {
                    finish();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_EXTERNAL) {
            // Needs a non-empty grant array and WRITE_EXTERNAL_STORAGE as the first permission; a
            // cancelled request gives an empty array and does nothing.
            if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openMainActivity();
                    finish();
                } else {
                    // On denial the check runs again through isPermission while the splash stays
                    // open.
                    PermissionUtils.isPermission(PERMISSION_EXTERNAL, this);
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
