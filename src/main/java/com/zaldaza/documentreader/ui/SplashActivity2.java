/*
 * Decides where the app goes at launch. A stored premium flag skips straight to launchMain;
 * otherwise a three-second countdown runs, and MainApp's showAdIfAvailable is then given
 * launchMain to call afterwards. launchMain either opens the file named in the fileName extra,
 * which MainActivity2's pinned shortcuts supply, and closes, or checks storage permission and
 * starts MainActivity2, first showing DialogPermissionRequired if the permission is missing.
 * Permission results arriving in onActivityResult and onRequestPermissionsResult also lead to
 * MainActivity2.
 */
package com.zaldaza.documentreader.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;

import com.artifex.sonui.MainApp;
import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils.FileUtility;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils.SharedPreferencesUtility;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils.StorageUtils;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.ocr.general.PermissionUtils;
import com.zaldaza.documentreader.premium.DialogPermissionRequired;

import java.io.File;

public class SplashActivity2 extends Activity {
    /**
     * Whole seconds left, rounded up: with 2300 ms left, it holds 2300 / 1000 + 1 = 3.
     */
    private long secondsRemaining;//display time
    /**
     * Countdown length in seconds; createTimer multiplies it by 1000.
     */
    private static final long COUNTER_TIME = 3;


    public static final int PERMISSION_EXTERNAL = 1118481;

    private int pageNum = -1;
    private File mFile;
    private StorageUtils mStorageUtils;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        initView();
        SharedPreferencesUtility.setTimeRateCurrent(this, System.currentTimeMillis());

        SharedPreferences sharedPref = this.getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        boolean premium = sharedPref.getBoolean("premium", false);


        // Premium users skip both the countdown and the ad.
        if (premium) {
            launchMain();
        } else {
            createTimer(COUNTER_TIME);
        }
    }

    //     ---------------------------------display ads splash---------------------------------
    private void createTimer(long seconds) {
        // Ticks every 1000 ms over seconds * 1000 ms, which is 3000 ms for the default of 3.
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                secondsRemaining = ((millisUntilFinished / 1000) + 1);
            }

            public void onFinish() {
                secondsRemaining = 0;
                // Cleared so that onStop and onRestart no longer touch a finished timer.
                countDownTimer = null;
                Application application = getApplication();

                // If the application is not a MainApp, no ad can be shown and launchMain runs
                // directly.
                if (!(application instanceof MainApp)) {
                    Log.e("LOG_TAG", "Failed to cast application to MainApp.");
                    launchMain();
                    return;
                }

                ((MainApp) application)
                        .showAdIfAvailable(
                                SplashActivity2.this,
                                () -> launchMain());
            }
        };

        countDownTimer.start();
    }


    private void launchMain() {
        // A non-empty fileName extra marks a shortcut launch: the file opens at page 0 and the
        // splash finishes, even if opening throws.
        if(getIntent() != null && getIntent().getStringExtra("fileName") != null && !getIntent().getStringExtra("fileName").equals("")){
            try {
                String mStrFilePath = getIntent().getStringExtra("fileName");
                mFile = new File(mStrFilePath);
                mStorageUtils = new StorageUtils(this);
                pageNum = getIntent().getIntExtra("pageNum", -1);
                FileUtility.openFile(this, mFile, 0);
                finish();
            } catch (Exception er) {
                finish();
            }
        }else {
            // With permission granted, MainActivity2 starts and the splash closes. Without it, the
            // dialog's allow button checks again with isPermission, and only a true result moves
            // on.
            if (PermissionUtils.isPermission1(PERMISSION_EXTERNAL, this)) {
                openMainActivity();
                finish();
            } else {
                try {
                    new DialogPermissionRequired(this, new DialogPermissionRequired.PermissionRequiredAllow() {
                        @Override
                        public void onClickAllowPermission() {
                            if (PermissionUtils.isPermission(PERMISSION_EXTERNAL, SplashActivity2.this)) {
                                openMainActivity();
                                finish();
                            }
                        }
                    }).show();

                } catch (Exception e) {
                    Log.e("Splash open", "dialog: " + e.getMessage());
                }
            }
        }
    }

    private void openMainActivity() {
        Intent intent = new Intent(SplashActivity2.this, MainActivity2.class);
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case PERMISSION_EXTERNAL:
                // The all-files-access result counts only on Android 11 (R) and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        openMainActivity();
                        finish();
                    } else {
                        // If all-files access is still denied, the splash closes without opening
                        // the main screen.
                        finish();
                    }
                }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_EXTERNAL:
                // An empty grant array does nothing. After a denial, isPermission is called again
                // with the same request code.
                if (grantResults.length > 0) {
                    String permission = permissions[0];
                    if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            openMainActivity();
                            finish();
                        } else {
                            PermissionUtils.isPermission(PERMISSION_EXTERNAL, this);
                        }
                    }
                }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStop() {
        // The timer is cancelled on stop and started again on restart, and start() runs the whole
        // countdown again instead of resuming it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    private void initView() {

    }

}
