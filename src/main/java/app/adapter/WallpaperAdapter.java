/*
 * Lists wallpaper images from the app's assets in a RecyclerView and opens the full-screen pager
 * activity at the image that was tapped. imageNames starts empty, so listAssetsRecursive has to
 * run over an asset folder to fill it before the adapter is shown or notified. Each bind then
 * decodes its asset file on the calling thread into the row's image view.
 */
package app.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannerix.iphone.Activity.Ios_WallpaperActivity;
import com.lannerix.iphone.Activity.Ios_WallpaperViewPagerActivity;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<String> imageNames = new ArrayList<>();
    public Ios_WallpaperActivity activity;

    @Override
    public int getItemViewType(int position) {
        // There is a single row type, so every holder comes from the same layout.
        return 1;
    }

    public WallpaperAdapter(Ios_WallpaperActivity activity) {
        this.activity = activity;
        imageNames = new ArrayList<String>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.view_wallpaper_item, parent, false);
        return new WallpaperViewHolder(view);
    }

    @Override
    public  void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        WallpaperViewHolder viewHolder = (WallpaperViewHolder) holder;
        String imageName = imageNames.get(position);
        // The name is a full asset path collected by listAssetsRecursive, e.g. folder/img.jpg. The
        // stream is closed after decoding, and a failed open leaves the row with the image and
        // click listener it had before.
        try (InputStream in = this.activity.getAssets().open(imageName)) {
            Log.d("TAG", "onBindViewHolder: "+imageName);
            viewHolder.imageView.setImageDrawable(Drawable.createFromStream(in, null));
            viewHolder.imageView.setTag(position);
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        Log.e("TAG", "onBindViewHolder: " + position);
                        // Carries the position this row had when it was bound under the "pos"
                        // extra.
                        Intent intent = new Intent(activity.getApplicationContext(), Ios_WallpaperViewPagerActivity.class);
                        intent.putExtra("pos", position);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        // Failure to open the pager is ignored
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return imageNames.size();
    }

    public class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public WallpaperViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_wallpaper);
        }
    }

    // Walks the asset folder tree and collects every path whose name contains a dot
    public final boolean listAssetsRecursive(String path) {
        boolean success;
        try {
            // An asset file has no children, so the recursion ends there. For example, with path
            // "walls" holding "a.jpg", the call on "walls/a.jpg" gets an empty listing and returns
            // true, and the caller then adds "walls/a.jpg".
            String[] files = activity.getAssets().list(path);
            if (files.length > 0) {
                for (String file : files) {
                    // Children are visited before the entry itself is judged, so the files in a
                    // subfolder are added ahead of later siblings, in listing order.
                    success = listAssetsRecursive(path + "/" + file);

                    // A failed child stops the walk at once and returns false, and any names
                    // already added stay in the list.
                    if (success) {
                        if (file.contains(".")) {
                            imageNames.add(path + "/" + file);
                            System.out.println("This is a file = " + path + "/" + file);
                        } else {
                            System.out.println("This is a folder = " + path + "/" + file);
                        }
                    }
                    else
                        return false;
                }
            }
            return true;
        } catch (IOException ioe) {
            // An unreadable path counts as failure, which makes every caller up the chain return
            // false as well.
            return false;
        }
    }

}
