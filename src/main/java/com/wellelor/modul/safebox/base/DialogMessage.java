/*
 * Shows a configurable message dialog. Builder collects a title, description, icon, optional text
 * input, optional checkbox, button labels and listeners. build() hands the builder to a new
 * dialog. When the view is created, initData shows each part only if its value is non-empty and
 * wires the buttons to the listeners. The positive listener receives the dialog and a map holding
 * the typed text and the checkbox state. Neither button closes the dialog by itself; the listener
 * decides.
 */
package com.wellelor.modul.safebox.base;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.wellelor.modul.safebox.databinding.DialogMessageBinding;

import java.util.HashMap;

public class DialogMessage extends BaseDialogFragment<DialogMessageBinding> {

    /**
     * Map keys for the positive callback: DATA_TEXT_INPUT maps to a String and DATA_CHECKBOX to a
     * Boolean.
     */
    public static final String DATA_TEXT_INPUT = "data_text_input";
    public static final String DATA_CHECKBOX = "data_checkbox";

    /**
     * Set only by Builder.build() and kept in memory; it is not written into the fragment
     * arguments.
     */
    private Builder builder;

    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

    @Override
    protected void initView() {
        getArguments();
    }

    @Override
    protected void initData() {
        // Recreated by the system (after a rotation, say), the dialog has lost its builder and
        // listeners, so it closes instead of showing.
        if (builder == null) {
            dismiss();
            return;
        }
        // An icon of 0 means no icon; any other value is passed to Glide as a resource id.
        if (builder.icon != 0) {
            binding.ivIcon.setVisibility(View.VISIBLE);
            Glide.with(this).load(builder.icon).into(binding.ivIcon);
        } else {
            binding.ivIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(builder.title)) {
            binding.tvTitle.setVisibility(View.VISIBLE);
            binding.tvTitle.setText(builder.title);
        } else {
            binding.tvTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(builder.description)) {
            binding.tvDescripton.setVisibility(View.VISIBLE);
            binding.tvDescripton.setText(builder.description);
        } else {
            binding.tvDescripton.setVisibility(View.GONE);
        }
        // The input row appears when either a default text or a hint is given. Clearing the
        // not-focusable flags and forcing the keyboard visible lets the EditText take focus as
        // soon as the dialog opens.
        if (TextUtils.isEmpty(builder.textInputDefault) && TextUtils.isEmpty(builder.hintTextInput)) {
            binding.llTextInput.setVisibility(View.GONE);
        } else {
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            binding.edtInput.requestFocus();
            binding.llTextInput.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(builder.textInputDefault)) {
                binding.edtInput.setText(builder.textInputDefault);
                // Puts the cursor after the default text; "abc" gives selection 3.
                binding.edtInput.setSelection(builder.textInputDefault.length());
            }
            if (!TextUtils.isEmpty(builder.hintTextInput)) {
                binding.edtInput.setHint(builder.hintTextInput);
            }
        }
        // A visible checkbox starts checked. A hidden one is forced unchecked, so DATA_CHECKBOX
        // then reports false.
        if (!TextUtils.isEmpty(builder.checkboxTitle)) {
            binding.cbSelect.setVisibility(View.VISIBLE);
            binding.cbSelect.setText(builder.checkboxTitle);
            binding.cbSelect.setChecked(true);
        } else {
            binding.cbSelect.setVisibility(View.GONE);
            binding.cbSelect.setChecked(false);
        }
        if (!TextUtils.isEmpty(builder.positive)) {
            binding.tvPositive.setVisibility(View.VISIBLE);
            binding.tvPositive.setText(builder.positive);
        } else {
            binding.tvPositive.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(builder.negative)) {
            binding.tvNegative.setVisibility(View.VISIBLE);
            binding.tvNegative.setText(builder.negative);
        } else {
            binding.tvNegative.setVisibility(View.GONE);
        }
        // Listeners are attached whatever the visibility, but a GONE button cannot be tapped.
        binding.tvNegative.setOnClickListener(v -> {
            builder.negativeListener.onNegativeClickListener(this);
        });
        binding.tvPositive.setOnClickListener(v -> {
            HashMap<String, Object> hashMap = new HashMap<>();
            // The input text is read on every positive click, even when the input row is hidden;
            // it is then whatever the EditText holds.
            hashMap.put(DATA_TEXT_INPUT, binding.edtInput.getText().toString());
            hashMap.put(DATA_CHECKBOX, binding.cbSelect.isChecked());
            builder.positiveListener.onPositiveClickListener(this, hashMap);
        });
    }

    @Override
    protected DialogMessageBinding getViewBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflates from the fragment's context with no parent, ignoring the given inflater and
        // container.
        return DialogMessageBinding.inflate(LayoutInflater.from(getContext()));
    }

    /**
     * All text fields default to "", and TextUtils.isEmpty treats both "" and null as unset, so
     * any part not configured stays hidden. Each setter returns this for chaining.
     */
    public static class Builder {
        public interface PositiveListener {
            void onPositiveClickListener(DialogMessage dialogMessage, HashMap<String, Object> data);
        }

        public interface NegativeListener {
            void onNegativeClickListener(DialogMessage dialogMessage);
        }

        private String title = "";
        private String description = "";
        private int icon = 0;
        private String hintTextInput = "";
        private String textInputDefault = "";
        private String checkboxTitle = "";
        private String positive = "";
        private String negative = "";
        private PositiveListener positiveListener;
        private NegativeListener negativeListener;

        public Builder setPositive(String positive, PositiveListener positiveListener) {
            this.positive = positive;
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setNegative(String negative, NegativeListener negativeListener) {
            this.negative = negative;
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setCheckboxTitle(String checkboxTitle) {
            this.checkboxTitle = checkboxTitle;
            return this;
        }

        public Builder setHintTextInput(String hintTextInput) {
            this.hintTextInput = hintTextInput;
            return this;
        }

        public Builder setTextInputDefault(String textInputDefault) {
            this.textInputDefault = textInputDefault;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        /**
         * The dialog reads the builder only when its view is created, so builder changes made
         * after build() but before show still take effect. Every call makes a new dialog sharing
         * this builder.
         */
        public DialogMessage build() {
            DialogMessage dialogMessage = new DialogMessage();
            dialogMessage.setBuilder(this);
            return dialogMessage;
        }
    }
}
