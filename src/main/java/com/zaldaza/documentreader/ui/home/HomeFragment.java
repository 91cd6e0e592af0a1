/*
 * Builds the home screen of the document reader, where each button is wired in onViewCreated to
 * one destination. The document-type buttons and the storage button each create a new list
 * fragment and pass it to the host MainActivity2 through openFragment. The PDF tool, music and
 * video buttons start separate activities instead. The safe box button first reads a stored
 * password value, then either sends the user to set one up through QuestionActivity or goes
 * straight to PassCodeActivity.
 */
package com.zaldaza.documentreader.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.wellelor.modul.safebox.PassCodeActivity;
import com.wellelor.modul.safebox.PreferencesHelper;
import com.wellelor.modul.safebox.QuestionActivity;
import com.wellelor.modul.safebox.base.DialogMessage;
import com.sysafen.viewer.screen.activity_music.FirstActivity;
import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.fragments.FileManagerFragment;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.fragments.FileReaderAllFragment;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.fragments.FileReaderDocFragment;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.fragments.FileReaderExcelFragment;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.fragments.FileReaderPdfFragment;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.fragments.FileReaderPptFragment;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.fragments.FileReaderTxtFragment;
import com.zaldaza.documentreader.pdfconventer.PdfConventerActivity;
import com.zaldaza.documentreader.ui.MainActivity2;
import com.zaldaza.myvideo.ListVideoActivity;

public class HomeFragment extends Fragment {
    /**
     * All of these are looked up in onViewCreated from R.layout.fragment_home. If an id is missing
     * from that layout, findViewById returns null and the setOnClickListener call below it throws.
     */
    private LinearLayout btnAllDocument, btnPdf, btnDocx, btnXls, btnPPT, btnText, btnSafeBox;
    private ConstraintLayout btn_storage;
    private String TAG = "HomeFragment";

    /**
     * Only inflates the layout and returns it without attaching it, since attachToRoot is false.
     * The view model comes from a provider scoped to this fragment, and the listeners are attached
     * later in onViewCreated.
     */
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        HomeViewModel homeViewModel =
                new ViewModelProvider(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        return root;
    }

    /**
     * Runs after onCreateView has returned the inflated root, so every findViewById here searches
     * that root. Each click passes a new fragment instance to openFragment, so no fragment is
     * reused between taps.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        btnAllDocument = view.findViewById(R.id.btn_all_document);
        btnPdf = view.findViewById(R.id.btn_pdf);
        btnDocx = view.findViewById(R.id.btn_docx);
        btnXls = view.findViewById(R.id.btn_xls);
        btnPPT = view.findViewById(R.id.btn_ppt);
        btnText = view.findViewById(R.id.btn_text);
        btnSafeBox = view.findViewById(R.id.btn_safe_box);
        btnAllDocument.setOnClickListener(v -> {
            openFragment(new FileReaderAllFragment());
        });

        btnPdf.setOnClickListener(v -> {
            openFragment(new FileReaderPdfFragment());
        });
        btnDocx.setOnClickListener(v -> {
            openFragment(new FileReaderDocFragment());
        });
        btnXls.setOnClickListener(v -> {
            openFragment(new FileReaderExcelFragment());
        });
        btnPPT.setOnClickListener(v -> {
            openFragment(new FileReaderPptFragment());
        });
        btnText.setOnClickListener(v -> {
            openFragment(new FileReaderTxtFragment());
        });
        // The storage button is a ConstraintLayout rather than a LinearLayout, which is why it has
        // its own field of that type.
        btn_storage = view.findViewById(R.id.btn_storage);
        btn_storage.setOnClickListener(v -> {
            openFragment(new FileManagerFragment());
        });
        btnSafeBox.setOnClickListener(v -> {
            openSafeBox();
        });
        //pdf tool
        LinearLayout btn_tool_pdf = view.findViewById(R.id.btn_tool_pdf);
        // These three start full activities through requireContext(). That call throws
        // IllegalStateException if the fragment is no longer attached when the click arrives.
        btn_tool_pdf.setOnClickListener(v -> {
            startActivity(new Intent(requireContext(), PdfConventerActivity.class));
        });
        //music
        LinearLayout btn_music = view.findViewById(R.id.btn_music);
        btn_music.setOnClickListener(v -> {
            startActivity(new Intent(requireContext(), FirstActivity.class));
        });
        //video
        LinearLayout btn_setting = view.findViewById(R.id.btn_video);
        btn_setting.setOnClickListener(v -> {
            startActivity(new Intent(requireContext(), ListVideoActivity.class));
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Depends on the host being MainActivity2. If getActivity() is null or of another type, the
     * cast or the call throws, the exception is only logged, and the click has no visible effect.
     */
    private void openFragment(Fragment mFragment) {
        try {
            ((MainActivity2) getActivity()).addFragmentMain(mFragment);
        } catch (Exception e) {
            Log.e(TAG, "openFragment " + "Exception" + e);
        }
    }

    /**
     * The value stored under the key "password open app" decides the path. TextUtils.isEmpty
     * treats null and "" alike, so a missing or empty value shows the setup dialog, and any other
     * value opens the passcode screen.
     */
    private void openSafeBox() {
        if (TextUtils.isEmpty(PreferencesHelper.getString("password open app"))) {
            // The dialog is shown through the child fragment manager, which ties it to this
            // fragment. Cancel only dismisses it, while Set now dismisses it and then continues to
            // the question screen.
            new DialogMessage.Builder()
                    .setTitle(getString(R.string.safe_box))
                    .setDescription(getString(R.string.set_safebox_password_first))
                    .setNegative(getString(R.string.cancel), callback -> callback.dismiss())
                    .setPositive(getString(R.string.set_now), (callback, data) -> {
                        callback.dismiss();
                        showDialogPasswordSafeBox(true);
                    })
                    .build()
                    .show(getChildFragmentManager());
        } else {
            // Passes the same preference key that was just checked to the passcode screen.
            PassCodeActivity.start(requireContext(), "password open app", false);
        }
    }

    /**
     * Starts QuestionActivity in ACTION_SAVE mode. This is the step that the Set now button in
     * openSafeBox leads to.
     */
    public void showDialogPasswordSafeBox(boolean check) {
        QuestionActivity.start(requireContext(), QuestionActivity.ACTION_SAVE);

    }

}
