package com.zaldaza.documentreader.pdfconventer.manager;

import com.zaldaza.documentreader.pdfconventer.netword.SendPostRequest;
import com.zaldaza.documentreader.pdfconventer.utility.Constants;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import io.reactivex.Observable;

/** Client of the service's PDF-to-office tool (Constants.URL_LOVE_C). */
public class ILoveManager {
    public static final int PDF_TO_ALL = 0;
    public static final int PDF_TO_JPG = 1;

    private static ILoveManager shared;

    public static synchronized ILoveManager getShared() {
        if (shared == null) shared = new ILoveManager();
        return shared;
    }

    /**
     * Uploads the PDF for conversion to outputExtension (PDF_TO_JPG: its pages as JPGs in a zip)
     * and emits the download URL of the result.
     */
    public Observable<String> getAuth(String filePath, String outputExtension, int type) {
        return Observable.fromCallable(() -> {
            String reply = SendPostRequest.upload(Constants.URL_LOVE_C, "file", new File(filePath),
                    "tool", type == PDF_TO_JPG ? "pdf-to-jpg" : "pdf-to-all", "output_format", outputExtension);
            JSONObject jsonObject = new JSONObject(reply);
            if (jsonObject.getInt("result") != 1) throw new IOException(reply);
            return Constants.urlBaseDownload + jsonObject.getJSONObject("data").getString("task_id");
        });
    }
}
