package com.zaldaza.documentreader.docxreader.docx.reader.helpers.bases.animation;

import android.view.View;

/**
 * Fades a view in or out.
 */
public class AlphaAnimator {

    public static void visibleAnimation(View view, long duration) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration);
    }

    public static void goneAnimation(View view, long duration) {
        view.animate().alpha(0f).setDuration(duration).withEndAction(() -> view.setVisibility(View.GONE));
    }
}
