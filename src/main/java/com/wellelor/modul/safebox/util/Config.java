/*
 * Static helpers: one reads the security-question strings from resources, and an enum names the
 * available file actions.
 */
package com.wellelor.modul.safebox.util;

import android.content.Context;

import com.wellelor.modul.safebox.R;

public class Config {
    /**
     * Returns the question_array resource in its resource order.
     */
    public static String[] getListQuestion(Context context){
        String[] question = context.getResources().getStringArray(R.array.question_array);
        return question;
    }
    public enum FILE_ACTION {
        OPEN_WITH, MOVE, COPY, RENAME, SHARE, COMPRESS, DECOMPRESS, BOOK_MASK, SHORT_CUT, DELETE, SAFE_BOX, HIDE, PROPERTIES, RESTORE, PLAY_STORE, UNINSTALL, BACKUP
    }
}
