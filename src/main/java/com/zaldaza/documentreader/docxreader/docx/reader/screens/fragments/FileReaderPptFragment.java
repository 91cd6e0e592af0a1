/*
 * Lists the PowerPoint files held by FileUtility in a RecyclerView, with a loading indicator, a
 * no-files placeholder, a search box, a sort popup and a banner ad. updateData copies
 * FileUtility.mPowerPointFiles, builds a new adapter and then applies the saved sort through
 * filterByState. filterByState rereads FileUtility.getFileByEnum(PPT), sorts a copy by name, date
 * or size, saves the choice and pushes the result to the adapter. Searching replaces the adapter
 * list with searchFile2 results, and clearing the box restores the sorted list. stateFilter and
 * the three sort counters are shared by the menu, rename reloads and search restore, so all of
 * them sort the same way.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Toast;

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

public class FileReaderPptFragment extends BaseFragment implements FileAdsFragmentAdapter.fileAdsFragmentAdapterListener {
    private LinearLayoutManager mLinearLayoutManager;
    private FileAdsFragmentAdapter mFileFragmentAdapter;
    private ArrayList<File> mFileArrayList;
    private RecyclerView rcvFragmentFileList;
    private LinearLayout rllFragmentFileNoFile;
    private ProgressBar pgbFragmentFileLoading;

    private ItemFileClickListener mItemFileClickListener;
    /**
     * Set true when the search box holds non-blank text and false when it is blank, in
     * onTextChanged.
     */
    private boolean isFirstChar = false;
    /**
     * Current sort key: 1 name, 2 date, 3 size. openMenuFilter also uses it minus one as a menu
     * index. initDataRecent overwrites the default with the stored preference.
     */
    int stateFilter = 2;
    private FileEnum fileEnum = FileEnum.PPT;
    /**
     * Tap counters for each sort key. Their parity picks the direction: even sorts ascending, odd
     * sorts descending.
     */
    private int sortName = 0;
    private int sortDate = 0;
    private int sortSize = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ItemFileClickListener, or this cast throws
        // ClassCastException when the fragment attaches.
        mItemFileClickListener = (ItemFileClickListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sends a tracking event each time the view is inflated, not only on the first show.
        AnalyticsUtils.sendTracking("PPT_Show");
        return inflater.inflate(R.layout.fragment_file, container, false);
    }

    @Override
    protected void initData() {
        // Replaces the indeterminate drawable with a Wave in the given color.
        // pgbFragmentFileLoading is assigned in initView, so initView must have run before this,
        // or the call throws NullPointerException.
        Wave mWaveDrawable = new Wave();
        mWaveDrawable.setColor(getResources().getColor(R.color.colorWord_2392FF));
        pgbFragmentFileLoading.setIndeterminateDrawable(mWaveDrawable);
    }

    @Override
    protected void initView(View view) {
        // Looks up the list, placeholder and progress views, then fills the list right away
        // through updateData.
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        rcvFragmentFileList = view.findViewById(R.id.rcv_fragment_file_list);
        rllFragmentFileNoFile = view.findViewById(R.id.rll_fragment_file__no_file);
        pgbFragmentFileLoading = view.findViewById(R.id.pgb_fragment_file__loading);

        rcvFragmentFileList.setLayoutManager(mLinearLayoutManager);
        updateData();
    }

    /**
     * Rebuilds the data source from a fresh copy of FileUtility.mPowerPointFiles. It then creates
     * a new adapter and reapplies the sort, so callers can use it to refresh after the shared file
     * lists change.
     */
    public void updateData() {
        mFileArrayList = new ArrayList<>();
        mFileArrayList.clear();
        mFileArrayList.addAll(FileUtility.mPowerPointFiles);
        initDataRecent();
    }


    private void initDataRecent() {
        // An exception while building the adapter is printed and the sort below still runs.
        // mFileFragmentAdapter then keeps its earlier value, which is null on the first run, so
        // filterByState skips the adapter update.
        try {
            // Item actions are forwarded to the host listener when it is attached, and this
            // fragment is passed as the adapter's rename listener.
            mFileFragmentAdapter = new FileAdsFragmentAdapter(mFileArrayList, getActivity(), "PPT", new ItemFileClickListener() {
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
                public void onRemoveBookmark(File file) {

                }

                @Override
                public void onCreateShortCut(File file) {
                    if (mItemFileClickListener != null) {
                        mItemFileClickListener.onCreateShortCut(file);
                    }
                }

                @Override
                public void onShareFile(File file) {
                    if (mItemFileClickListener != null) {
                        mItemFileClickListener.onShareFile(file);
                    }
                }
            }, FileReaderPptFragment.this);
            rcvFragmentFileList.setAdapter(mFileFragmentAdapter);
            mFileFragmentAdapter.notifyDataSetChanged();
            // The loading indicator is hidden as soon as an adapter is attached, whether or not
            // any files exist.
            pgbFragmentFileLoading.setVisibility(View.GONE);

            // Emptiness is judged on FileUtility.mPowerPointFiles, not on the getFileByEnum list
            // that filterByState shows afterwards.
            if (FileUtility.mPowerPointFiles.size() <= 0) {
                rllFragmentFileNoFile.setVisibility(View.VISIBLE);
                rcvFragmentFileList.setVisibility(View.GONE);
            } else {
                rllFragmentFileNoFile.setVisibility(View.GONE);
                rcvFragmentFileList.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 1 = name, 2 = date, 3 = size
       int state = PreferencesHelper.getInt("KEY_FILTER_BY_STATE", 2);
        stateFilter = state;
        // Setting the counter to odd makes the initial date sort descending, newest first. For
        // example, with stored state 2 and sortDate = 1, two files modified at 100 and 200 show
        // the 200 file first. The name and size counters keep their values.
        sortDate = 1;
        filterByState(state);
    }

    @Override
    public void onRenameFinished(boolean status) {
        Log.e("renameFile", "onRenameFinished: " + status);
        // Only a successful rename triggers a reload of local files. Each emission re-sorts with
        // the current stateFilter, and errors are ignored.
        if (!status) {
            return;
        }
        try {
            // The Disposable is not kept, and each emission is handled the same way regardless of
            // its value.
            FileUtility.getAllFileLocal().subscribe(new Observer() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Object o) {
                    Log.e("renameFile", "onNext: ");
                    // filterByState rereads getFileByEnum(PPT) on every emission, so the list
                    // shows whatever FileUtility holds at that moment, in the current sort order.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Wires the back, search and sort controls and loads the banner once the view hierarchy
        // exists.
        super.onViewCreated(view, savedInstanceState);
        initMore(view);
        FrameLayout adView = view.findViewById(R.id.adView);
        initAds(adView);
    }

    private void initAds(FrameLayout adView) {
        // Skips ad loading when the fragment is not attached to an activity.
        if (getActivity() == null) return;
        AdsTask.getInstance().loadBannerAds(getActivity(), adView, AdsTask.AdsBannerState.List_Banner, new HanderCallBack() {
            @Override
            public void result(int isLoaded) {
                LinearLayout ipaView = AdsTask.getInstance().getIPAView(getActivity());
                adView.removeAllViews();
                adView.addView(ipaView);
            }
        });
    }

    private void initMore(View view) {
        ImageView btn_back = view.findViewById(R.id.btn_back);
        // Back leaves this screen by popping the fragment back stack.
        btn_back.setOnClickListener(v -> {
            AnalyticsUtils.sendTracking("PPT_Back_Cliked");
            getFragmentManager().popBackStack();
        });

        EditText edtSearch = view.findViewById(R.id.edit_search_file);
        onAddTextChange(edtSearch);

        ImageView btn_filter_file = view.findViewById(R.id.btn_filter_file);
        btn_filter_file.setOnClickListener(v -> {
            AnalyticsUtils.sendTracking("PPT_Sort");
            openMenuFilter(v);
        });
    }

    private void openMenuFilter(View v) {
        // requireContext throws IllegalStateException if the fragment is detached when the sort
        // button is tapped.
        PopupMenu popup = new PopupMenu(requireContext(), v);

        //Inflating the Popup using xml file
        popup.inflate(R.menu.filter_menu);


        Menu menu = popup.getMenu();
        Log.i("LOG_TAG", "Menu class: " + menu.getClass().getName());
        // Checks the item at index stateFilter - 1, so filter_menu must list name, date and size
        // in that order. A stateFilter outside 1..3 would make getItem throw.
        menu.getItem(stateFilter - 1).setChecked(true);

//registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Each branch records stateFilter, sorts, and only then bumps its counter, so the
                // sort uses the counter's value before the increment. For example, the first Name
                // tap with sortName 0 sorts A to Z and leaves sortName at 1, and the next Name tap
                // sorts Z to A. Returning true marks the click as handled.
                switch (item.getItemId()) {
                    case R.id.filter_name:
                        AnalyticsUtils.sendTracking("PPT_Sort_Name");

                        stateFilter = 1;
                        filterByState(1);
                        sortName += 1;
                        break;
                    case R.id.filter_date:
                        AnalyticsUtils.sendTracking("PPT_Sort_Date");
                        stateFilter = 2;
                        filterByState(2);
                        sortDate += 1;
                        break;
                    case R.id.filter_size:
                        AnalyticsUtils.sendTracking("PPT_Sort_Size");

                        stateFilter = 3;
                        filterByState(3);
                        sortSize += 1;
                        break;
                }

                return true;
            }
        });

        popup.show(); //showing popup menu
    }

    private void filterByState(int state) {
        // The preference is written before sorting and even when no adapter exists, so the choice
        // survives to the next initDataRecent.
        PreferencesHelper.putInt("KEY_FILTER_BY_STATE", state);
        ArrayList<File> mListFile = new ArrayList<>();
        // Sorting this new list leaves the order of FileUtility's own list unchanged. A state
        // other than 1, 2 or 3 pushes the files in the order getFileByEnum returned.
        mListFile.addAll(FileUtility.getFileByEnum(fileEnum));
        Log.e("filterByState", "Size: " + mListFile.size() + "; state: " + state);

        if (state == 1) {
            Collections.sort(mListFile, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    try {
                        // Compares names while ignoring case, so with an even sortName "a.ppt"
                        // comes before "B.ppt", since 'a' and 'b' are compared.
                        int sort = o1.getName().compareToIgnoreCase(o2.getName());
                        if (sortName % 2 == 0) {
                            return sort;
                        } else {
                            return -sort;
                        }
                    } catch (Exception e) {
                        Log.e("filterByState", "Exception1: " + e);

                    }
                    return 0;
                }
            });
        } else if (state == 2) {
            Collections.sort(mListFile, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    try {
                        // Files with the same modification time compare equal. Collections.sort
                        // is stable, so equal files keep the order FileUtility returned.
                        int sort = Long.compare(o1.lastModified(), o2.lastModified());
                        // An even sortDate puts the oldest file first, and an odd one puts the
                        // newest first.
                        if (sortDate % 2 == 0) {
                            return sort;
                        } else {
                            return -sort;
                        }
                    } catch (Exception e) {
                        Log.e("filterByState", "Exception2: " + e);
                    }
                    return 0;

                }
            });
        } else if (state == 3) {
            Collections.sort(mListFile, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    try {
                        // Compares byte lengths. With an even sortSize a 500-byte file comes
                        // before a 2000-byte one, and an odd sortSize reverses that.
                        int sort = Long.compare(o1.length(), o2.length());
                        if (sortSize % 2 == 0) {
                            return sort;
                        } else {
                            return -sort;
                        }
                    } catch (Exception e) {
                        Log.e("filterByState", "Exception3: " + e);
                    }
                    return 0;

                }
            });
        }
        Log.e("filterByState1", "Size1: " + mListFile.size() + "; state: " + state);

        // Without an adapter the sorted list is dropped, and the screen keeps what it showed
        // before.
        if (mFileFragmentAdapter != null) {
            mFileFragmentAdapter.updateFileAdapter(mListFile);
        }
    }

    private void onAddTextChange(EditText edtSearch) {
        // The search runs in afterTextChanged on the raw text. Only a completely empty box
        // restores the full list, so a lone space still starts a search.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.d("SANG_FILE_SEARCH", "beforeTextChanged: " + charSequence.toString());
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.d("SANG_FILE_SEARCH", "beforeTextChanged: " + charSequence.toString());
                // Blank is judged on trimmed text here, unlike the isEmpty check in
                // afterTextChanged.
                if ("".equals(edtSearch.getText().toString().trim())) {
                    isFirstChar = false;
                } else {
                    if (!isFirstChar) {
                        isFirstChar = true;

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    try {
                        // Each change with non-empty text starts a new searchFile2 subscription
                        // for the PPT type. Results are shown only while an adapter exists.
                        FileUtility.searchFile2(fileEnum, editable.toString()).subscribe(new Observer<ArrayList<File>>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ArrayList<File> mListFile) {
                                Log.d("SANG_FILE_SEARCH", "afterTextChanged: onNext: " + mListFile.toString());
                                if (mFileFragmentAdapter != null) {
                                    if (mListFile.size() > 0) {
                                        mFileFragmentAdapter.updateFileAdapter(mListFile);
                                        rllFragmentFileNoFile.setVisibility(View.GONE);
                                        rcvFragmentFileList.setVisibility(View.VISIBLE);
                                    } else {
                                        // An empty result hides the list but leaves the adapter's
                                        // data untouched. The next non-empty result or a restore
                                        // replaces it.
                                        rllFragmentFileNoFile.setVisibility(View.VISIBLE);
                                        rcvFragmentFileList.setVisibility(View.GONE);
                                    }
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("SANG_FILE_SEARCH", "onError: " + e.getMessage());
                                // Any search error is shown the same way as no matches.
                                rllFragmentFileNoFile.setVisibility(View.VISIBLE);
                                rcvFragmentFileList.setVisibility(View.GONE);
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
                    // The empty box restores the full PPT list rather than search results.
                    Log.e("SANG_FILE_SEARCH", "afterTextChanged not search: " + mFileArrayList.size());
                    if (mFileFragmentAdapter != null) {
                        ArrayList<File> mListFile = new ArrayList<>();
                        // The restored list is in the order of stateFilter. If it is empty, the
                        // adapter keeps showing the last search results.
                        mListFile.addAll(FileUtility.getFileByEnum(fileEnum));
                        // The restore goes through filterByState, so the list returns in the
                        // current stateFilter order without changing any sort counter.
                        if (!mListFile.isEmpty()) {
                            filterByState(stateFilter);
                            rllFragmentFileNoFile.setVisibility(View.GONE);
                            rcvFragmentFileList.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        edtSearch.setOnEditorActionListener((v, actionId, event) -> {
            // 4 = IME send action
            if (actionId == 4
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                // A hardware Enter key delivers both down and up events. Only ACTION_UP goes on,
                // and the down event is consumed, so the handler acts once per press.
                if (event != null && event.getAction() != KeyEvent.ACTION_UP) {
                    return true;
                }
                // Blank input only shows a toast. For non-blank input the search has already run
                // from afterTextChanged, so the action just closes the keyboard. Returning true
                // consumes the action, and returning false lets other editor actions through.
                if (edtSearch.getText().toString().trim().equals("")) {
                    Toast.makeText(getContext(), getResources().getString(R.string.plz_enter_content), Toast.LENGTH_SHORT).show();
                } else {
                    if (getActivity() != null) {
                        FileUtility.closeKeyboard(getActivity());
                    }
                    return true;
                }
                return true;
            }
            return false;
        });
    }

    @Override
    public void loadingNativeBanner(MainActivity mainActivity) {

    }

    @Override
    public void checkInternetConnected(MainActivity mainActivity) {

    }

    @Override
    public void updateAds(boolean isNetwork) {

    }
}
