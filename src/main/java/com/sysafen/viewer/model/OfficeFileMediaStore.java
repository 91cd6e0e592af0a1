package com.sysafen.viewer.model;

import android.net.Uri;

/**
 * A document found in MediaStore: its content Uri, display name and date_modified (seconds).
 */
public class OfficeFileMediaStore {
    private Uri uri;
    private String displayName;
    private String dateModified;

    public OfficeFileMediaStore(Uri uri, String displayName, String dateModified) {
        this.uri = uri;
        this.displayName = displayName;
        this.dateModified = dateModified;
    }
}
