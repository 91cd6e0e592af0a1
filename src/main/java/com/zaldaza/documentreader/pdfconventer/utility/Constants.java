package com.zaldaza.documentreader.pdfconventer.utility;

public class Constants {
    // Conversion service addresses; empty until Remote Config fills them (ViewExtestion.fetchFirebase).
    public static String URL_LOVE_C = "";
    public static String urlUpload = "";
    public static String urlBaseDownload = "";
    public static String host2 = "";

    // Folders under the device's storage root.
    public static final String APP_FOLDER = "/PDFConverter/";
    public static final String MERGE_FOLDER = APP_FOLDER + "Merge/";

    public static boolean checkFirebaseSuccessful() {
        return !URL_LOVE_C.isEmpty() && !urlUpload.isEmpty() && !urlBaseDownload.isEmpty() && !host2.isEmpty();
    }
}
