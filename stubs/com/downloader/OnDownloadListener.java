// Stand-in for PRDownloader (com.downloader, not to be had here): downloads a URL to a file, with progress.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
