/*
 * Shows the device's text files as a list that can be sorted by name, date or size and searched by
 * name, and forwards item actions to the host activity. updateData copies the shared FileUtility
 * text list into a new adapter, then filterByState sorts a fresh copy of getFileByEnum(TEXT) and
 * pushes it to that adapter. The rename callback, the filter menu and clearing the search all go
 * back through filterByState. The sort key lives in stateFilter and is saved under
 * KEY_FILTER_BY_STATE, while sortName, sortDate and sortSize set each key's direction by their
 * parity. Search results from searchFile2 replace the adapter contents directly, and a banner is
 * loaded into the adView container once the view exists.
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
 * Acts as the adapter's own listener, so rename results and ad hooks from FileAdsFragmentAdapter
 * arrive here, while item actions go to the host activity.
 */
public class FileReaderTxtFragment extends BaseFragment implements FileAdsFragmentAdapter.fileAdsFragmentAdapterListener{
    private LinearLayout rllFragmentFileNoFile;
    private ProgressBar pgbFragmentFileLoading;
    private RecyclerView rcvFragmentFileList;
    /**
     * Snapshot of FileUtility.mListTxtFile taken by updateData and handed to the adapter
     * constructor; sorted or searched lists later reach the adapter through updateFileAdapter
     * rather than through this field.
     */
    private ArrayList<File> mFileArrayList;
    private FileAdsFragmentAdapter mFileFragmentAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private ItemFileClickListener mItemFileClickListener;
    /**
     * True while the trimmed search text is non-empty, false once it is cleared.
     */
    private boolean isFirstChar = false;
    /**
     * Active sort key: 1 name, 2 date, 3 size. It also picks the checked filter-menu item at index
     * stateFilter - 1 and is saved to preferences on every sort.
     */
    int stateFilter = 2;
    private FileEnum fileEnum = FileEnum.TEXT;
    /**
     * Per-key direction counters: an even value sorts ascending and an odd one descending. A
     * filter-menu tap sorts with the current value and then increments it, so the next tap on the
     * same key reverses the order.
     */
    private int sortName = 0;
    private int sortDate = 0;
    private int sortSize = 0;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement ItemFileClickListener;
        // adapter item actions are forwarded to this reference.
        this.mItemFileClickListener = (ItemFileClickListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file, container, false);
    }

    @Override
    protected void initData() {
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.colorWord_2392FF));
        // A Wave spinner tinted with the word colour replaces the default progress drawable.
        pgbFragmentFileLoading.setIndeterminateDrawable(wave);
    }

    @Override
    protected void initView(View view) {
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        rcvFragmentFileList = (RecyclerView) view.findViewById(R.id.rcv_fragment_file_list);
        rllFragmentFileNoFile = (LinearLayout) view.findViewById(R.id.rll_fragment_file__no_file);
        pgbFragmentFileLoading = (ProgressBar) view.findViewById(R.id.pgb_fragment_file__loading);
        rcvFragmentFileList.setLayoutManager(mLinearLayoutManager);
        // The views must be bound first, because updateData sets the adapter on them and toggles
        // their visibility.
        updateData();
    }


    public void updateData() {
        // A new list holding copied references, so later changes to the static
        // FileUtility.mListTxtFile do not change the list given to the adapter.
        mFileArrayList = new ArrayList<>();
        mFileArrayList.clear();
        Log.e("aaaaaaaaaaaaaa", "loadingFile: updateData: " + FileUtility.mListTxtFile.size());
        mFileArrayList.addAll(FileUtility.mListTxtFile);
        initDataRecent();
    }

    private void initDataRecent() {
        try {
            // The anonymous listener forwards each item action to the host only when one is
            // attached; onRemoveBookmark does nothing on this screen. The fragment itself is
            // passed as the second listener.
            mFileFragmentAdapter = new FileAdsFragmentAdapter(mFileArrayList, getActivity(), "TXT", new ItemFileClickListener() {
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

                @Override
                public void onShareFile(File file) {
                    if (mItemFileClickListener != null) {
                        mItemFileClickListener.onShareFile(file);
                    }
                }

                @Override
                public void onRemoveBookmark(File file) {

                }
            }, FileReaderTxtFragment.this);
            rcvFragmentFileList.setAdapter(mFileFragmentAdapter);
            mFileFragmentAdapter.notifyDataSetChanged();
            // Loading ends once the adapter is set; the empty view replaces the list when the
            // shared text list has no files.
            pgbFragmentFileLoading.setVisibility(View.GONE);
            if (FileUtility.mListTxtFile.size() <= 0) {
                rllFragmentFileNoFile.setVisibility(View.VISIBLE);
                rcvFragmentFileList.setVisibility(View.GONE);
            } else {
                rllFragmentFileNoFile.setVisibility(View.GONE);
                rcvFragmentFileList.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Failures while building the adapter are only printed. The saved sort below still
            // runs, and filterByState skips the adapter update if none was created.
            e.printStackTrace();
        }

        // Restores the last saved sort key, date by default. sortDate is forced to 1, an odd
        // value, so a date sort here lists newest first, e.g. lastModified 200 before 100; the
        // name and size counters keep their values.
        int statenew = PreferencesHelper.getInt("KEY_FILTER_BY_STATE", 2);
        sortDate = 1;
        stateFilter = statenew;
        filterByState(stateFilter);
    }

    @Override
    public void onRenameFinished(boolean istrue) {
        Log.e("renameFile", "onRenameFinished: " + istrue);
        // Files are reloaded only after a rename has succeeded. Every emission re-applies the current
        // sort.
        if (!istrue) {
            return;
        }
        try {
            FileUtility.getAllFileLocal().subscribe(new Observer() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object o) {
                    Log.e("renameFile", "onNext: ");
                    // The emitted value is ignored; the list is rebuilt from getFileByEnum in the
                    // current sort order.
                    filterByState(stateFilter);


                }

                // Reload errors are swallowed, leaving the current list on screen.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ad hooks from the adapter listener do nothing here; this screen's banner is loaded
     * through initAds.
     */
    @Override
    public void loadingNativeBanner(MainActivity activity) {

    }

    @Override
    public void updateAds(boolean adsEnable) {

    }

    @Override
    public void checkInternetConnected(MainActivity activity) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The back, search and filter controls are wired before the banner request starts.
        initMore(view);
        FrameLayout adView = view.findViewById(R.id.adView);
        initAds(adView);
    }

    private void initAds(FrameLayout adView) {
        if(getActivity()!=null) {
            // Whatever adsShowState the callback reports, it replaces the container's contents
            // with the view from getIPAView.
            AdsTask.getInstance().loadBannerAds(getActivity(), adView, AdsTask.AdsBannerState.List_Banner, new HanderCallBack() {
                @Override
                public void result(int adsShowState) {
                    LinearLayout ipaView = AdsTask.getInstance().getIPAView(getActivity());
                    adView.removeAllViews();
                    adView.addView(ipaView);
                }
            });
        }
    }

    private void initMore(View view) {
        view.findViewById(R.id.btn_back).setOnClickListener(
                v -> getFragmentManager().popBackStack());

        EditText edtSearch = view.findViewById(R.id.edit_search_file);
        onAddTextChange(edtSearch);

        view.findViewById(R.id.btn_filter_file).setOnClickListener(v ->
                openMenuFilter(v));

    }

    private void openMenuFilter(View v) {
        PopupMenu popupMenu = new PopupMenu(requireContext(), v);
        popupMenu.inflate(R.menu.filter_menu);

        Menu menu = popupMenu.getMenu();
        Log.i("LOG_TAG", "Menu class: " + menu.getClass().getName());

        // stateFilter must be 1 to 3, or getItem gets an index outside the menu; the item at
        // position stateFilter - 1 is shown as checked.
        MenuItem item = menu.getItem(stateFilter - 1);
        item.setChecked(true);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                // Each choice stores its key, sorts with the key's current direction, then bumps
                // that key's counter. Example: the first date tap after updateData sorts with
                // sortDate 1 (newest first) and leaves 2, so the next date tap sorts oldest first.
                switch (id) {
                    case R.id.filter_date:
                        stateFilter = 2;
                        filterByState(stateFilter);
                        ++sortDate;
                        break;
                    case R.id.filter_name:
                        stateFilter = 1;
                        filterByState(stateFilter);
                        ++sortName;

                        break;
                    case R.id.filter_size:
                        stateFilter = 3;
                        filterByState(stateFilter);
                        ++sortSize;
                        break;
                }
                // Returning true marks every menu click as handled.
                return true;
            }
        });
        popupMenu.show();
    }

    private void filterByState(int state) {
        // The key is saved before sorting so that the next updateData restores it.
        PreferencesHelper.putInt("KEY_FILTER_BY_STATE", state);
        ArrayList<File> files = new ArrayList();
        // Sorting works on a fresh copy, leaving the list returned by getFileByEnum in its own
        // order.
        files.addAll(FileUtility.getFileByEnum(fileEnum));
        Log.e("filterByState", "Size: " + files.size() + "; state: " + state);
        // Any state other than 1 to 3 leaves the copy in source order.
        if (state == 1) {
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File file, File file2) {
                    try {
                        String fileName1 = file.getName();
                        String fileName2 = file2.getName();
                        // The comparison ignores case. With sortName even, "apple.txt" comes
                        // before "Banana.txt"; with it odd the result is negated, so "Banana.txt"
                        // comes first.
                        int tmp = fileName1.compareToIgnoreCase(fileName2);
                        if (sortName % 2 == 0) {
                            return tmp;
                        } else {
                            return -tmp;
                        }
                    } catch (Exception e) {
                        Log.e("filterByState", "Exception1: " + e);
                    }
                    return 0;
                }

            });
        } else if (state == 2) {
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File file, File file2) {
                    try {
                        long lastModified = file.lastModified();
                        long lastModified2 = file2.lastModified();
                        // Modification times are compared at full millisecond precision.
                        int tmp = Long.compare(lastModified, lastModified2);
                        // An odd sortDate negates the result, putting the newest file first.
                        if (sortDate % 2 == 0) {
                            return tmp;
                        } else {
                            return -tmp;
                        }

                    } catch (Exception e) {
                        Log.e("filterByState", "Exception2: " + e);
                    }
                    return 0;
                }

            });
        } else if (state == 3) {
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File file, File file2) {
                    try {
                        // Despite their names, these hold byte sizes from length(); with sortSize
                        // even, a 10 KB file comes before a 2 MB one.
                        long lastModified = file.length();
                        long lastModified2 = file2.length();
                        int tmp = Long.compare(lastModified, lastModified2);
                        if (sortSize % 2 == 0) {
                            return tmp;
                        } else {
                            return -tmp;
                        }

                    } catch (Exception e) {
                        Log.e("filterByState", "Exception3: " + e);
                    }
                    return 0;
                }

            });
        }
        Log.e("filterByState1", "Size1: " + files.size() + "; state: " + state);
        // With no adapter, e.g. after initDataRecent failed, the sorted list is dropped.
        if (mFileFragmentAdapter != null) {
            mFileFragmentAdapter.updateFileAdapter(files);
        }
    }

    private void onAddTextChange(EditText edtSearch) {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("SANG_FILE_SEARCH", "beforeTextChanged: " + s.toString());

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("SANG_FILE_SEARCH", "beforeTextChanged: " + s.toString());
                // The text is trimmed here, so a field holding only spaces counts as empty for
                // isFirstChar.
                String text = edtSearch.getText().toString().trim();
                if ("".equals(text)) {
                    isFirstChar = false;
                } else if (!isFirstChar) {
                    isFirstChar = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check is on untrimmed text, so a field of spaces still starts a search.
                if (!s.toString().isEmpty()) {
                    try {
                        // Each text change starts its own search subscription, and results are
                        // applied as they arrive.
                        FileUtility.searchFile2(fileEnum, s.toString()).subscribe(new Observer<ArrayList<File>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(ArrayList<File> files) {
                                Log.d("SANG_FILE_SEARCH", "afterTextChanged: onNext: " + files.toString());
                                if (mFileFragmentAdapter != null) {
                                    // An empty result shows the no-file view but leaves the
                                    // adapter's previous contents, which reappear when a later
                                    // search has matches.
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
                                // A failed search shows the empty view in place of the list.
                                Log.e("SANG_FILE_SEARCH", "onError: " + e.getMessage());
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
                    Log.e("SANG_FILE_SEARCH", "afterTextChanged not search: " + mFileArrayList.size());

                    // Clearing the search restores the full TEXT list in the order of
                    // stateFilter. An empty list leaves the adapter unchanged.
                    if (mFileFragmentAdapter != null) {
                        ArrayList<File> fileList = new ArrayList<>();
                        fileList.addAll(FileUtility.getFileByEnum(fileEnum));
                        if (!fileList.isEmpty()) {
                            filterByState(stateFilter);
                            rllFragmentFileNoFile.setVisibility(View.GONE);
                            rcvFragmentFileList.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // Handles the keyboard's Send action or an Enter key; any other action returns false so
        // default handling goes on.
        edtSearch.setOnEditorActionListener((view, i, keyEvent) -> {
            boolean handled = false;
            if ((i == EditorInfo.IME_ACTION_SEND) || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // IME actions may arrive without a key event
                if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    // Non-blank text only closes the keyboard, because the search already runs as
                    // the text changes; blank text shows a prompt.
                    if (!edtSearch.getText().toString().trim().equals("")) {
                        if (getActivity() != null) {
                            FileUtility.closeKeyboard(getActivity());
                        }
                    } else {
                        Toast.makeText(getContext(), getResources().getString(R.string.plz_enter_content), Toast.LENGTH_SHORT).show();
                    }
                }
                // The ACTION_DOWN of Enter is consumed too, so the block above runs once per key
                // press, on ACTION_UP.
                handled = true;
            }
            return handled;
        });

    }

}
