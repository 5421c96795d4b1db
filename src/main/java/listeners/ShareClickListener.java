/*
 * Each tap reads the activity's current position, copies that asset into a cache file and then
 * starts a chooser around an ACTION_SEND intent. The copy is kept in activity.sharedFile and
 * replaces any earlier file of the same name. An I/O failure is logged and returns before any
 * intent is built.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.lannerix.iphone.Activity.Ios_WallpaperViewPagerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shares the wallpaper on screen: its asset is copied to the cache dir, which the app's
 * FileProvider serves, and sent as a stream.
 */
public class ShareClickListener implements View.OnClickListener {
    public Ios_WallpaperViewPagerActivity activity;

    public ShareClickListener(Ios_WallpaperViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String assetPath = activity.assetPaths.get(activity.position);
        // Only the asset's last path segment is kept, e.g. "walls/sea.jpg" becomes sea.jpg in the
        // cache dir.
        activity.sharedFile = new File(activity.getCacheDir(), new File(assetPath).getName());
        try (InputStream in = activity.getAssets().open(assetPath);
             FileOutputStream out = new FileOutputStream(activity.sharedFile)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream, and the loop stops on any value that is
            // not above 0.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e("Tag", "Share: " + e.getMessage());
            return;
        }
        // The authority is the package name plus ".provider", and FileProvider only resolves it if
        // a provider is declared under that exact name.
        Uri imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", activity.sharedFile);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/*");
        // Lets the receiving app read the content URI without holding any storage permission of
        // its own.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(shareIntent, "Share with"));
    }
}
