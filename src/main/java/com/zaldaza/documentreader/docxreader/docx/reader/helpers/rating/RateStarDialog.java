package com.zaldaza.documentreader.docxreader.docx.reader.helpers.rating;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.ads.CheckAPP;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils.AppUtil;

/**
 * Star rating on start (dialog_rate_view, as RateAppView): four or five stars hand over to the
 * listener (the in-app review), fewer open the feedback mail.
 */
public class RateStarDialog extends Dialog {
    private final RateListener listener;
    private int stars = 0;

    public interface RateListener {
        void onRate(RateStarDialog dialog);
    }

    public RateStarDialog(Activity activity, RateListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate_view);
        View actions = findViewById(R.id.ctv);
        actions.setVisibility(View.GONE);
        ImageView[] buttons = {findViewById(R.id.btn_star_1), findViewById(R.id.btn_star_2),
                findViewById(R.id.btn_star_3), findViewById(R.id.btn_star_4), findViewById(R.id.btn_star_5)};
        for (int i = 0; i < buttons.length; i++) {
            final int count = i + 1;
            buttons[i].setOnClickListener(v -> {
                stars = count;
                for (int j = 0; j < buttons.length; j++) {
                    buttons[j].setImageResource(j < count ? R.drawable.ic_star_rate_fill : R.drawable.ic_star_rate);
                }
                findViewById(R.id.btn_rate_app).setEnabled(stars >= 4);
                findViewById(R.id.btn_feedback).setEnabled(stars < 4);
                actions.setVisibility(View.VISIBLE);
            });
        }
        findViewById(R.id.imageView4).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_rate_app).setOnClickListener(v -> {
            CheckAPP.setIsRateClick(getContext());
            listener.onRate(this);
            dismiss();
        });
        findViewById(R.id.btn_feedback).setOnClickListener(v -> {
            CheckAPP.setIsRateClick(getContext());
            AppUtil.sendFeedBack(getContext(), "feedback@developer.example", getContext().getString(R.string.rate_content_sign));
            dismiss();
        });
    }
}
