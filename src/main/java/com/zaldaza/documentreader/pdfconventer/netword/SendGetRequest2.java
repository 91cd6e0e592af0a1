package com.zaldaza.documentreader.pdfconventer.netword;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the conversion service's result page (params[0] = its URL) and hands the reply body to
 * the handler as Message.obj; null when the request fails.
 */
public class SendGetRequest2 extends AsyncTask<String, Void, String> {
    private final Activity activity;
    private final Handler handler;
    private final String outputExtension;

    public SendGetRequest2(Activity activity, Handler handler, String outputExtension) {
        this.activity = activity;
        this.handler = handler;
        this.outputExtension = outputExtension;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return SendPostRequest.readAll(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e("SendGetRequest2", "request failed: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        Message msg = handler.obtainMessage();
        msg.obj = result;
        handler.sendMessage(msg);
    }
}
