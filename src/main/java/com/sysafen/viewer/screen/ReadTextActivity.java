/*
 * Shows a text file whose path arrives in the "path" intent extra. onCreate starts a ReadFile
 * task: onPreExecute shows the progress bar, doInBackground reads the whole file off the main
 * thread, and onPostExecute puts the text into the LongTextView and hides the bar.
 */
package com.sysafen.viewer.screen;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.metalurgus.longtextview.LongTextView;
import com.sysafen.viewer.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ReadTextActivity extends AppCompatActivity {
private LongTextView ltvMain;
private ProgressBar pbLoad;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_text);
        ltvMain = findViewById(R.id.ltv_main);
        pbLoad=findViewById(R.id.pb_load);
        String path = getIntent().getStringExtra("path");
        new ReadFile().execute(path);
    }

    /**
     * Appends '\n' after every line, so the result ends in a newline even if the file did not. If
     * an IOException occurs, it returns whatever text was read before the error, which may be an
     * empty string.
     */
    public String readText(String path) {
        File file = new File(path);
        //Read text from file
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
        }
        return text.toString();
    }

    private class ReadFile extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the first argument is read; execute is called with exactly one path.
            return readText(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread after the read, so the view is touched only from the UI
            // thread.
            ltvMain.setText(result);
            pbLoad.setVisibility(View.GONE);
        }
    }
}
