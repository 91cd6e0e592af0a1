/*
 * Shows the "more" screen and routes taps on its three rows: rating opens a dialog fragment,
 * sharing sends a plain-text message through the system chooser, and feedback shows a dialog built
 * on the fragment's context. The rows are looked up in onViewCreated with this fragment as their
 * click listener, so onClick tells them apart by comparing the tapped view with the stored fields.
 */
package com.zaldaza.documentreader.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.dialogs.FeedbackDialog;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.dialogs.RateAppView;
import com.zaldaza.documentreader.ui.notifications.NotificationsViewModel;

public class MoreFragment extends Fragment implements  View.OnClickListener {

    /**
     * Kept so onClick can match the tapped view by reference; reassigned each time a new view is
     * created.
     */
    private RelativeLayout rllRateApp, rllShareApp, rllFeedBackApp;
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        NotificationsViewModel notificationsViewModel =
                new ViewModelProvider(this).get(NotificationsViewModel.class);
        View root = inflater.inflate(R.layout.fragment_more, container, false);
        return root;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing id would leave the field null, and the setOnClickListener call below would
        // then throw.
        rllRateApp = view.findViewById(R.id.rll_rate_app);
        rllShareApp = view.findViewById(R.id.rll_share_app);
        rllFeedBackApp = view.findViewById(R.id.rll_feedback_app);
        rllRateApp.setOnClickListener(this);
        rllShareApp.setOnClickListener(this);
        rllFeedBackApp.setOnClickListener(this);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // Reference comparison works because these fields point at the rows of the current view.
        if (view == rllRateApp) {
            if (getActivity() != null) {
                openRateView();
            }
        } else if (view == rllShareApp) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            String shareMessage = "\nPlease share app with everyone! \n\n";
            // The message is a short invitation followed by the store address, each part ending in
            // blank lines.
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + "com.docxreader.docx.reader" + "\n\n";
            share.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
            share.putExtra(Intent.EXTRA_TEXT, shareMessage);
            // The chooser lets the user pick any app that accepts text/plain.
            startActivity(Intent.createChooser(share, "Share via"));
        } else if (view == rllFeedBackApp) {
            // requireContext throws if the fragment is detached.
            FeedbackDialog feedbackDialog = new FeedbackDialog(requireContext());
            feedbackDialog.show();
        }
    }

    private void openRateView() {
        // Checked again so the method returns quietly even when called without onClick's own
        // check.
        if (getActivity() == null) {
            return;
        }
        RateAppView rateAppView = new RateAppView();
        // Using the child fragment manager nests the dialog under this fragment.
        rateAppView.show(getChildFragmentManager(), rateAppView.getTag());
    }
}
