/*
 * Lists the spreadsheet files that FileUtility collects for FileEnum.XLS, lets the user sort them
 * by name, date or size, search them, and passes item actions to the host activity, with a banner
 * ad below. After the views are looked up, updateData and initDataRecent build the adapter and
 * then apply the saved sort order. The sort menu, a successful rename and clearing the search box
 * all go back through filterByState. That method re-reads the file list, sorts it and pushes it
 * into the adapter. The chosen order lives in stateFilter and the three sort counters, and
 * stateFilter is also saved under KEY_FILTER_BY_STATE so it comes back on the next load.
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
 * Implementing the adapter's listener lets the adapter report rename results back through
 * onRenameFinished.
 */
public class FileReaderExcelFragment extends BaseFragment implements FileAdsFragmentAdapter.fileAdsFragmentAdapterListener {

    private LinearLayout rllFragmentFileNoFile;
    private ProgressBar pgbFragmentFileLoading;
    private RecyclerView rcvFragmentFileList;
    private FileAdsFragmentAdapter mFileFragmentAdapter;

    /**
     * Copy of FileUtility.mExcelFiles that the adapter is first built with; later lists reach the
     * adapter through updateFileAdapter instead.
     */
    private ArrayList<File> mFileArrayList;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Set to true while the search field holds non-blank text and to false once it is blank again.
     */
    private boolean isFirstChar = false;

    private ItemFileClickListener mItemFileClickListener;
    /**
     * Chooses which files getFileByEnum and searchFile2 return for this screen.
     */
    private FileEnum fileEnum = FileEnum.XLS;
    /**
     * The parity of each counter sets the direction of its sort: even keeps the comparator's order
     * (ascending) and odd reverses it.
     */
    private int sortName = 0, sortDate = 0, sortSize = 0;
    /**
     * Active sort key: 1 is name, 2 is date, 3 is size; any other value leaves the list in the
     * order FileUtility returns it.
     */
    int stateFilter = 2;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement ItemFileClickListener, or this cast throws
        // ClassCastException when the fragment attaches.
        mItemFileClickListener = (ItemFileClickListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sent each time the view is created, not once per fragment instance.
        AnalyticsUtils.sendTracking("XLS_Show");
        return inflater.inflate(R.layout.fragment_file, container, false);
    }

    @Override
    protected void initData() {
        Wave wave=new Wave();
        wave.setColor(getResources().getColor(R.color.colorWord_2392FF));
        // Uses the progress bar that initView looks up, so it fails with a null reference if it
        // runs before initView.
        pgbFragmentFileLoading.setIndeterminateDrawable(wave);
    }

    @Override
    protected void initView(View view) {
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        rcvFragmentFileList = view.findViewById(R.id.rcv_fragment_file_list);
        rllFragmentFileNoFile = view.findViewById(R.id.rll_fragment_file__no_file);
        pgbFragmentFileLoading = view.findViewById(R.id.pgb_fragment_file__loading);
        rcvFragmentFileList.setLayoutManager(mLinearLayoutManager);
        // Called last, because initDataRecent touches all three views assigned above.
        updateData();
    }

    public void updateData() {
        mFileArrayList = new ArrayList<>();
        mFileArrayList.clear();
        // addAll copies the file references into a new list, so later changes to
        // FileUtility.mExcelFiles do not change this list.
        mFileArrayList.addAll(FileUtility.mExcelFiles);
        initDataRecent();
    }

    private void initDataRecent() {
        try {
            // Each forwarder checks mItemFileClickListener for null before calling it, so clicks
            // that arrive while it is unset are dropped.
            mFileFragmentAdapter = new FileAdsFragmentAdapter(mFileArrayList, getActivity(), "XLS", new ItemFileClickListener() {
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

                // Removing a bookmark from this list is not passed on to the host.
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
            // The empty view depends on the shared FileUtility list, which holds the same files as
            // the copy at this point.
            if (FileUtility.mExcelFiles.size() <= 0) {
                rllFragmentFileNoFile.setVisibility(View.VISIBLE);
                rcvFragmentFileList.setVisibility(View.GONE);
            } else {
                rllFragmentFileNoFile.setVisibility(View.GONE);
                rcvFragmentFileList.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when the block above throws; filterByState then skips the adapter update if
        // mFileFragmentAdapter is still null.
        stateFilter = PreferencesHelper.getInt("KEY_FILTER_BY_STATE", 2);
        // Because sortDate is odd, a date sort on load comes out newest first. A later tap on Date
        // first sorts with 1, giving newest first again, then raises the counter to 2, so the next
        // tap gives oldest first.
        sortDate = 1;
        filterByState(stateFilter);
    }

    @Override
    public void onRenameFinished(boolean isSuccess) {

        Log.e("renameFile", "onRenameFinished: " + isSuccess);

        // The file list is reloaded only after a rename succeeds. Each emission re-sorts
        // with the current stateFilter.
        if (!isSuccess) return;
        try {
            // Triggers a fresh scan of local files. Errors are dropped, and the exception handler
            // only catches failures thrown while subscribing.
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
        // The frame with id adView becomes the banner host that initAds fills.
        initAds(view.findViewById(R.id.adView));
    }

    private void initAds(FrameLayout adView) {
        if (getActivity() != null)
            AdsTask.getInstance().loadBannerAds(getActivity(), adView, AdsTask.AdsBannerState.List_Banner, new HanderCallBack() {
                @Override
                public void result(int data) {
                    // The int passed to the callback is ignored; any result replaces the frame's
                    // content with the layout from getIPAView.
                    LinearLayout layout = AdsTask.getInstance().getIPAView(getActivity());
                    adView.removeAllViews();
                    adView.addView(layout);
                }
            });
    }

    private void initMore(View view) {
        ImageView btnBack = view.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(v -> {
            AnalyticsUtils.sendTracking("XLS_Back_Cliked");
            // Leaves the screen by popping the fragment back stack rather than finishing the
            // activity.
            getFragmentManager().popBackStack();
        });

        onAddTextChange(view.findViewById(R.id.edit_search_file));

        ImageView btnFilter = view.findViewById(R.id.btn_filter_file);
        btnFilter.setOnClickListener(v -> {
            AnalyticsUtils.sendTracking("XLS_Sort");
            openMenuFilter(v);
        });
    }

    private void openMenuFilter(View view) {
        PopupMenu popup = new PopupMenu(requireContext(), view);

        popup.inflate(R.menu.filter_menu);
        // get the inflated menu
        Menu menu = popup.getMenu();
        Log.i("LOG_TAG", "Menu class: " + menu.getClass().getName());

        // Marks the menu item at position stateFilter - 1; for example, the default 2 checks the
        // second item. A stored value outside the menu's range makes getItem fail before the popup
        // shows.
        menu.getItem(stateFilter - 1).setChecked(true);

        // set a listener for menu item click
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.filter_name:
                        AnalyticsUtils.sendTracking("XLS_Sort_Name");
                        // Each case sorts with the counter's current value and only then
                        // increments it. For example, sortName starts at 0, so the first Name tap
                        // sorts A to Z and the second sorts Z to A.
                        FileReaderExcelFragment.this.stateFilter = 1;
                        filterByState(1);
                        sortName++;
                        break;
                    case R.id.filter_date:
                        AnalyticsUtils.sendTracking("XLS_Sort_Date");
                        FileReaderExcelFragment.this.stateFilter = 2;
                        filterByState(2);
                        sortDate++;
                        break;
                    case R.id.filter_size:
                        AnalyticsUtils.sendTracking("XLS_Sort_Size");
                        FileReaderExcelFragment.this.stateFilter = 3;
                        filterByState(3);
                        sortSize++;
                        break;
                }
                // Returns true for every click, so the click counts as handled even for an id that
                // no case matches.
                return true;
            }
        });
        popup.show();
    }

    private void filterByState(int state) {

        // Saved before sorting, so the next initDataRecent restores this key even if the adapter
        // update below is skipped.
        PreferencesHelper.putInt("KEY_FILTER_BY_STATE", state);

// Đọc tất cả dữ liệu
        ArrayList<File> filter = new ArrayList<>();
        // A new list each call, so sorting it leaves the order of the list that FileUtility
        // returns unchanged.
        filter.addAll(FileUtility.getFileByEnum(fileEnum));

        Log.e("filterByState", "Size: " + filter.size() + "; state: " + state);

// Filter dữ liệu
        if (state == 1) {
            Collections.sort(filter, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    // If reading the name throws, value stays 0 and the pair counts as equal, so
                    // their order is kept because Collections.sort is stable.
                    int value = 0;
                    try {
                        value = f1.getName().compareToIgnoreCase(f2.getName());
                    } catch (Exception e) {
                        Log.e("filterByState", "Exception1: " + e);
                    }
                    // With sortName 0 the pair keeps its case-insensitive order, for example
                    // "a.xls" before "B.xls"; with sortName 1 the order flips.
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
                        // Modification times are compared at full millisecond precision.
                        value = Long.compare(f1.lastModified(), f2.lastModified());
                    } catch (Exception e) {
                        Log.e("filterByState", "Exception2: " + e);
                    }
                    // An odd sortDate, as set on every load, puts the newest file first.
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
                        // Compares byte sizes; for example, 2048 against 512 gives a positive
                        // value, so with an even sortSize the smaller file comes first. A file
                        // that no longer exists reports length 0 and sorts as the smallest.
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

// Update dữ liệu mFileFragmentAdapter
        if (mFileFragmentAdapter != null) {
            // Only the adapter's contents change here; the visibility of the empty view and the
            // list is left as it was.
            mFileFragmentAdapter.updateFileAdapter(filter);
        }

    }

    private void onAddTextChange(EditText edtSearch) {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.d("SANG_FILE_SEARCH", "beforeTextChanged: " + charSequence.toString());
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.d("SANG_FILE_SEARCH", "beforeTextChanged: " + charSequence.toString());
                // The check trims the text, so a field holding only spaces counts as blank for
                // this flag.
                if (("").equals(edtSearch.getText().toString().trim())) {
                    isFirstChar = false;
                } else if (!isFirstChar) {
                    isFirstChar = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The check does not trim, so a field of spaces still runs a search with those
                // spaces as the query.
                if (!editable.toString().isEmpty()) {
                    try {
                        FileUtility.searchFile2(fileEnum, editable.toString()).subscribe(new Observer<ArrayList<File>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ArrayList<File> files) {
                                Log.d("SANG_FILE_SEARCH", "afterTextChanged: onNext: " + files.toString());

                                if (mFileFragmentAdapter != null) {
                                    // When there are no results, the adapter keeps its previous
                                    // files and only the list is hidden behind the empty view.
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
                                // A failed search shows the empty view but leaves the adapter's
                                // contents unchanged.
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
                    // Clearing the field restores the list in the order of stateFilter. If that
                    // list is empty, the adapter keeps whatever it showed last.
                    Log.e("SANG_FILE_SEARCH", "afterTextChanged not search: " + mFileArrayList.size());
                    if (mFileFragmentAdapter != null) {
                        ArrayList<File> filter = new ArrayList<>();
                        filter.addAll(FileUtility.getFileByEnum(fileEnum));

                        if (!filter.isEmpty()) {
                            filterByState(stateFilter);
                            rllFragmentFileNoFile.setVisibility(View.GONE);
                            rcvFragmentFileList.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        edtSearch.setOnEditorActionListener((v, actionId, event) -> {
                    // Handles the keyboard's Send action or a hardware Enter key; any other action
                    // returns false so the default handling runs.
                    if (actionId == EditorInfo.IME_ACTION_SEND ||
                            (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        if (event != null) {
                            // The key-down half of Enter is consumed without effect, so the check
                            // below runs once, on key-up.
                            if (event.getAction() != KeyEvent.ACTION_UP)
                                return true;
                        }

                        // Non-blank text only hides the keyboard, because searching already
                        // happens as the user types; blank text shows a prompt instead.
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
     * No action on connectivity checks; this screen's banner is loaded by initAds from
     * onViewCreated.
     */
    @Override
    public void checkInternetConnected(MainActivity mainActivity) {

    }

    /**
     * Left empty; this fragment loads no native banner through the activity.
     */
    @Override
    public void loadingNativeBanner(MainActivity mainActivity) {

    }

    /**
     * Left empty; the ad frame is not refreshed when the Wi-Fi state changes.
     */
    @Override
    public void updateAds(boolean isCheckWifi) {

    }
}
