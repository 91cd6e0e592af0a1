/*
 * Shows the files of one kind from FileUtility's lists (PDF by default, Word or all office files
 * through the subclasses) in a list with a sort menu and a search box. initView loads the list
 * through updateData, which builds the adapter and then calls filterByState. filterByState copies
 * FileUtility's list again, sorts the copy by the chosen key and hands it to the adapter. The
 * chosen key persists in PreferencesHelper, and per-key press counters flip between ascending and
 * descending order. Item actions go to the host's ItemFileClickListener, and a successful rename
 * triggers a rescan and a re-sort.
 */
package com.zaldaza.documentreader.docxreader.docx.reader.screens.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellelor.modul.safebox.PreferencesHelper;
import com.github.ybq.android.spinkit.style.Wave;
import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.ads.AdsTask;
import com.zaldaza.documentreader.ads.AnalyticsUtils;
import com.zaldaza.documentreader.ads.HanderCallBack;
import com.zaldaza.documentreader.docxreader.docx.reader.adapter.FileAdsFragmentAdapter;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.bases.BaseFragment;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.callbacks.ItemFileClickListener;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils.FileUtility;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.activities.MainActivity;
import com.zaldaza.documentreader.ui.FileEnum;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Also receives the adapter's rename results through fileAdsFragmentAdapterListener; the host
 * activity must implement ItemFileClickListener.
 */
public class FileReaderPdfFragment extends BaseFragment implements FileAdsFragmentAdapter.fileAdsFragmentAdapterListener {

    private LinearLayout rllFragmentFileNoFile;
    private ProgressBar pgbFragmentFileLoading;
    private RecyclerView rcvFragmentFileList;
    private FileAdsFragmentAdapter mFileFragmentAdapter;

    private ArrayList<File> mFileArrayList;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * True while the search box holds text other than spaces; only onTextChanged sets it.
     */
    private boolean isFirstChar = false;

    private ItemFileClickListener mItemFileClickListener;
    /**
     * Chooses which FileUtility list the screen reads; it is fixed per instance by the
     * constructor.
     */
    private final FileEnum fileEnum;
    /**
     * The kind's name in the adapter's state and the analytics events.
     */
    private final String kind;

    /**
     * A public constructor with no arguments lets the framework recreate the fragment; this one
     * shows PDF files.
     */
    public FileReaderPdfFragment() {
        this(FileEnum.PDF, "PDF");
    }

    /**
     * The same list for another kind: FileReaderDocFragment and FileReaderAllFragment.
     */
    protected FileReaderPdfFragment(FileEnum fileEnum, String kind) {
        this.fileEnum = fileEnum;
        this.kind = kind;
    }
    /**
     * Press counters for each sort key: when the count is even the key sorts ascending, and when
     * it is odd it sorts descending, so picking the same key again reverses the order.
     */
    private int sortName = 0, sortDate = 0, sortSize = 0;
    /**
     * Current sort key: 1 is name, 2 is date, 3 is size. The filter menu is indexed with
     * stateFilter - 1, so the value must stay within 1 to 3.
     */
    int stateFilter = 2;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException at attach time if the host does not implement
        // ItemFileClickListener.
        mItemFileClickListener = (ItemFileClickListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sends one tracking event each time the view is created, named after the kind, e.g.
        // PDF_Show or DOC_Show.
        AnalyticsUtils.sendTracking(kind + "_Show");
        return inflater.inflate(R.layout.fragment_file, container, false);
    }

    @Override
    protected void initData() {
        // Replaces the progress bar's spinner with a Wave animation in the Word colour;
        // pgbFragmentFileLoading must already have been assigned by initView, or this throws
        // NullPointerException.
        Wave wave=new Wave();
        wave.setColor(getResources().getColor(R.color.colorWord_2392FF));
        pgbFragmentFileLoading.setIndeterminateDrawable(wave);
    }

    @Override
    protected void initView(View view) {
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        rcvFragmentFileList = view.findViewById(R.id.rcv_fragment_file_list);
        rllFragmentFileNoFile = view.findViewById(R.id.rll_fragment_file__no_file);
        pgbFragmentFileLoading = view.findViewById(R.id.pgb_fragment_file__loading);
        rcvFragmentFileList.setLayoutManager(mLinearLayoutManager);
        // The list is loaded right after the views are bound, because updateData uses all of them.
        updateData();
    }

    /**
     * Takes a new copy of FileUtility's list for this kind and rebuilds the adapter from it; it is
     * public, so code outside the fragment can call it to refresh the screen.
     */
    public void updateData() {
        mFileArrayList = new ArrayList<>();
        mFileArrayList.clear();
        mFileArrayList.addAll(FileUtility.getFileByEnum(fileEnum));
        initDataRecent();
    }

    /**
     * Builds a new adapter over the copied list, with a listener that passes each action on to the
     * host only when one is attached. It then shows the list or the no-file view, depending on
     * whether FileUtility's list is empty, and finally sorts by the saved key.
     */
    private void initDataRecent() {
        try {
            mFileFragmentAdapter = new FileAdsFragmentAdapter(mFileArrayList, getActivity(), kind, new ItemFileClickListener() {
                @Override
                public void onItemClick(File file) {
                    if (mItemFileClickListener != null) {
                        mItemFileClickListener.onItemClick(file);
                    }
                }

                @Override
                public void onAddToBookmark(File file) {
                    if (mItemFileClickListener != null) {
                        mItemFileClickListener.onAddToBookmark(file);
                    }
                }

                @Override
                public void onCreateShortCut(File file) {
                    if (mItemFileClickListener != null) {
                        mItemFileClickListener.onCreateShortCut(file);
                    }
                }

                // Removing a bookmark does nothing on this screen.
                @Override
                public void onRemoveBookmark(File file) {

                }

                @Override
                public void onShareFile(File file) {
                    if (mItemFileClickListener != null) {
                        mItemFileClickListener.onShareFile(file);
                    }
                }
            }, this);
            rcvFragmentFileList.setAdapter(mFileFragmentAdapter);
            mFileFragmentAdapter.notifyDataSetChanged();
            pgbFragmentFileLoading.setVisibility(View.GONE);
            if (FileUtility.getFileByEnum(fileEnum).size() <= 0) {
                rllFragmentFileNoFile.setVisibility(View.VISIBLE);
                rcvFragmentFileList.setVisibility(View.GONE);
            } else {
                rllFragmentFileNoFile.setVisibility(View.GONE);
                rcvFragmentFileList.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // A failure while the adapter is being built is printed, and the restore-and-sort
            // steps below still run.
            e.printStackTrace();
        }
        // Restores the last chosen sort key; if none was saved, the key is date (2).
        stateFilter = PreferencesHelper.getInt("KEY_FILTER_BY_STATE", 2);
        // Setting the date counter to 1, an odd value, makes the date order descending, newest
        // first, each time the list loads. The name and size counters keep their values.
        sortDate = 1;
        // This runs after the adapter is created, so the sorted copy reaches the adapter.
        filterByState(stateFilter);
    }

    @Override
    public void onRenameFinished(boolean isSuccess) {

        Log.e("renameFile", "onRenameFinished: " + isSuccess);

        // After a failed rename, the list stays as it is.
        if (!isSuccess) return;
        try {
            // Rescans local files; each value the scan emits triggers a re-sort with the current
            // key, which reads FileUtility's updated list. Errors from the scan are ignored.
            FileUtility.getAllFileLocal().subscribe(new Observer() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Object o) {
                    Log.e("renameFile", "onNext: ");
                    filterByState(stateFilter);
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initMore(view);
        initAds(view.findViewById(R.id.adView));
    }

    /**
     * Requests a list banner; whenever the callback reports, it replaces the ad frame's contents
     * with the view from getIPAView, and the reported int is not read.
     */
    private void initAds(FrameLayout adView) {
        // Without an attached activity, no banner is requested.
        if (getActivity() != null)
            AdsTask.getInstance().loadBannerAds(getActivity(), adView, AdsTask.AdsBannerState.List_Banner, new HanderCallBack() {
                @Override
                public void result(int data) {
                    LinearLayout layout = AdsTask.getInstance().getIPAView(getActivity());
                    adView.removeAllViews();
                    adView.addView(layout);
                }
            });
    }

    private void initMore(View view) {
        ImageView btnBack = view.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(v -> {
            AnalyticsUtils.sendTracking(kind + "_Back_Cliked");
            // Back pops this fragment from the fragment back stack.
            getFragmentManager().popBackStack();
        });

        onAddTextChange(view.findViewById(R.id.edit_search_file));

        ImageView btnFilter = view.findViewById(R.id.btn_filter_file);
        btnFilter.setOnClickListener(v -> {
            AnalyticsUtils.sendTracking(kind + "_Sort");
            openMenuFilter(v);
        });
    }

    /**
     * Opens the sort menu with the current key checked. The menu's first three items must be name,
     * date and size, in that order, for stateFilter - 1 to check the right item.
     */
    private void openMenuFilter(View view) {
        PopupMenu popup = new PopupMenu(requireContext(), view);

        popup.inflate(R.menu.filter_menu);
        Menu menu = popup.getMenu();
        Log.i("LOG_TAG", "Menu class: " + menu.getClass().getName());

        menu.getItem(stateFilter - 1).setChecked(true);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // The sort runs before the counter is increased, and the comparator reads the
                    // counter during the sort. The first pick of name therefore sorts with
                    // sortName 0, ascending; the next pick sorts with 1, descending.
                    case R.id.filter_name:
                        AnalyticsUtils.sendTracking(kind + "_Sort_Name");
                        FileReaderPdfFragment.this.stateFilter = 1;
                        filterByState(1);
                        sortName++;
                        break;
                    // sortDate is already 1 after loading, so the first pick of date keeps newest
                    // first, and the second pick gives oldest first.
                    case R.id.filter_date:
                        AnalyticsUtils.sendTracking(kind + "_Sort_Date");
                        FileReaderPdfFragment.this.stateFilter = 2;
                        filterByState(2);
                        sortDate++;
                        break;
                    case R.id.filter_size:
                        AnalyticsUtils.sendTracking(kind + "_Sort_Size");
                        FileReaderPdfFragment.this.stateFilter = 3;
                        filterByState(3);
                        sortSize++;
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Saves the key, copies FileUtility's current list for this kind, sorts the copy and gives it
     * to the adapter. Any other state value leaves FileUtility's order. The visibility of the
     * no-file view is not changed here.
     */
    private void filterByState(int state) {

        PreferencesHelper.putInt("KEY_FILTER_BY_STATE", state);

        ArrayList<File> filter = new ArrayList<>();
        filter.addAll(FileUtility.getFileByEnum(fileEnum));

        Log.e("filterByState", "Size: " + filter.size() + "; state: " + state);

        if (state == 1) {
            Collections.sort(filter, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    int value = 0;
                    try {
                        value = f1.getName().compareToIgnoreCase(f2.getName());
                    } catch (Exception e) {
                        Log.e("filterByState", "Exception1: " + e);
                    }
                    // The counter's parity chooses the direction; for example, with sortName 0 the
                    // name a comes before B, and with sortName 1, B comes before a.
                    if (sortName % 2 == 0)
                        return value;
                    return -value;
                }
            });
        } else if (state == 2) {

            Collections.sort(filter, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    int value = 0;
                    try {
                        // Long.compare is negative when f1 is older, so the ascending order puts
                        // the oldest file first.
                        value = Long.compare(f1.lastModified(), f2.lastModified());
                    } catch (Exception e) {
                        Log.e("filterByState", "Exception2: " + e);
                    }
                    if (sortDate % 2 == 0)
                        return value;
                    return -value;
                }
            });

        } else if (state == 3) {
            Collections.sort(filter, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    int value = 0;
                    try {
                        // Compares by length in bytes, so the smallest file comes first when
                        // sortSize is even.
                        value = Long.compare(f1.length(), f2.length());
                    } catch (Exception e) {
                        Log.e("filterByState", "Exception3: " + e);
                    }
                    if (sortSize % 2 == 0)
                        return value;
                    return -value;
                }
            });
        }

        Log.e("filterByState1", "Size1: " + filter.size() + "; state: " + state);

        // If the adapter does not exist yet, the sorted copy is dropped, although the key has
        // already been saved.
        if (mFileFragmentAdapter != null) {
            mFileFragmentAdapter.updateFileAdapter(filter);
        }

    }

    /**
     * Live search: each non-empty edit asks FileUtility.searchFile2 for matches of this kind and
     * shows them, or the no-file view when nothing matches. Clearing the box brings back the full
     * list in the saved sort. Send or Enter only closes the keyboard.
     */
    private void onAddTextChange(EditText edtSearch) {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.d("SANG_FILE_SEARCH", "beforeTextChanged: " + charSequence.toString());
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.d("SANG_FILE_SEARCH", "beforeTextChanged: " + charSequence.toString());
                // Trimming means a box holding only spaces counts as blank here.
                if (("").equals(edtSearch.getText().toString().trim())) {
                    isFirstChar = false;
                } else if (!isFirstChar) {
                    isFirstChar = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // This test does not trim, so a box that holds only spaces still starts a search.
                if (!editable.toString().isEmpty()) {
                    try {
                        // A search starts for every change of text, and each result is applied
                        // when it arrives.
                        FileUtility.searchFile2(fileEnum, editable.toString()).subscribe(new Observer<ArrayList<File>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ArrayList<File> files) {
                                Log.d("SANG_FILE_SEARCH", "afterTextChanged: onNext: " + files.toString());

                                if (mFileFragmentAdapter != null) {
                                    // With no matches, only the visible view changes; the adapter
                                    // keeps its previous rows until a later search or sort
                                    // replaces them.
                                    if (files.size() > 0) {
                                        mFileFragmentAdapter.updateFileAdapter(files);
                                        rllFragmentFileNoFile.setVisibility(View.GONE);
                                        rcvFragmentFileList.setVisibility(View.VISIBLE);
                                    } else {
                                        rllFragmentFileNoFile.setVisibility(View.VISIBLE);
                                        rcvFragmentFileList.setVisibility(View.GONE);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A search error shows the no-file view and logs the message.
                                rllFragmentFileNoFile.setVisibility(View.VISIBLE);
                                rcvFragmentFileList.setVisibility(View.GONE);
                                Log.e("SANG_FILE_SEARCH", "onError: " + e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    } catch (Exception e) {
                        Log.e("SANG_FILE_SEARCH", "afterTextChanged_Exception: " + e.getMessage());
                        e.printStackTrace();
                    }

                } else {
                    // The box has been cleared, so the full list for this kind is shown again.
                    Log.e("SANG_FILE_SEARCH", "afterTextChanged not search: " + mFileArrayList.size());
                    if (mFileFragmentAdapter != null) {
                        ArrayList<File> filter = new ArrayList<>();
                        filter.addAll(FileUtility.getFileByEnum(fileEnum));

                        // When this kind has files, the list comes back sorted by the saved key
                        // and replaces the no-file view.
                        if (!filter.isEmpty()) {
                            filterByState(stateFilter);
                            rllFragmentFileNoFile.setVisibility(View.GONE);
                            rcvFragmentFileList.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // Send or Enter closes the keyboard when the box has text, and shows a toast asking for
        // content when it is blank; returning true consumes the action.
        edtSearch.setOnEditorActionListener((v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_SEND ||
                            (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        if (event != null) {
                            // A hardware Enter sends both a down and an up event; acting only on
                            // the up event handles each press once, while the down event is still
                            // consumed.
                            if (event.getAction() != KeyEvent.ACTION_UP)
                                return true;
                        }

                        if (!edtSearch.getText().toString().trim().equals("")) {
                            if (getActivity() != null)
                                FileUtility.closeKeyboard(getActivity());
                        } else {
                            Toast.makeText(getContext(), getResources().getString(R.string.plz_enter_content), Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                    return false;
                }
        );
    }

    /**
     * The three ad hooks from BaseFragment do nothing on this screen.
     */
    @Override
    public void checkInternetConnected(MainActivity mainActivity) {

    }

    @Override
    public void loadingNativeBanner(MainActivity mainActivity) {

    }

    @Override
    public void updateAds(boolean isCheckWifi) {

    }
}
