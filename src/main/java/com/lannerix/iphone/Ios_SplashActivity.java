/*
 * Shows a splash layout for two seconds, then asks for storage write permission on Android 6.0 and
 * later before opening the main activity; older versions go straight on. The main activity starts
 * either from openNextScreen or from the permission result, and the splash finishes in both cases.
 */
package com.lannerix.iphone;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.lannerix.iphone.gallery.fullhdgallary.R;

import base.DialogBase;

public class Ios_SplashActivity extends DialogBase {
    /**
     * Kept as a field so onDestroy can cancel the pending delayed call.
     */
    public final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        handler.postDelayed(() -> openNextScreen(), 2000);
    }

    @Override
    public void onDestroy() {
        // Leaving before the delay ends cancels the next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 786 matches the request code used in openNextScreen; if the first result is not granted,
        // or no results arrive, the splash stays open.
        if (requestCode == 786 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(getApplicationContext(), Ios_MainActivity.class));
            finish();
        }
    }

    public final void openNextScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Returns here, so moving on depends on onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 786);
            return;
        }
        startActivity(new Intent(getApplicationContext(), Ios_MainActivity.class));
        finish();
    }
}
