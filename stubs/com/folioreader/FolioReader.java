// Stand-in for the FolioReader epub reader (com.folioreader, not to be had here): a small working replacement.
// openBook starts FolioActivity, which shows the book's chapters in reading order.
package com.folioreader;

import android.content.Context;
import android.content.Intent;

import com.folioreader.ui.FolioActivity;
import com.folioreader.util.AppUtil;

public class FolioReader {
    private static FolioReader singleton;
    private Config config;
    private boolean overrideConfig;

    public static FolioReader get() {
        if (singleton == null) {
            singleton = new FolioReader();
        }
        return singleton;
    }

    /** With overrideConfig false, a saved config wins over the given one. */
    public FolioReader setConfig(Config config, boolean overrideConfig) {
        this.config = config;
        this.overrideConfig = overrideConfig;
        return this;
    }

    public FolioReader openBook(String path) {
        Context context = applicationContext();
        Config used = overrideConfig ? null : AppUtil.getSavedConfig(context);
        if (used == null) {
            used = config != null ? config : new Config();
        }
        AppUtil.saveConfig(context, used);
        Intent intent = new Intent(context, FolioActivity.class);
        intent.putExtra(FolioActivity.EXTRA_BOOK_PATH, path);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return this;
    }

    // get() takes no Context: the running application is asked for it.
    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("No running application", e);
        }
    }
}
