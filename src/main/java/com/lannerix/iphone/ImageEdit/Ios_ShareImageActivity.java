/*
 * Shows a finished image in full screen and lets the user share it, delete it after confirming, or
 * leave. The image path arrives in the "outputPath" intent extra. onCreate loads it with Glide,
 * keeps it as a File for sharing, wires the buttons and fills the ad container with a native
 * banner. onClick then dispatches on the tapped view's id, and only delete and share do anything.
 */
package com.lannerix.iphone.ImageEdit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.internal.ads.ShareUtils;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import base.DialogBase;

import java.io.File;

import ads.admob.AdHolder;

import com.bumptech.glide.Glide;

import ui.viewer.CloseActivityListener;
import ui.viewer.DeleteConfirmListener;

public class Ios_ShareImageActivity extends DialogBase implements View.OnClickListener {
    public ImageView backButton;
    public FrameLayout adContainer;
    public ImageView deleteButton;
    public ImageView imageDisplay;
    /**
     * Built once in onCreate from the intent path. The share action sends this File.
     */
    public File imageFile;
    public ImageView shareButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_layout);
        // FLAG_FULLSCREEN is passed as both the value and the mask, so only that flag changes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.imageDisplay = findViewById(R.id.iv_image_display);
        this.shareButton = findViewById(R.id.iv_share);
        this.backButton = findViewById(R.id.iv_back);
        // Back gets its own listener and never reaches onClick, so onClick has no case for it.
        this.backButton.setOnClickListener(new CloseActivityListener(this));
        this.deleteButton = findViewById(R.id.iv_delete);
        this.adContainer = findViewById(R.id.fra_ads);
        Log.e("Tag", "editedImagePath " + getIntent().getStringExtra("outputPath"));
        // The same extra is read three times: for logging, for the File, and as the string Glide
        // loads. If the extra is absent, new File(null) throws NullPointerException and onCreate
        // stops here.
        this.imageFile = new File(getIntent().getStringExtra("outputPath"));
        Glide.with(getApplicationContext()).load(getIntent().getStringExtra("outputPath")).into(this.imageDisplay);
        this.deleteButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        AdHolder.showNativeBanner(this, this.adContainer, false);
    }

    @Override
    public void onClick(View view) {
        // Any id other than iv_delete or iv_share falls through to a plain return.
        int id = view.getId();
        if (id != R.id.iv_delete) {
            if (id == R.id.iv_share) {
                // Passes this activity, the image file, the app name string and the type string
                // "All" to ShareUtils.
                ShareUtils.shareFile(this, this.imageFile, getString(R.string.app_name), "All");
                return;
            }
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure do you want to delete it?");
        // The dialog cannot be cancelled, so it closes only through Yes or No.
        builder.setCancelable(false);
        // Yes is handled by DeleteConfirmListener, which is given this activity.
        DeleteConfirmListener deleteListener = new DeleteConfirmListener(this);
        // Html.fromHtml wraps the label in a font tag so the button text shows in that colour.
        builder.setPositiveButton(Html.fromHtml("<font color='" + "#ffba00" + "'>" + "Yes" + "</font>"), deleteListener);
        DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // No only closes the dialog and leaves the file and the screen as they are.
                dialogInterface.dismiss();
            }
        };
        builder.setNegativeButton(Html.fromHtml("<font color='" + "#ffba00" + "'>" + "No" + "</font>"), dismissListener);
        builder.show();
    }
}
