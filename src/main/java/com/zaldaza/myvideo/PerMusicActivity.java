/*
 * Keeps the user out of the video list until storage access is granted. On Android 11 and up that
 * means all-files access, granted on a system settings screen; below that it means the two storage
 * runtime permissions. Both buttons start the same request, and whichever callback returns checks
 * access again. If access is granted it opens ListVideoActivity and finishes; otherwise it hides
 * the first layout and shows the second.
 */
package com.zaldaza.myvideo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class PerMusicActivity extends AppCompatActivity {

    private LinearLayout ll1, ll2;
    private Button btn1, btn2;

    /**
     * Below Android 11 both entries are requested together in one runtime dialog.
     */
    public static String[] PERMISSION_LIST = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * The settings-screen launch and the runtime request both use this one code, so each result
     * callback filters on it.
     */
    private int REQUEST_STORAGE = 1111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_per_music);
        initView();
        initClick();
    }

    private void initView(){
        ll1 = findViewById(R.id.ll_per);
        ll2 = findViewById(R.id.ll_per1);
        btn1 = findViewById(R.id.btn_allow);
        btn2 = findViewById(R.id.btn_go_to_setting);
    }

    /**
     * Both buttons call the same request, so a retry after a denial goes down the same path.
     */
    private void initClick(){
        btn1.setOnClickListener(view -> {
            requestPermissionApp();
        });

        btn2.setOnClickListener(view -> {
            requestPermissionApp();
        });
    }

    /**
     * On Android 11 and up only all-files access counts and the listed permissions are not
     * checked. Below Android 6 every check is skipped and the result is true, because those
     * permissions are granted at install.
     */
    private Boolean checkPermissionAvailable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            for (String permission : PERMISSION_LIST) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    private void requestPermissionApp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The first attempt opens the settings page for this package. If starting it throws,
            // the same action is retried without the category and package URI.
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                startActivityForResult(intent, REQUEST_STORAGE);
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, REQUEST_STORAGE);
            }
        } else {
            // The break ends the loop after its first pass, so the whole list is requested at most
            // once; below Android 6 nothing is requested.
            for (String permission : PERMISSION_LIST) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(PERMISSION_LIST, REQUEST_STORAGE);
                    break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("APPLOG", "lll" + requestCode);
        // The result code is ignored and access is checked directly, since leaving the settings
        // screen does not report whether the user granted access.
        if (requestCode == REQUEST_STORAGE) {
            if (checkPermissionAvailable()) {
                startMainActivity();
            } else {
                ll1.setVisibility(View.GONE);
                ll2.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("APPLOG", "lll" + requestCode);
        if (requestCode == REQUEST_STORAGE) {
            if (checkPermissionAvailable()) {
                startMainActivity();
            } else {
                ll1.setVisibility(View.GONE);
                ll2.setVisibility(View.VISIBLE);
            }
        }
    }

    public void startMainActivity() {
        Intent i = new Intent(PerMusicActivity.this, ListVideoActivity.class);
        startActivity(i);
        // Finishing removes this screen, so pressing back in the list does not return here.
        finish();
    }
}
