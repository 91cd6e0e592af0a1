package com.zaldaza.documentreader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.rating.RateStarDialog;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils.SharedPreferencesUtility;
import com.zaldaza.documentreader.ui.more.MoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The More tab's rows and the rate prompt on start. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

    private static Intent lastStarted(MainActivity2 main) {
        Intent last = null;
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) last = next;
        return last;
    }

    private static MainActivity2 moreTab() {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        lastStarted(main);
        return main;
    }

    @Test
    public void shareAndFeedbackRows() {
        MainActivity2 main = moreTab();
        main.findViewById(R.id.rll_share_app).performClick();
        Intent share = lastStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.docxreader.docx.reader"));

        main.findViewById(R.id.rll_feedback_app).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        ((EditText) feedback.findViewById(R.id.edt_feedback)).setText("Pages load slowly");
        feedback.findViewById(R.id.btn_send_feedback).performClick();
        Intent mail = lastStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertFalse(feedback.isShowing());
    }

    @Test
    public void rateRowSendsHighStarsToTheStoreAndLowStarsToFeedback() {
        MainActivity2 main = moreTab();
        for (int star : new int[] {R.id.btn_star_5, R.id.btn_star_2}) {
            main.findViewById(R.id.rll_rate_app).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment more = main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof MoreFragment).findFirst().get();
            DialogFragment rate = (DialogFragment) more.getChildFragmentManager().getFragments().get(0);
            rate.getView().findViewById(star).performClick();
            rate.getView().findViewById(star == R.id.btn_star_5 ? R.id.btn_rate_app : R.id.btn_feedback).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = lastStarted(main);
            if (star == R.id.btn_star_5) {
                assertEquals("market://details?id=" + main.getPackageName(), opened.getDataString());
            } else {
                assertEquals(Intent.ACTION_SENDTO, ((Intent) opened.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
            }
        }
    }

    @Test
    public void ratePromptShowsOnStartUntilTheUserRates() {
        Robolectric.buildActivity(MainActivity2.class).setup();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof RateStarDialog && prompt.isShowing());
        prompt.findViewById(R.id.btn_star_4).performClick();
        prompt.findViewById(R.id.btn_rate_app).performClick();
        assertFalse(prompt.isShowing());

        ShadowDialog.reset();
        // the next start of the app (the splash marks it)
        SharedPreferencesUtility.setTimeRateCurrent(prompt.getContext(), System.currentTimeMillis() + 1);
        Robolectric.buildActivity(MainActivity2.class).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
