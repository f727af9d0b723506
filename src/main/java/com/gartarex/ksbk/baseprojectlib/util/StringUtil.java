/*
 * Checks several strings at once and stops at the first one that is null or has zero length.
 */
package com.gartarex.ksbk.baseprojectlib.util;

import android.text.TextUtils;

public class StringUtil {

    /** true 若任何一个字符串为空。 */
    public static boolean isEmpty(String... texts) {
        // For example, ("a", "") gives true, and an empty argument list gives false.
        for (String text : texts) {
            if (TextUtils.isEmpty(text)) {
                return true;
            }
        }
        return false;
    }
}
