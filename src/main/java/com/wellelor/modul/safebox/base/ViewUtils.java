/*
 * Provides soft-keyboard helpers. hideSoftKeyboard hides the input method for an activity's
 * window. setupUI walks a view tree and gives every non-EditText view a touch listener that hides
 * the keyboard, so tapping outside a text field dismisses it. The three-argument form skips chosen
 * direct children.
 */
package com.wellelor.modul.safebox.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ViewUtils {
    //Hide bàn phím ảo
    public static void hideSoftKeyboard(Activity activity) {
        // A null activity or window makes the call a silent no-op.
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Uses the decor view's window token, so the keyboard hides no matter which view has
            // focus.
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void setupUI(View view, final Activity activity) {
        if (!(view instanceof EditText)) {
            // Returning false leaves the touch unconsumed, so the view's normal click handling
            // still runs. A view keeps only one touch listener, so any earlier one is replaced.
            view.setOnTouchListener((v, event) -> {
                hideSoftKeyboard(activity);
                return false;
            });
        }
        // Recursion covers the whole subtree; EditTexts get no listener, so tapping one keeps the
        // keyboard open.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView, activity);
            }
        }
    }

    /**
     * Children whose id matches a view in listView are skipped. Any other child is visited once.
     * Deeper levels use setupUI(View, Activity), so the exclusion applies only to direct children.
     */
    public static void setupUI(View view, final Activity activity, View... listView) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener((v, event) -> {
                hideSoftKeyboard(activity);
                return false;
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                boolean excluded = false;
                for(View viewItem : listView) {
                    // Matching is by id alone. If a view in listView has no id (View.NO_ID), every
                    // direct child without an id is skipped too. A skipped child's whole subtree
                    // gets no listeners.
                    if (viewItem.getId() == innerView.getId()) {
                        excluded = true;
                    }
                }
                if (!excluded) {
                    setupUI(innerView, activity);
                }
            }
        }
    }

}
