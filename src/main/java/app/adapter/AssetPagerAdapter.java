/*
 * Supplies ViewPager pages that each show one image decoded from the app's assets. The constructor
 * stores the path list and a layout inflater. instantiateItem builds the page for the path at its
 * position, adds it to the container and returns the page view itself as the page key, which
 * isViewFromObject and destroyItem then receive back.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannerix.iphone.gallery.fullhdgallary.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import androidx.viewpager.widget.PagerAdapter;

public class AssetPagerAdapter extends PagerAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<String> imagePaths;

    public AssetPagerAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.imagePaths.size();
    }

    public boolean isViewFromObject(View view, Object object) {
        // The key is the page view, so an identity comparison is enough; the cast needs the item
        // layout's root to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = this.inflater.inflate(R.layout.item, container, false);
        ImageView imgDisplay = itemView.findViewById(R.id.view);
        // Try-with-resources closes the stream once decoding is done; if opening fails, the page
        // is still added, just without an image.
        try (InputStream in = this.context.getAssets().open(this.imagePaths.get(position))) {
            imgDisplay.setImageDrawable(Drawable.createFromStream(in, null));
            // The tag holds the asset path, so code holding the view can tell which file it shows.
            imgDisplay.setTag(this.imagePaths.get(position));
        } catch (IOException e) {
            e.printStackTrace();
        }
        container.addView(itemView);
        return itemView;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
