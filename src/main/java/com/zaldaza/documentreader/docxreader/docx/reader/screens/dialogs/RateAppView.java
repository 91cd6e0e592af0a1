/*
 * Shows a five-star rating dialog whose action row stays hidden until a star is tapped, and the
 * tapped star then decides which of two action buttons is active. onViewCreated looks up the
 * views, hides the row, wires the stars and then the buttons, so each listener's views are set
 * before it can run. Tapping the active button records the rate click through CheckAPP, opens
 * either the app's store page or a feedback message, and dismisses the dialog.
 */
package com.zaldaza.documentreader.docxreader.docx.reader.screens.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.ads.CheckAPP;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils.AppUtil;

public class RateAppView extends DialogFragment {
    /**
     * Star image views in left-to-right order, so index i is star i+1; addButtons fills the array.
     */
    private final ImageView[] buttons = new ImageView[5];
    private TextView btnRateApp, btnFeedBack;
    private ImageView imageView4;
    /**
     * Stays 0 until the first star tap, then becomes 1 for a low rating (feedback) or 2 for a high
     * one (rate); only the check against 0 reads it here.
     */
    private int stateRate = 0;
    private LinearLayout ctv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_rate_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnRateApp = view.findViewById(R.id.btn_rate_app);
        imageView4 = view.findViewById(R.id.imageView4);
        btnFeedBack = view.findViewById(R.id.btn_feedback);
        ctv = view.findViewById(R.id.ctv);
        // Hidden at the start so neither action can be pressed before a star is chosen.
        ctv.setVisibility(View.GONE);
        addButtons(view);
        onClickView();
    }


    private void addButtons(View view) {
        buttons[0] = view.findViewById(R.id.btn_star_1);
        buttons[1] = view.findViewById(R.id.btn_star_2);
        buttons[2] = view.findViewById(R.id.btn_star_3);
        buttons[3] = view.findViewById(R.id.btn_star_4);
        buttons[4] = view.findViewById(R.id.btn_star_5);

        for (int i = 0; i < buttons.length; i++) {
            // Each lambda captures its own copy, so it reports the star it was attached to rather
            // than the loop's end value.
            final int index = i;  // Create a final variable to capture the index
            buttons[i].setOnClickListener(v -> {
                onClickStarIndex(index);
            });
        }
    }

    private void onClickStarIndex(int index) {
        Log.e("onClickStarIndex", "index: " + index);

        // Reveals the action row on the first tap only; later taps leave it visible.
        if (stateRate == 0) {
            ctv.setVisibility(View.VISIBLE);
        }

        // Indexes 0 to 2 (one to three stars) favour feedback, and indexes 3 and 4 favour rating.
        // For example, tapping the fourth star gives index 3, so the rate button is enabled and
        // stateRate becomes 2.
        if (index <= 2) {
            selectTextButton(btnFeedBack, true);
            selectTextButton(btnRateApp, false);
            stateRate = 1;
        } else {
            selectTextButton(btnFeedBack, false);
            selectTextButton(btnRateApp, true);
            stateRate = 2;
        }
        // Fills every star up to and including the tapped one and empties the rest, so tapping
        // index 1 fills stars 0 and 1 and clears stars 2 to 4.
        for (int i = 0; i < buttons.length; i++) {
            if (i <= index) {
                buttons[i].setImageResource(R.drawable.ic_star_rate_fill);
            } else {
                buttons[i].setImageResource(R.drawable.ic_star_rate);
            }
        }
    }

    /**
     * The deselected button is also made unclickable, so only the highlighted action can fire.
     */
    private void selectTextButton(TextView view, Boolean select) {
        if (!select) {
            view.setBackgroundResource(R.drawable.button_rate_backgroud1);
            view.setTextColor(Color.BLACK);
            view.setClickable(false);
        } else {
            view.setBackgroundResource(R.drawable.button_rate_backgroud);
            view.setTextColor(Color.WHITE);
            view.setClickable(true);
        }
    }


    private void onClickView() {

        imageView4.setOnClickListener(view -> onBack());

        btnRateApp.setOnClickListener(view -> {
            // Records the click before the dialog closes; both buttons do the same.
            CheckAPP.setIsRateClick(getContext());
            onRate();
            onBack();
        });
        btnFeedBack.setOnClickListener(view -> {
            CheckAPP.setIsRateClick(getContext());
            onFeedBack();
            onBack();
        });
    }

    private void onBack() {
        dismiss();
    }


    private void onRate() {
        String packageName = getActivity().getPackageName();
        // Tries the market URI first, and if no app can handle it, falls back to the store's web
        // page.
        try {
            startActivity(new Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("market://details?id=" + packageName)
            ));
        } catch (ActivityNotFoundException localActivityNotFoundException) {
            startActivity(new Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
            ));
        }
    }



    private void onFeedBack() {
        // Sends the feedback through AppUtil with a fixed address and the signature text taken
        // from resources.
        AppUtil.sendFeedBack(getContext(), "feedback@developer.example", getResources().getString(R.string.rate_content_sign));
    }


}
