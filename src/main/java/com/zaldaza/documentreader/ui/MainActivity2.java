/*
 * Hosts the main screen: a four-page ViewPager tied to a TabLayout, a floating button that opens a
 * file-creation popup over a dimmed layer, a premium button, and the callbacks the file lists
 * invoke to open, bookmark, share or pin a file. onCreate starts the remote config fetch, the
 * billing check, ads and the review-flow request before building the views, and their results come
 * back asynchronously. Config and billing results go into the SharedPreferences file named after
 * the app name, and SplashActivity2 reads the "premium" flag back from that file. Each onResume
 * may scan storage into FileUtility's static lists on an io thread, with two flags keeping scans
 * from overlapping. Once a scan finds files, no further scans start.
 */
package com.zaldaza.documentreader.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.ads.AdsTask;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.bases.animation.AlphaAnimator;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.callbacks.ItemFileClickListener;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.rating.RateStarDialog;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils.AppUtil;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils.FileUtility;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils.SharedPreferencesUtility;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils.StorageUtils;
import com.zaldaza.documentreader.docxreader.docx.reader.model.FileListItem;
import com.zaldaza.documentreader.docxreader.docx.reader.popup.CreateFilesPopup;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.fragments.BookmarkFragment;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.fragments.FileManagerFragment;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.fragments.RecentFragment;
import com.zaldaza.documentreader.premium.BillingManager;
import com.zaldaza.documentreader.premium.PremiumActivity;
import com.zaldaza.documentreader.premium.TrialActivity;
import com.zaldaza.documentreader.ui.home.HomeFragment;
import com.zaldaza.documentreader.ui.more.MoreFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class MainActivity2 extends FragmentActivity implements ItemFileClickListener, FileManagerFragment.fileManagerFragmentListener {
    private FloatingActionButton actionFab;
    private ProgressBar mProgressBar;
    private CreateFilesPopup mOCreateFilesPopup;
    /**
     * Overwritten by each file callback with the file it was given, so it only ever holds the last
     * file acted on.
     */
    private File mFile;
    private StorageUtils storageUtil;

    private RelativeLayout rllActivityMainPopupDim;

    private HomeFragment homeFragment;
    private RecentFragment recentFragment;
    private BookmarkFragment bookmarkFragment;
    private MoreFragment moreFragment;
    private AdsTask adsTask;
    /**
     * Serves as both the remote config key and the SharedPreferences key that the fetched value is
     * stored under.
     */
    public static final String APP_ID_ADMOB = "APP_ID_ADMOB";
    /**
     * Static flag set true in onCreate and false in onDestroy, so other code can see whether this
     * screen is alive.
     */
    public static boolean IS_APP_RUN = false;
    private String TAG = "MainActivity2File";
    ReviewInfo reviewInfo;
    ViewPagerAdapter viewPagerAdapter;
    TabLayout tabLayout;
    ViewPager viewPager;
    FrameLayout frameLayout;
    /**
     * Time of the last accepted file open; onItemClick ignores clicks within 2000 ms of it.
     */
    private long timeClick = 0;
    /**
     * Set once a scan returns at least one file; from then on queryDataFile does nothing on later
     * resumes.
     */
    private boolean isLoadData = false;
    /**
     * True while a scan is in flight, so a second onResume does not start another; cleared in
     * onComplete or onError.
     */
    private boolean isLoadingData = false;
    /**
     * Time of the last accepted FAB tap, used to drop taps within 500 ms of it.
     */
    private long timeClickNew = 0;
    /**
     * Its parity picks the screen the premium button opens.
     */
    private int countPremium = 0;
    ReviewManager manager;

    /**
     * Holds the billing check subscription.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        IS_APP_RUN = true;

        // Remote config, billing and ads are started before any views are looked up, and their
        // results arrive later through callbacks; loadAds still needs setContentView to have run
        // because it looks up the banner container.
        getRemoteConfig();
        checkPremiumANdBinlling();

        loadAds();

        //init view
        mProgressBar = findViewById(R.id.pb_loading_data);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tabs);
        frameLayout = findViewById(R.id.frame_layout);
        actionFab = findViewById(R.id.fab);
        rllActivityMainPopupDim = findViewById(R.id.rll_activity_main__popupDim);

        // create fragment for viewPager
        homeFragment = new HomeFragment();
        recentFragment = new RecentFragment();
        bookmarkFragment = new BookmarkFragment();
        moreFragment = new MoreFragment();
        // The array order fixes the tab positions (0 home, 1 recent, 2 bookmark, 3 more), which
        // the icon calls below rely on.
        Fragment[] stringFragments = {homeFragment, recentFragment, bookmarkFragment, moreFragment};

        viewPagerAdapter = new ViewPagerAdapter(this.getSupportFragmentManager(), stringFragments);
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // If fewer tabs exist, getTabAt returns null and the call on it throws; the catch keeps
        // onCreate going, leaving that tab and the later ones without icons.
        try {
            tabLayout.getTabAt(0).setIcon(R.drawable.nav_icon_home);
            tabLayout.getTabAt(1).setIcon(R.drawable.nav_icon_history);
            tabLayout.getTabAt(2).setIcon(R.drawable.nav_icon_favourite);
            tabLayout.getTabAt(3).setIcon(R.drawable.nav_icon_more_main);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // utilities save to sharePre
        storageUtil = new StorageUtils(this);

        actionFab.setOnClickListener(view -> {

            // Debounce example: after an accepted tap at 700 ms, a tap at 1000 ms is 300 ms later
            // and ignored, while one at 1300 ms is accepted.
            if (System.currentTimeMillis() - timeClickNew > 500) {
                timeClickNew = System.currentTimeMillis();

                // The popup is built once and reused, and its dismiss listener is set again before
                // each show.
                if (mOCreateFilesPopup == null) {
                    mOCreateFilesPopup = new CreateFilesPopup(this);
                }

                // Fades the dim layer in over 300 ms; the dismiss listener fades it out, so the
                // layer is visible exactly while the popup is.
                AlphaAnimator.visibleAnimation(rllActivityMainPopupDim, 300L);

                mOCreateFilesPopup.setOnDismissListener(() -> {
                    AlphaAnimator.goneAnimation(rllActivityMainPopupDim, 300L);
                });
                mOCreateFilesPopup.showAtLocation(rllActivityMainPopupDim, Gravity.BOTTOM, 0, 0);
            }
        });

        ImageView btnPremium = findViewById(R.id.btn_premium);
        btnPremium.setOnClickListener(view -> {
            // The first tap (count 0) opens PremiumActivity, the second (count 1) TrialActivity,
            // and the two keep alternating for the life of this activity.
            if (countPremium % 2 == 0) {
                startActivity(new Intent(this, PremiumActivity.class));
            } else {
                startActivity(new Intent(this, TrialActivity.class));
            }
            countPremium++;
        });
        // The review request starts before the rate check so reviewInfo may be ready when the
        // dialog's callback runs; if it is not, review does nothing.
        openReviewPlayer();
        checkShowRateMain();
    }

    public void checkShowRateMain() {
        // The dialog shows only when both SharedPreferencesUtility checks return true.
        if (SharedPreferencesUtility.getShowRate(this) && SharedPreferencesUtility.checkShowRate(this)) {
            showRateDialog();
        }
    }

    public void showRateDialog(){
        // The dialog's callback launches the in-app review with the manager that openReviewPlayer
        // created.
        new RateStarDialog(this, dialog -> review(manager)).show();
    }

    private void openReviewPlayer() {
        // The request is asynchronous; on success its ReviewInfo is kept in the field that
        // review() later needs.
        manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // If the request fails, reviewInfo stays null and the start goes on.
        request.addOnCompleteListener(task -> {
            // We can get the ReviewInfo object
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
                Log.e("openReviewPlayer", "Succ openReviewPlayer: " + reviewInfo);
            } else {
                // There was some problem, continue regardless of the result.
                Log.e("openReviewPlayer", "false openReviewPlayer: " + task.getException().getMessage());
            }
        });
    }

    private void review(ReviewManager manager) {

        // Without a ReviewInfo from an earlier successful request, nothing happens here.
        if (reviewInfo != null && manager != null) {
            Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    Log.e("openReviewPlayer", "Succ: " + task.getResult());
                } else {
                    Log.e("openReviewPlayer", "false: " + task.getException().getMessage());
                    // If the review flow fails, the user is sent to this app's store page instead.
                    AppUtil.goToGooglePlay(this, getPackageName());
                }
            });
        }
    }

    private void loadAds() {
        LinearLayout adView = findViewById(R.id.adView);
        // Uses the shared AdsTask and starts, in this order, its server config, interstitial,
        // notification and banner loads, placing the banner in the adView container.
        adsTask = AdsTask.getInstance(this);
        adsTask.getAdsServerConfig();
        adsTask.loadInterstitialAdsAdmob(this);
        adsTask.loadNotification();
        adsTask.loadBannerAdsAdmob(adView);
    }

    private void getRemoteConfig() {
        try {
            FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(60)
                    .build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(Task<Boolean> task) {
                            if (task.isSuccessful()) {
                                boolean updated = task.getResult();
                                Log.d(TAG, "Config params updated: " + updated);
                                // The fetched value is copied under the same key into the app-name
                                // preferences file, where other code can read it without remote
                                // config.
                                String appIdAdmob = mFirebaseRemoteConfig.getString(APP_ID_ADMOB);

                                SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE).edit();
                                editor.putString(APP_ID_ADMOB, appIdAdmob);
                                editor.apply();

                            } else {
                                Log.d(TAG, "Config loaded error:");
                            }

                        }
                    });
        } catch (Exception e) {
            // Any exception while setting up remote config is only printed, and onCreate goes on.
            e.printStackTrace();
        }
    }

    //    -------------------------------------------checking premium and Billing-------------------------------------------
    private void checkPremiumANdBinlling() {
        // The callback passed to BillingManager does nothing.
        BillingManager Manager = BillingManager.getInstance(this, new BillingManager.BillingManageCallBack() {
            @Override
            public void onBillingSub() {

            }
        });

        // The Google Play check runs on an io thread and its result string is handled on the main
        // thread; errors are swallowed, which leaves the stored premium flag unchanged.
        compositeDisposable.addAll(Manager.connectGooglePlayChecking()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            handleResponseGetData(response);
                        },
                        throwable -> {

                        }));
    }

    private void handleResponseGetData(String response) {
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        Log.e("SANG", "checkPremiumOnBilling: " + response);
        boolean premium = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE).getBoolean("premium", false);

        // Only the exact strings FALSE and TRUE change the flag; any other response leaves it as
        // it was. If the stored flag was true and the check now says FALSE, a dialog tells the
        // user and offers PremiumActivity.
        if (response.equals("FALSE")) {
            if (premium) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(this);

                builder.setTitle(getString(R.string.title_check_premium));
                builder.setMessage(getString(R.string.mess_check_premium))
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(MainActivity2.this, PremiumActivity.class);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.show();

            }
            // The dialog does not block, so this line runs whether or not the dialog shows, and
            // any FALSE response clears the flag.
            sharedPreferences.edit().putBoolean("premium", false).apply();
        } else if (response.equals("TRUE")) {
            sharedPreferences.edit().putBoolean("premium", true).apply();
        }
    }

    public void onBackFile(FileListItem file) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "loadingFile: onResume: " );
        // Every resume asks for a scan; queryDataFile decides whether one actually runs.
        queryDataFile();
    }

    /**
     * Shows an interstitial if ads were set up, then adds the fragment over frame_layout on the
     * back stack, so Back removes it with the exit animation.
     */
    public void addFragmentMain(Fragment fragment) {
        if (adsTask != null) {
            adsTask.showInterstitialAds(this);
        }
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_in, 0, 0, R.anim.fragment_out).add(R.id.frame_layout, fragment).addToBackStack(null).commit();
    }

    private void queryDataFile() {
        if (!isLoadData && !isLoadingData) {
            isLoadingData = true;
            // The scan body runs on an io thread and its result is delivered on the main thread.
            Observable.create(new ObservableOnSubscribe<ArrayList<File>>() {

                @Override
                public void subscribe(ObservableEmitter<ArrayList<File>> emitter) throws Exception {
                    Log.e(TAG, "loadingFile: create: " );
                    // The static type lists are emptied before getAllFile walks FileUtility.mDir,
                    // so each scan starts from empty lists.
                    FileUtility.mAllFileOffice.clear();
                    FileUtility.mWordFiles.clear();
                    FileUtility.mPdfFiles.clear();
                    FileUtility.mExcelFiles.clear();
                    FileUtility.mPowerPointFiles.clear();
                    FileUtility.mListTxtFile.clear();

                    // The list is emitted once and then completed; onNext uses only its size.
                    emitter.onNext( FileUtility.getAllFile(FileUtility.mDir));
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ArrayList<File>>() {

                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(ArrayList<File> file) {
                            if (file != null) {
                                // An empty result hides the progress bar but leaves isLoadData
                                // false, so the next resume scans again.
                                if (file.size() > 0) {
                                    isLoadData = true;
                                    mProgressBar.setVisibility(View.GONE);
                                    Log.e(TAG, "loadingFile: onNext: " + file.size() + "...files: " + FileUtility.mAllFileOffice.size());
                                } else {
                                    mProgressBar.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "loadingFile: onError" + e.getMessage());
                            mProgressBar.setVisibility(View.GONE);
                            // Both flags are reset so the next onResume retries the scan.
                            isLoadData = false;
                            isLoadingData = false;
                        }

                        @Override
                        public void onComplete() {
                            // The in-flight state ends only here or in onError, not in onNext.
                            isLoadingData = false;

                        }
                    });
        }
    }

    /**
     * Opens are throttled to one per 2000 ms: if the last open was at 10000 ms, a click at 11500
     * ms is ignored and one at 12001 ms is accepted. The interstitial is shown first, then the
     * file opens at page 0 and the recent page reloads.
     */
    public void onItemClick(File file) {
        // onclick view office
        if ((System.currentTimeMillis() - timeClick) > 2000) {
            // time less more 2s, insert admob
            adsTask.showInterstitialAds(this);
            timeClick = System.currentTimeMillis();

            mFile = file;
            FileUtility.openFile(this, file, 0);

            if (recentFragment != null) {
                recentFragment.updateData();
            }
        }
    }

    public void onAddToBookmark(File file) {
        // Add selected file to bookmark
        mFile = file;
        // Stores the bookmark, then asks the bookmark page to reload its list.
        storageUtil.addBookmark(this, file);

        if (bookmarkFragment != null) {
            bookmarkFragment.onUpdateData(this);
        }
    }


    public void onCreateShortCut(File file) {
        mFile = file;
        // On launchers that cannot pin shortcuts, nothing happens and no message is shown.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {

            // The shortcut starts SplashActivity2 with the absolute path in "fileName" and 0 in
            // "pageNum".
            Intent mIntent = new Intent(new Intent(this, SplashActivity2.class));
            mIntent.setAction(Intent.ACTION_VIEW);
            // NEW_TASK lets the launcher start the splash screen in a task of its own.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.putExtra("fileName", mFile.getAbsolutePath());
            mIntent.putExtra("pageNum", 0);
                Log.e("XTXXXXXXXX", "shortcutFile: " + mFile.getName());

            // Directories get no shortcut. The extension picks the icon (pdf; xls/xlsx; ppt/pptx;
            // doc/docx/docb; otherwise the folder icon), and because endsWith is case-sensitive,
            // REPORT.PDF takes the last branch.
            if (mFile.isFile()) {
                if (mFile.getName().endsWith(".pdf")) {
                    Log.e("XTXXXXXXXX", "111111:pdf " + mFile.getName());

                    // A random UUID as the id makes pinning the same file twice give two separate
                    // shortcuts. The toast that follows appears as soon as the request is sent,
                    // before the user accepts or declines the pin.
                    ShortcutManagerCompat.requestPinShortcut(
                            this,
                            new ShortcutInfoCompat.Builder(this, UUID.randomUUID().toString())
                                    .setIntent(mIntent)
                                    .setShortLabel(mFile.getName())
                                    .setIcon(IconCompat.createWithResource(this, R.drawable.menu_pdf))
                                    .build(),
                            null
                    );
                    Toast.makeText(this, "Create shortcut success!", Toast.LENGTH_SHORT).show();
                } else if (mFile.getName().endsWith(".xls") || mFile.getName().endsWith(".xlsx")) {
                    Log.e("XTXXXXXXXX", "22222:excel " + mFile.getName());

                    ShortcutManagerCompat.requestPinShortcut(
                            this,
                            new ShortcutInfoCompat.Builder(this, UUID.randomUUID().toString())
                                    .setIntent(mIntent)
                                    .setShortLabel(mFile.getName())
                                    .setIcon(IconCompat.createWithResource(this, R.drawable.menu_excel))
                                    .build(),
                            null
                    );
                    Toast.makeText(this, "Create shortcut success!", Toast.LENGTH_SHORT).show();
                } else if (mFile.getName().endsWith(".ppt") || mFile.getName().endsWith(".pptx")) {
                    Log.e("XTXXXXXXXX", "333:ppt " + mFile.getName());

                    ShortcutManagerCompat.requestPinShortcut(
                            this,
                            new ShortcutInfoCompat.Builder(this, UUID.randomUUID().toString())
                                    .setIntent(mIntent)
                                    .setShortLabel(mFile.getName())
                                    .setIcon(IconCompat.createWithResource(this, R.drawable.menu_ppt))
                                    .build(),
                            null
                    );
                    Toast.makeText(this, "Create shortcut success!", Toast.LENGTH_SHORT).show();
                } else if (mFile.getName().endsWith(".doc") || mFile.getName().endsWith(".docx") || mFile.getName().endsWith(".docb")) {
                    Log.e("XTXXXXXXXX", "4444:doc " + mFile.getName());
                    ShortcutManagerCompat.requestPinShortcut(
                            this,
                            new ShortcutInfoCompat.Builder(this, UUID.randomUUID().toString())
                                    .setIntent(mIntent)
                                    .setShortLabel(mFile.getName())
                                    .setIcon(IconCompat.createWithResource(this, R.drawable.menu_word))
                                    .build(),
                            null
                    );
                    Toast.makeText(this, "Create shortcut success!", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("XTXXXXXXXX", "555:#### " + mFile.getName());

                    // Unlike the other branches, this one shows no toast.
                    ShortcutManagerCompat.requestPinShortcut(
                            this,
                            new ShortcutInfoCompat.Builder(this, UUID.randomUUID().toString())
                                    .setIntent(mIntent)
                                    .setShortLabel(mFile.getName())
                                    .setIcon(IconCompat.createWithResource(this, R.drawable.ic_folder_item))
                                    .build(),
                            null
                    );
                }
            }
        }
    }

    public void onShareFile(File file) {
        mFile = file;
        try {
            Intent intentShareFile = new Intent(Intent.ACTION_SEND);
            intentShareFile.setType("*/*");
            Uri uri;
            try {
                // Prefers a content URI from the FileProvider whose authority is the package name
                // plus ".provider". If that throws, for example because the file lies outside the
                // provider's configured paths, it falls back to a file URI.
                uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", mFile);
            } catch (Exception e) {
                uri = Uri.fromFile(mFile);
            }
            intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
            // If starting the chooser fails, the exception is caught and only printed.
            startActivity(Intent.createChooser(intentShareFile, "Share Document!"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRemoveBookmark(File file) {
        mFile = file;
        // After removal, the bookmark page reloads its list.
        storageUtil.removeBookmark(this, file);

        if (bookmarkFragment != null) {
            bookmarkFragment.updateData();
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared before super.onDestroy, so it is already false while the screen is
        // torn down.
        IS_APP_RUN = false;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2 with RESULT_OK reloads the recent and bookmark pages; every result
        // still reaches super, which passes it on to the fragments.
        switch (requestCode) {
            case 2: {
                if (resultCode == Activity.RESULT_OK) {
                    if (recentFragment != null) {
                        recentFragment.onUpdateData(this);
                    }

                    if (bookmarkFragment != null) {
                        bookmarkFragment.onUpdateData(this);
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
