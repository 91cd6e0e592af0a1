// Stand-in for PRDownloader (com.downloader, not to be had here): downloads a URL to a file, with progress.
package com.downloader;

public class Error {
    private final String message;

    public Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Error: " + message;
    }
}
