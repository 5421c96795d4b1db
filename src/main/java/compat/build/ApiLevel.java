/*
 * Works out once, when the class loads, a coarse API level: 2 on Lollipop or later, otherwise 1.
 */
package compat.build;

import android.os.Build;

/**
 * @see android.os.Build.VERSION_CODES
 */
public class ApiLevel {
    public static final int API_LEVEL;
    static {
        int apiLevel = 0;
        final int sdk_version = Build.VERSION.SDK_INT;
        if (sdk_version >= Build.VERSION_CODES.LOLLIPOP) {
            apiLevel = 2;
        } else {
            apiLevel = 1;
        }
        API_LEVEL = apiLevel;
    }
}
