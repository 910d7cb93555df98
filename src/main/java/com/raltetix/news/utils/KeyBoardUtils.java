/*
 * Shows or hides the soft keyboard through the system InputMethodManager, for a given field or for
 * whatever view has focus.
 */
package com.raltetix.news.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Soft keyboard show/hide. */
public class KeyBoardUtils {
    public static void openKeybord(EditText editText, Context context) {
        // The field takes focus first, since the input method shows for the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Hiding goes by the field's window token, so it need not have focus.
     */
    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** Hides the keyboard of the activity's focused view. */
    public static void hideSoftKeyboard(Context context) {
        Activity activity = WindowUtil.findActivity(context);
        // When no activity is found or nothing has focus, the keyboard is left alone.
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
