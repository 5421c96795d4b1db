/*
 * Shows a list of quotes in a RecyclerView, where null entries in the list stand for native ad
 * slots. Binding wires each quote row's copy, share, download and like controls to methods of the
 * adapter. Copy puts the text and a promo line on the clipboard. Share and download both render
 * the row to a PNG with an app-name watermark through saveViewAsImage. Like flips the quote's
 * liked flag in the quotes table and rebinds the row. The isNeedShare flag, set just before
 * saveViewAsImage, decides whether the saved file is then shared or only announced in a Snackbar.
 */
package app.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import ads.admob.AdHolder;
import ads.admob.AdManager;
import e7.DisplayQuote;
import e7.QuoteDatabaseHelper;
import listener.CategoryClickListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QuoteListAdapter extends RecyclerView.Adapter {
    /**
     * Backing list indexed by adapter position; a null entry is drawn as an ad row rather than a
     * quote.
     */
    public List<DisplayQuote> quotes = new ArrayList<>();
    /**
     * Scratch Rect reused by saveViewAsImage on every save.
     */
    public Rect textBounds = new Rect();
    /**
     * Set by the share button right before saveViewAsImage, and read and cleared there to choose
     * sharing over the download Snackbar.
     */
    public boolean isNeedShare=false;
    /**
     * The row rendered most recently; the download Snackbar is anchored to it after the file is
     * written.
     */
    public View lastView;
    public Activity activity;

    @Override
    public int getItemCount() {
        return quotes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null marks an ad slot (type 0); any non-null quote is type 1.
        return quotes.get(position) != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only produces types 0 and 1; any other value would leave itemView null,
        // which the ViewHolder constructor rejects.
        View itemView = null;

        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ad_view_lyrical, parent, false);

        } else if (viewType == 1) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_detail_list, parent, false);
        }

        // Both layouts share one holder class, so views missing from the inflated layout stay null
        // and only the fields for that row type may be touched.
        return new QuoteViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        QuoteViewHolder viewHolder = (QuoteViewHolder) holder;
        if (viewHolder.getItemViewType() == 0) {
            AdHolder.showNativeBanner(activity, viewHolder.adContainer, false);
        } else if (viewHolder.getItemViewType() == 1) {

            DisplayQuote quote = quotes.get(position);
            viewHolder.nameText.setText(quote.text);

            // Each listener captures the position at bind time and acts on that index when tapped.
            viewHolder.copyButton.setOnClickListener(v -> {
                copyQuote(position, v);
            });
            viewHolder.shareButton.setOnClickListener(v -> {
                // The flag must be set before the call, because saveViewAsImage reads it after
                // writing the file.
                isNeedShare = true;
                saveViewAsImage(viewHolder.itemView);
            });
            viewHolder.downloadButton.setOnClickListener(v -> {
                saveViewAsImage(viewHolder.itemView);
            });

            viewHolder.likeButton.setOnClickListener(v -> {
                toggleLike(position, viewHolder, v);
            });

            // Only liked == 1 shows the filled heart; every other value shows the outline.
            if (quotes.get(position).liked != 1) {
                viewHolder.likeIcon.setImageResource(R.drawable.ic_favorite_border);
                viewHolder.likeText.setText("Like");
            } else {
                viewHolder.likeIcon.setImageResource(R.drawable.ic_favorite_red);
                viewHolder.likeText.setText("Liked");
            }
        }

    }


    /**
     * Renders the row into a bitmap of the view's current size and stamps the app name near the
     * bottom. It writes the bitmap as a PNG into the app's folder on external storage, then either
     * shares it or shows a download Snackbar. The view must already be laid out, since
     * Bitmap.createBitmap rejects a zero width or height.
     */
    public final void saveViewAsImage(View view) {
        lastView = view;
        if (view != null) {
            Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) {
                // The background is drawn first because view.draw below paints over it; with no
                // background the canvas is filled white so the PNG has no transparent areas.
                bgDrawable.draw(canvas);

            } else {
                canvas.drawColor(Color.WHITE);
            }
            Paint paint = new Paint();

            paint.setTextSize(20.0f);
            paint.setAntiAlias(true);
            paint.setColor(activity.getResources().getColor(R.color.colorWaterMark));
            paint.setUnderlineText(false);
            view.draw(canvas);
            paint.setTextAlign(Paint.Align.LEFT);
            String appName = activity.getString(R.string.app_name);

            // textBounds is reused. It holds the clip bounds first, and canvasWidth must be read before
            // getTextBounds overwrites it.
            canvas.getClipBounds(this.textBounds);
            int canvasWidth = this.textBounds.width();
            paint.getTextBounds(appName, 0, appName.length(), this.textBounds);
            // Watermark centred horizontally, 20px above the bottom edge
            float x = (canvasWidth / 2.0f) - (this.textBounds.width() / 2.0f);
            // Worked example: a 1080px wide canvas and text bounds 200 wide with left 2 give x =
            // 540 - 100 - 2 = 438. Subtracting left offsets the glyph's side bearing, so the drawn
            // text rather than its origin is centred.
            x -= this.textBounds.left;
            float y = canvas.getHeight() - 20;
            canvas.drawText(appName, x, y, paint);
            File pictureFile = getOutputMediaFile();
            // The folder could not be found or created, so the share request is dropped and a
            // later download is not treated as a share.
            if (pictureFile == null) {
                Log.d("Tag", "Error creating media file, check storage permissions: ");
                isNeedShare = false;
                return;
            }
            try {
                FileOutputStream fos = new FileOutputStream(pictureFile);
                // PNG is lossless, so the quality argument 90 has no effect.
                returnedBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.close();
                // Registers the file with the media scanner so gallery apps see it; the completion
                // callback does nothing.
                MediaScannerConnection.scanFile(activity, new String[]{pictureFile.getAbsolutePath()}, null, (s, uri) -> {
                });
                if (isNeedShare) {
                    // Cleared before sharing so the next save defaults to a download.
                    isNeedShare=false;
                    shareImage(pictureFile);
                }else {
                    Snackbar.make(lastView, R.string.strDownload, Snackbar.LENGTH_LONG).show();
                }
            } catch (FileNotFoundException e) {
                Log.d("Tag", "File not found: " + e.getMessage());
            } catch (IOException e) {
                Log.d("Tag", "Error accessing file: " + e.getMessage());
            }
        }
    }

    /**
     * Copies the quote text, a blank line and a promo line with this app's store link built from
     * the package name, then confirms with a Snackbar anchored to the tapped view.
     */
    public void copyQuote(int position, View v) {
        String quote = quotes.get(position).text + " " + "\n"
                + "\n" + "Download awesome quotes using this app :" + "http://play.google.com/store/apps/details?id=" + activity.getPackageName();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text label", quote);
        clipboard.setPrimaryClip(clip);
        Snackbar.make(v, R.string.strCopyTocli, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Flips the liked flag (0 becomes 1, any other value becomes 0) and updates the row's icon and
     * label at once. It then writes liked, plus the current time in milliseconds as text into
     * column utp, to the quotes row whose _id matches. Finally it updates the in-memory quote and
     * rebinds the row.
     */
    public void toggleLike(int position, QuoteViewHolder viewHolder, View v) {
        DisplayQuote quote = quotes.get(position);
        int liked = 1;
        if (quote.liked == 0) {
            liked = 1;

        } else {
            liked = 0;
        }

        if (liked == 0) {
            viewHolder.likeIcon.setImageResource(R.drawable.ic_favorite_border);
            viewHolder.likeText.setText("Like");
        } else {
            viewHolder.likeIcon.setImageResource(R.drawable.ic_favorite_red);
            viewHolder.likeText.setText("Liked");
        }

        // A new helper is created on each tap and closed once the update is done.
        SQLiteOpenHelper dbHelper = new QuoteDatabaseHelper(activity);
        int quoteId = quote.id;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("liked", liked);

            values.put("utp", System.currentTimeMillis() + "");
            String selection = "_id = ?";
            String[] selectionArgs = {String.valueOf(quoteId)};
            int count = db.update("quotes", values, selection, selectionArgs);
            Log.e("Tag","Checked---"+count);
        } catch (Exception e) {
            Log.e("Tag", "Ex-" + e.getMessage());
        }
        dbHelper.close();
        quote.liked = liked;
        quotes.set(position, quote);
        // Rebinding runs onBindViewHolder, which redraws the icon from the updated liked value.
        notifyItemChanged(position);
        Log.e("Tag", "i    " + liked + "  strLiked " + String.valueOf(quote.id) + " id " + quote.id);

    }

    /**
     * The listener argument is not stored, and the result of AdManager.getInstance is discarded.
     */
    public QuoteListAdapter(CategoryClickListener listener, Activity activity) {
        this.activity = activity;
        AdManager.getInstance(activity);
    }

    /**
     * Shares the PNG through a chooser, with the app's store link as extra text. The content Uri
     * comes from FileProvider with the package name plus ".provider" as authority. If no provider
     * or path matches, the exception is only printed and no chooser appears.
     */
    public final void shareImage(File file) {
        if (file != null) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                Uri imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        imageUri);
                String strShare = "Download awesome quotes using this app :" +
                        "http://play.google.com/store/apps/details?id=" + activity.getPackageName();
                shareIntent.putExtra(Intent.EXTRA_TEXT, strShare);
                shareIntent.setType("image/png");
                activity.startActivity(Intent.createChooser(shareIntent, "Share with"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a file named MI_ plus the day, month, year and time to the second, in a folder named
     * after the app at the external storage root. The folder is created when needed, and null is
     * returned if it can't be. Two saves in the same second get the same name, and
     * FileOutputStream overwrites the earlier file.
     */
    private File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + activity.getString(R.string.app_name));
        if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {
            return new File(mediaStorageDir.getPath() + File.separator + "MI_" + new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date()) + ".png");
        }
        return null;
    }


    public class QuoteViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout copyButton, shareButton, downloadButton,likeButton;
        public TextView nameText,likeText;
        public FrameLayout adContainer;
        public ImageView likeIcon;

        public QuoteViewHolder(View view) {
            super(view);
            copyButton = view.findViewById(R.id.llCopy);
            shareButton = view.findViewById(R.id.llShare);
            nameText = view.findViewById(R.id.tvName);
            downloadButton = view.findViewById(R.id.llDownload);
            likeButton = view.findViewById(R.id.llHEART);
            adContainer = view.findViewById(R.id.fl_adplaceholder);
            likeIcon = view.findViewById(R.id.img_heart);
            likeText = view.findViewById(R.id.tvheart);
        }
    }
}
