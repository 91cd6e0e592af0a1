/*
 * Writes a message to the error log under a fixed tag.
 */
package com.zaldaza.documentreader.pdfconventer.utility;

import android.util.Log;

public class UtilsApp {
   public static void logView(String str) {
      Log.e("BVH", str);
   }
}
