package com.zaldaza.documentreader.pdfconventer.ui.base;

import android.app.Activity;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zaldaza.documentreader.pdfconventer.utility.Constants;

import io.reactivex.Observable;

public class ViewExtestion {

    /**
     * Fetches Remote Config and fills the conversion service's addresses in Constants; emits
     * whether they are all set. Blocks on the fetch, so it is subscribed on a background scheduler.
     */
    public static Observable<Boolean> fetchFirebase(Activity activity) {
        return Observable.fromCallable(() -> {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            Tasks.await(remoteConfig.fetchAndActivate());
            Constants.URL_LOVE_C = remoteConfig.getString("URL_LOVE_C");
            Constants.urlUpload = remoteConfig.getString("urlUpload");
            Constants.urlBaseDownload = remoteConfig.getString("urlBaseDownload");
            Constants.host2 = remoteConfig.getString("host2");
            return Constants.checkFirebaseSuccessful();
        });
    }
}
