/*
 * Non-cancelable dialog asking the user to allow a permission. On API 30 (R) and above it shows
 * the guide group and hides the plain description; below that it shows only the description. The
 * OK button calls onClickAllowPermission and then dismisses, while the close icon dismisses
 * without calling it.
 */
package com.zaldaza.documentreader.premium;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.zaldaza.documentreader.R;

public class DialogPermissionRequired extends Dialog {
    private Context mContext;
    private PermissionRequiredAllow allow;
    private TextView tv_sub, tv_desc, tv_ok;
    private Group android_11_guide;
    private ConstraintLayout cl_desc;
    private ImageView iv_close;


    public DialogPermissionRequired(@NonNull Context context, PermissionRequiredAllow allow) {
        super(context);
        this.mContext = context;
        this.allow = allow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_permission_required);
        // Applied after the content is set, so the dialog spans the full width while its height
        // follows the layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back presses and outside taps do not close it; only the close icon and the OK button do.
        setCancelable(false);
        initView();
    }

    private void initView() {
        tv_sub = findViewById(R.id.tv_sub);
        tv_desc = findViewById(R.id.tv_desc);
        tv_ok = findViewById(R.id.tv_ok);
        cl_desc = findViewById(R.id.cl_desc);
        iv_close = findViewById(R.id.iv_close);
        android_11_guide = findViewById(R.id.android_11_guide);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            android_11_guide.setVisibility(View.VISIBLE);
            tv_desc.setVisibility(View.GONE);
        } else {
            android_11_guide.setVisibility(View.GONE);
            tv_desc.setVisibility(View.VISIBLE);
        }
        iv_close.setOnClickListener(view -> {
            dismiss();
        });

        // The callback runs before dismiss, while the dialog is still showing.
        tv_ok.setOnClickListener(view -> {
            allow.onClickAllowPermission();
            dismiss();
        });
    }


    public interface PermissionRequiredAllow {
        void onClickAllowPermission();
    }
}
