/*
 * A tap decodes the asset at the activity's current position and hands the bitmap to
 * WallpaperManager, then shows a confirmation toast. If the asset fails to open or the bitmap
 * can't be set, the error is only logged and no toast appears.
 */
package listeners;

import android.app.WallpaperManager;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lannerix.iphone.Activity.Ios_WallpaperViewPagerActivity;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sets the wallpaper on screen as the device wallpaper.
 */
public class WallpaperClickListener implements View.OnClickListener {
    public Ios_WallpaperViewPagerActivity activity;

    public WallpaperClickListener(Ios_WallpaperViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String assetPath = activity.assetPaths.get(activity.position);
        try (InputStream in = activity.getAssets().open(assetPath)) {
            // setBitmap can throw IOException, which skips the toast below.
            WallpaperManager.getInstance(activity).setBitmap(BitmapFactory.decodeStream(in));
            Toast.makeText(activity, R.string.wallpaper_set, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Log.e("Tag", "Wallpaper: " + e.getMessage());
        }
    }
}
