// Stand-in for the Artifex editor's slide show screen (a renderer's UI, not to be had here).
package com.artifex.sonui.editor;

import android.app.Activity;

public class SlideShowActivity extends Activity {
}
