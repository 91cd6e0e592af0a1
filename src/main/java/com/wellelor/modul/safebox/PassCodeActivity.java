/*
 * Unlocks the safe box with a numeric passcode. The start helper packs a preferences key and a
 * launcher flag into the intent, and initView reads them back. It wires ten digit keys that append
 * to the pin view, plus a clear key and a forgot link. A text watcher calls checkPassCode once the
 * typed length equals the pin view's item count. A match opens the private box and closes this
 * screen; a mismatch empties the pin view.
 */
package com.wellelor.modul.safebox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.wellelor.modul.safebox.databinding.ActivityPasscodeBinding;

public class PassCodeActivity extends AppCompatActivity {
    private static final String RESULT_PASSCODE = "result passcode";
    /**
     * Extra naming the preferences key whose stored value is the expected code, not the code
     * itself.
     */
    private static final String KEY_PASSCODE = "key passcode";
    private static final String KEY_LAUNCHER_HOME = "key launcher home";
    private String keyPassCode = "";
    private boolean launcherHome;
    /**
     * Callers pass the preferences key rather than the passcode; launcherHome travels as a boolean
     * extra that is read back with a default of false.
     */
    public static void start(Context context, String keyPassCode, boolean launcherHome) {
        Intent intent = new Intent(context, PassCodeActivity.class);
        intent.putExtra(KEY_PASSCODE, keyPassCode);
        intent.putExtra(KEY_LAUNCHER_HOME, launcherHome);
        context.startActivity(intent);
    }

    ActivityPasscodeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPasscodeBinding.inflate(getLayoutInflater());
        View v = binding.getRoot();
        setContentView(v);
        initView();
    }

    private void initView() {
        // getStringExtra returns null when the extra is absent, so keyPassCode is null in that
        // case.
        keyPassCode = getIntent().getStringExtra(KEY_PASSCODE);
        launcherHome = getIntent().getBooleanExtra(KEY_LAUNCHER_HOME, false);

        binding.tvForgot.setOnClickListener(v -> {
            QuestionActivity.start(this, QuestionActivity.ACTION_CONFIRM);
        });

        binding.imvBack.setOnClickListener(v -> {
            finish();
        });
        binding.tvOne.setOnClickListener(v -> {
            binding.pinView.append("1");
        });

        binding.tvTwo.setOnClickListener(v -> {
            binding.pinView.append("2");
        });

        binding.tvThree.setOnClickListener(v -> {
            binding.pinView.append("3");
        });

        binding.tvFour.setOnClickListener(v -> {
            binding.pinView.append("4");
        });

        binding.tvFive.setOnClickListener(v -> {
            binding.pinView.append("5");
        });

        binding.tvSix.setOnClickListener(v -> {
            binding.pinView.append("6");
        });

        binding.tvSeven.setOnClickListener(v -> {
            binding.pinView.append("7");
        });

        binding.tvEight.setOnClickListener(v -> {
            binding.pinView.append("8");
        });

        binding.tvNine.setOnClickListener(v -> {
            binding.pinView.append("9");
        });

        binding.tvZero.setOnClickListener(v -> {
            binding.pinView.append("0");
        });

        binding.imvClear.setOnClickListener(v -> {
            // Clearing empties the whole entry rather than removing the last digit.
            binding.pinView.setText("");
        });
        binding.pinView.setAnimationEnable(true);
        binding.pinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit. For example, with a four-item pin view the check happens
                // only when the fourth digit is typed. Resetting to "" gives length 0, so a reset
                // never triggers a check.
                if (binding.pinView.getItemCount() == binding.pinView.getText().length()) {
                    checkPassCode(binding.pinView.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //  check the password if it's right, then open the safe deposit box .
    private void checkPassCode(String confirm) {
        // The stored value is the receiver of equals, so the comparison relies on a value being
        // present under keyPassCode.
        String original = PreferencesHelper.getString(keyPassCode);

        if (original.equals(confirm)) {
            // Finishing after the start keeps the keypad out of the back stack, so going back from
            // the box does not return here.
            PrivateBoxActivity.start(this);
            finish();
        } else {
            // A wrong entry wipes all digits, so the user retypes the full code.
            binding.pinView.setText("");
        }
    }
}
