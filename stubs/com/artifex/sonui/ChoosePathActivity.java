// Stand-in for the Artifex editor's save-path screen (a renderer's UI, not to be had here).
package com.artifex.sonui;

import android.app.Activity;

public class ChoosePathActivity extends Activity {
}
