/*
 * Does no work of its own beyond default application startup.
 */
package com.lannerix.iphone;

import android.app.Application;

public class Ios_MyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
