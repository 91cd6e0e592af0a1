// Stand-in for PRDownloader (com.downloader, not to be had here): downloads a URL to a file, with progress.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
