/*
 * Handles only VIEW intents. It resolves the data URI to a file path through PathUtil. A path
 * ending in .epub opens in FolioReader using the saved reader settings, or defaults if none are
 * returned, with both scroll directions allowed. Any other resolved path is passed to
 * ReadTextActivity under the "path" extra. Other actions, an empty or unresolved path, or an
 * exception during this work lead to no further action in this activity.
 */
package com.sysafen.viewer.screen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.folioreader.Config;
import com.folioreader.FolioReader;
import com.folioreader.util.AppUtil;
import com.sysafen.viewer.util.PathUtil;

public class EpubViewActivity extends Activity {

    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            try {
                // Path stays null when resolution returns null or empty, which skips both branches
                // below.
                if (!TextUtils.isEmpty(PathUtil.getPath(EpubViewActivity.this, uri))) {
                    path = PathUtil.getPath(EpubViewActivity.this, uri);
                } else if (!TextUtils.isEmpty(PathUtil.getPath(EpubViewActivity.this, uri))) {
                    path = PathUtil.getPath(EpubViewActivity.this, uri);
                }
                if (path != null) {
                    if (path.endsWith(".epub")) {
                        FolioReader folioReader = FolioReader.get();
                        Config config = AppUtil.getSavedConfig(getApplicationContext());
                        // Falls back to a fresh Config when none is returned, so the direction
                        // setting and setConfig always get an object.
                        if (config == null) {
                            config = new Config();
                        }
                        config.setAllowedDirection(Config.AllowedDirection.VERTICAL_AND_HORIZONTAL);
                        folioReader.setConfig(config, true).openBook(path);
                    } else {
                        Intent intent_Text = new Intent(EpubViewActivity.this, ReadTextActivity.class);
                        intent_Text.putExtra("path", path);
                        startActivity(intent_Text);
                    }
                }
            } catch (Exception e) {
                // Any failure while resolving or launching is swallowed and only clears path.
                path = null;
            }
        }
    }
}
