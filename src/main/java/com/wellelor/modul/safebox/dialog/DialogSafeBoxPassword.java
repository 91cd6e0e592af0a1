/*
 * Asks for a new password twice and, once both entries are non-empty and equal, saves it under a
 * preferences key and passes it to a callback. The dialog cannot be closed by the back button or
 * by tapping outside, so its two buttons are the only way out. Cancel reports an empty string to
 * the callback.
 */
package com.wellelor.modul.safebox.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import com.wellelor.modul.safebox.PreferencesHelper;
import com.wellelor.modul.safebox.R;
import com.wellelor.modul.safebox.base.BaseDialogFragment;
import com.wellelor.modul.safebox.base.ViewUtils;
import com.wellelor.modul.safebox.databinding.DialogPasswordSafeBoxBinding;
import com.wellelor.modul.safebox.listener.CallBackListener;

public class DialogSafeBoxPassword extends BaseDialogFragment<DialogPasswordSafeBoxBinding> {
    @Override
    protected DialogPasswordSafeBoxBinding getViewBinding(LayoutInflater inflater, ViewGroup viewGroup) {
        return DialogPasswordSafeBoxBinding.inflate(LayoutInflater.from(getContext()));
    }

    private CallBackListener<String> passwordCallBack;

    public void setPasswordCallBack(CallBackListener<String> passwordCallBack) {
        this.passwordCallBack = passwordCallBack;
    }

    @Override
    protected void initView() {
        // Guarded because getDialog may return null; the flags are applied only when a dialog
        // exists.
        if (getDialog() != null) {
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }
        binding.edtNewPassword.requestFocus();
    }

    @Override
    protected void initData() {
        binding.btnCancel.setOnClickListener(v -> {
            if (null != passwordCallBack) {
                passwordCallBack.onResult("");
            }
            ViewUtils.hideSoftKeyboard(requireActivity());
            dismiss();
        });
        binding.btnDone.setOnClickListener(v -> {
            if (validateData()) {
                // validateData compares the raw text, but the saved value is trimmed. A
                // whitespace-only entry therefore passes validation, stores nothing and reports an
                // empty string, just as cancel does.
                String password = binding.edtNewPassword.getText().toString().trim();
                if (!TextUtils.isEmpty(password)) {
                    Toast.makeText(getContext(), getString(R.string.change_password_success), Toast.LENGTH_SHORT).show();
                    PreferencesHelper.putString("password open app", password);
                }
                // Hiding the keyboard and dismissing both depend on a callback being set. Without
                // one, the password is still saved but the dialog stays open.
                if (null != passwordCallBack) {
                    passwordCallBack.onResult(password);
                    ViewUtils.hideSoftKeyboard(requireActivity());
                    dismiss();
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: empty new entry,
     * then empty confirmation, then mismatch. For example, 1234 and 1234 followed by a space fail
     * as a mismatch.
     */
    private boolean validateData() {
        if (TextUtils.isEmpty(binding.edtNewPassword.getText().toString())) {
            Toast.makeText(getContext(), getString(R.string.enter_passcode), Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(binding.edtConfirmPassword.getText().toString())) {
            Toast.makeText(getContext(), getString(R.string.enter_confirm_password), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!binding.edtNewPassword.getText().toString().equals(binding.edtConfirmPassword.getText().toString())) {
            Toast.makeText(getContext(), getString(R.string.confirm_password_not_match), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
