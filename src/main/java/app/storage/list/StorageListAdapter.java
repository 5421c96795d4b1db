/*
 * Binds a list of FileItem records to RecyclerView rows in either a list layout or a grid layout,
 * and turns taps on those rows into actions in Ios_StorageActivity. Binding reads this adapter's
 * items and shows each row's name, date, size or child count, a type icon or Glide thumbnail, and
 * selection and favourite marks. A tap goes through the static clickListener to reach the
 * activity. The activity then toggles selection, opens a folder, or hands the file to the editor,
 * video player, installer or a chooser. Both static listeners must be assigned before the user
 * taps or long-presses a row.
 */
package app.storage.list;

import app.filemanager.ops.MediaScanCompleteListener;
import u7.VideoItem;
import model.FileItem;
import gallery.FileUtils;
import gallery.GalleryState;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.zzekv;
import com.lannerix.iphone.CopyData.Ios_StorageActivity;
import com.lannerix.iphone.ImageEditing.Ios_EditingActivity;
import com.lannerix.iphone.VideoPlayer.ViewPlus.Ios_VideoPlayerActivity;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class StorageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Scratch value written by every bind of a file row and overwritten by the next one, so it
     * only holds the size text of the row bound last.
     */
    public String fileSize;
    /**
     * The constructor stores the caller's list reference, so changes the caller makes to that list
     * show up here once a notify call redraws the rows.
     */
    public ArrayList<FileItem> items = new ArrayList<>();
    /**
     * Static, so every adapter instance shares one long-press handler, and assigning it from one
     * screen replaces it for all. It must be set before any long press, because onLongClick calls
     * it without a null check.
     */
    public static ItemLongClickListener longClickListener;
    /**
     * Static and shared by all instances, like the long-press handler. onClick casts it to
     * Ios_StorageActivity.StorageItemClickListener, and onItemClick is never called from this
     * file.
     */
    public static ItemClickListener clickListener;
    public Context context;
    /**
     * Decides the view type of non-null rows in getItemViewType. It is fixed at construction, so
     * switching layouts needs a new adapter or a full rebind.
     */
    public boolean gridMode = false;

    /**
     * Inner, not static, because the constructor reads the outer adapter's context to load
     * drawables. Both the list and grid layouts are wrapped by this one holder type, so any view a
     * layout lacks is null here.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public CardView cardViewGrid;
        public RelativeLayout checkLayout;
        public AppCompatTextView dateGridTxt;
        public CardView cardViewImage;
        public AppCompatImageView image;
        public ImageView imageCheck;
        public AppCompatImageView imageThumb;
        public ImageView imageUncheck;
        public AppCompatTextView mimeType;
        public AppCompatTextView name;
        public LinearLayout ll_details;
        public ImageView favFileImage;
        public ImageView favImage;
        public AppCompatTextView size;
        public AppCompatImageView thumb;
        public AppCompatTextView timeTxt;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.thumb =  itemView.findViewById(R.id.iv_folder);
            this.imageThumb =  itemView.findViewById(R.id.iv_folder_image);
            this.image =  itemView.findViewById(R.id.iv_image);
            this.name = itemView.findViewById(R.id.txt_folder_name_grid);
            this.dateGridTxt = itemView.findViewById(R.id.txt_date_grid);
            this.imageCheck =  itemView.findViewById(R.id.iv_check_grid);
            this.timeTxt = itemView.findViewById(R.id.txt_date_time);
            this.imageUncheck = itemView.findViewById(R.id.iv_uncheck);
            this.size = itemView.findViewById(R.id.txt_folder_item);
            this.checkLayout = itemView.findViewById(R.id.ll_check_grid);
            this.cardViewGrid = itemView.findViewById(R.id.card_view_grid);
            this.cardViewImage = itemView.findViewById(R.id.card_view_image);
            this.mimeType = itemView.findViewById(R.id.txt_mime_type_grid);
            this.ll_details = itemView.findViewById(R.id.ll_details);
            this.favImage = itemView.findViewById(R.id.iv_fav_image);
            this.favFileImage = itemView.findViewById(R.id.iv_fav_image_file);
            // imageUncheck, imageCheck and favImage are dereferenced right away. Both inflated
            // layouts must contain those three ids, or creating the holder throws.
            this.imageUncheck.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_radio_btn_unseleted));
            this.imageCheck.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_radio_btn_selected));
            this.favImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_fav_fill));
            // The holder is its own click and long-click handler. The row's position is read at
            // event time through getAdapterPosition, not captured at bind time.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The static clickListener must be an Ios_StorageActivity.StorageItemClickListener, or
            // this cast throws. All later reads use activity.items at the holder's position,
            // not this adapter's items. Positions only line up when both refer to the same list.
            Ios_StorageActivity.StorageItemClickListener listener = (Ios_StorageActivity.StorageItemClickListener) StorageListAdapter.clickListener;
            int position = getAdapterPosition();
            Ios_StorageActivity activity = listener.activity;
            if (activity.items.get(position).selectionMode) {
                // In selection mode a tap toggles the item's selection
                if (activity.items.get(position).isSelected) {
                    activity.items.get(position).isSelected = false;
                } else {
                    activity.items.get(position).isSelected = true;
                }
                // The whole list is redrawn so the tapped row's check mark changes.
                // updateBottomOptions then lets the activity refresh its action bar from the new
                // selection.
                activity.listAdapter.notifyDataSetChanged();
                activity.updateBottomOptions();
                return;
            }
            FileItem item = activity.items.get(position);
            File file = new File(item.path);
            // The keyboard is hidden only when the search bar is showing and the input method is
            // actually taking text. A tap with the bar hidden leaves the keyboard alone.
            if (activity.searchBarLayout.getVisibility() == View.VISIBLE
                    && ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isAcceptingText()) {
                activity.hideKeyboard(activity.searchEdit);
            }
            String itemMimeType = item.mimeType;
            // Folders take priority over MIME type: a directory is always navigated into, whatever
            // item.mimeType says.
            if (file.isDirectory()) {
                if (file.canRead()) {
                    // The null check matches getItemViewType's treatment of null entries as a
                    // separate row type. Those entries are skipped instead of dereferenced.
                    for (int i = 0; i < activity.items.size(); i++) {
                        if (activity.items.get(i) != null) {
                            activity.items.get(i).isSelected = false;
                        }
                    }
                    // Redraw first so cleared marks are not left behind, then empty the list and
                    // push the folder onto pathHistory before loading its contents.
                    activity.listAdapter.notifyDataSetChanged();
                    activity.items.clear();
                    activity.pathHistory.add(item.path);
                    activity.loadDirectory(item.path);
                } else {
                    // An unreadable folder leaves the list, path history and selection untouched
                    // and only shows a toast.
                    Toast.makeText(activity, "Folder can't be read!", Toast.LENGTH_SHORT).show();
                }
            } else if (itemMimeType != null && (itemMimeType.equalsIgnoreCase("image/jpeg") || itemMimeType.equalsIgnoreCase("image/png")
                    || itemMimeType.equalsIgnoreCase("image/webp"))) {
                VideoItem mediaItem = new VideoItem();
                mediaItem.name = item.name;
                mediaItem.path = item.path;
                mediaItem.date = item.date;
                ArrayList<VideoItem> imageList = new ArrayList<>();
                // The shared GalleryState.images is replaced with a fresh one-item list, so any
                // earlier selection is dropped. The editor gets the path of entry 0, which is this
                // file.
                GalleryState.images = imageList;
                imageList.add(mediaItem);
                // The app cache directory is used for the editor's output, and it is created here
                // if missing.
                File cacheDir = new File(activity.getCacheDir().getAbsolutePath());
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                // The pattern gives hour, minute and second, then day and month without zero
                // padding and a two-digit year. Two taps within the same second produce the same
                // output name.
                String outputPath = cacheDir.getPath() + "/IMG_" + new SimpleDateFormat("HHmmss_dMyy").format(new Date())
                        + ".jpeg";
                Log.e("Tag", "str " + outputPath);
                Intent intent = new Intent(activity.getApplicationContext(), Ios_EditingActivity.class);
                // Ios_EditingActivity receives both the source path and the cache output path as
                // string extras. The editor is started with startActivity, so no result comes back
                // to this screen.
                intent.putExtra("imagePath", GalleryState.images.get(0).path);
                intent.putExtra("outputPath", outputPath);
                activity.startActivity(intent);
            } else if (itemMimeType != null && (itemMimeType.equalsIgnoreCase("video/mp4") || itemMimeType.equalsIgnoreCase("video/x-matroska"))) {
                VideoItem mediaItem = new VideoItem();
                mediaItem.name = item.name;
                mediaItem.path = item.path;
                ArrayList<VideoItem> videoList = new ArrayList<>();
                GalleryState.videos = videoList;
                // The player's list is the folder's videos in list order; it starts at this one.
                for (FileItem f : activity.items) {
                    if (f.mimeType != null && (f.mimeType.equalsIgnoreCase("video/mp4") || f.mimeType.equalsIgnoreCase("video/x-matroska"))) {
                        // Reference equality picks the tapped entry, so its own VideoItem is
                        // reused. For example, a folder holding a.mp4, b.jpg and c.mkv, with c.mkv
                        // tapped, gives a list of a.mp4 then c.mkv; b.jpg is skipped.
                        VideoItem video = f == item ? mediaItem : new VideoItem();
                        video.name = f.name;
                        video.path = f.path;
                        videoList.add(video);
                    }
                }
                // The player is given plain path strings copied from GalleryState.videos, in the
                // same order, along with the tapped path under "path".
                ArrayList<String> paths = new ArrayList<>();
                for (int i = 0; i < GalleryState.videos.size(); i++) {
                    paths.add(GalleryState.videos.get(i).path);
                }
                Intent intent = new Intent(activity.getApplicationContext(), Ios_VideoPlayerActivity.class);
                intent.putExtra("path", item.path);
                intent.putExtra("list", paths);
                // Request code 30 lets the activity tell this player's result apart in
                // onActivityResult.
                activity.startActivityForResult(intent, 30);
            } else if (itemMimeType != null && itemMimeType.equalsIgnoreCase("application/vnd.android.package-archive")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    String type = zzekv.getMimeType(item.path);
                    // From API 24 a content URI is built through the FileProvider authority
                    // "<package>.provider", which needs a matching provider declared for the app.
                    // Older versions get a file URI.
                    Uri uri = Build.VERSION.SDK_INT >= 24
                            ? FileProvider.getUriForFile(activity,
                            activity.getApplicationContext().getPackageName()
                            + ".provider", new File(item.path))
                            : Uri.fromFile(new File(item.path));
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, type);
                    activity.startActivity(intent);
                } catch (Exception e) {
                }
            } else if (itemMimeType != null && itemMimeType.equalsIgnoreCase("application/zip")) {
                File appDir = new File(Environment.getExternalStorageDirectory() + "/"
                        + activity.getString(R.string.app_name));
                if (!appDir.exists()) {
                    appDir.mkdir();
                }
                File extractDir = new File(appDir.getPath() + "/.zipExtract");
                // The && means deleteFile runs only when .zipExtract exists. A media scan of its
                // path is requested only when that delete reports success, with
                // MediaScanCompleteListener receiving the completion callback.
                if (extractDir.exists() && FileUtils.deleteFile(extractDir, activity)) {
                    MediaScannerConnection.scanFile(activity, new String[]{extractDir.getPath()}, null,
                            new MediaScanCompleteListener(activity));
                }
            } else {
                // Every other file type is offered to outside apps through a chooser titled "Open
                // with". The content URI uses the same provider authority as the installer branch,
                // and the receiver is granted read permission on it.
                Uri uri = FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".provider", file);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, zzekv.getMimeType(file.getPath()));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(intent, "Open with"));
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // The position is read at the moment of the long press and handed to the shared static
            // listener together with the row view.
            StorageListAdapter.longClickListener.onItemLongClick(getAdapterPosition(), view);
            // Returning true consumes the long press, so the normal click handler does not also
            // fire for the same gesture.
            return true;
        }
    }

    /**
     * onClick casts the stored instance to the activity's listener type to reach the activity.
     */
    public interface ItemClickListener {
        void onItemClick(int pos, View v);
    }

    /**
     * Receives the adapter position and row view of a long-pressed row. onLongClick calls it
     * through the static field.
     */
    public interface ItemLongClickListener {
        void onItemLongClick(int pos, View view);
    }

    /**
     * Type 2 marks a null entry. Otherwise the type is 1 for grid and 0 for list, so every
     * non-null row in one adapter shares a layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.items.get(position) == null) {
            return 2;
        }
        return this.gridMode ? 1 : 0;
    }

    /**
     * The context is kept for loading drawables in the holder and for Glide calls during binding.
     * It must be set before any holder is created.
     */
    public StorageListAdapter(Context context, ArrayList<FileItem> data, boolean isGrid) {
        this.context = context;
        this.items = data;
        this.gridMode = isGrid;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 inflates the list row and type 1 the grid row. Both are wrapped in
        // ItemViewHolder.
        if (viewType == 0) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_storage_list_storage, parent, false));
        } else if (viewType == 2) {
        } else {
            if (viewType == 1) {
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_storage_grid, parent, false));
            }
        }
        // Type 2, and any type other than 0 or 1, reaches this throw. A null entry in items fails
        // when its holder has to be created.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the item, not taken from the holder, so it follows the
        // current gridMode and entry.
        int viewType = getItemViewType(position);
        ItemViewHolder itemViewHolder;
        // The favourite mark follows the item's flag on every bind.
        ((ItemViewHolder) holder).favImage.setVisibility(this.items.get(position).isFavourite ? View.VISIBLE : View.GONE);
        // List row: the size and date lines are filled in, and selection marks are set after the
        // icon so both folder and file rows get them.
        if (viewType == 0) {
            itemViewHolder = (ItemViewHolder) holder;
            File file = new File(this.items.get(position).path);
            if (file.isDirectory()) {
                itemViewHolder.thumb.setVisibility(View.VISIBLE);
                itemViewHolder.imageThumb.setVisibility(View.GONE);
                itemViewHolder.name.setText(this.items.get(position).name);
                String filePath = file.getPath();
                // listFiles returns null when the folder can't be listed, and that case is shown
                // as a count of 0. A folder with 3 entries shows "3 item", with hidden files
                // counted too.
                File[] children = new File(filePath).listFiles();
                int filesCount = children != null ? children.length : 0;
                itemViewHolder.timeTxt.setText(zzekv.formatDate(file.lastModified()));
                itemViewHolder.size.setText(filesCount + " item");
                itemViewHolder.timeTxt.setVisibility(View.VISIBLE);
                itemViewHolder.size.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.timeTxt.setVisibility(View.VISIBLE);
                itemViewHolder.timeTxt.setText(zzekv.formatDate(file.lastModified()));
                itemViewHolder.name.setText(this.items.get(position).name);
                itemViewHolder.imageThumb.setVisibility(View.VISIBLE);
                itemViewHolder.thumb.setVisibility(View.GONE);
                itemViewHolder.timeTxt.setText(zzekv.formatDate(file.lastModified()));
                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
                if (fileExtension != null) {
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
                }
                // The thresholds are 2^30 (GB), 2^20 (MB) and 1024 (KB). For example, 5,242,880
                // bytes gives "5.00 MB " and 1536 gives "1.50 KB ". Exactly 1024 bytes gives
                // "1.00 KB ".
                // String.format uses the default locale, so the decimal separator can be a comma.
                double bytes = file.length();
                if (bytes >= 1.073741824E9d) {
                    this.fileSize = String.format("%.2f GB ", bytes / 1.073741824E9d);
                } else if (bytes >= 1.073741824E9d || bytes < 1048576.0d) {
                    if (bytes >= 1048576.0d || bytes < 1024.0d) {
                        this.fileSize = String.format("%.2f bytes ", bytes);
                    } else {
                        this.fileSize = String.format("%.2f KB ", bytes / 1024.0d);
                    }
                } else {
                    this.fileSize = String.format("%.2f MB ", bytes / 1048576.0d);
                }
                // Only the list layout shows the size text. The grid branch below computes
                // fileSize but never puts it on a view.
                itemViewHolder.size.setText(this.fileSize);
                // The icon is chosen from the value zzekv.getExtension returns for the file name, not from
                // item.mimeType. The checks below accept both full MIME strings and bare
                // extensions.
                String extension = zzekv.getExtension(file.getName());
                Log.e("Tag", "Outer " + extension);
                // With no value, imageThumb stays visible with the generic document icon.
                if (extension == null) {
                    Log.e("Tag", "mineType null " + extension);
                    itemViewHolder.imageThumb.setVisibility(View.VISIBLE);
                    itemViewHolder.thumb.setVisibility(View.GONE);
                    itemViewHolder.imageThumb.setImageResource(R.drawable.ic_all_type_document);
                } else {
                    itemViewHolder.thumb.setVisibility(View.GONE);
                    itemViewHolder.imageThumb.setVisibility(View.VISIBLE);
                }
                if (extension != null) {
                    // The first matching branch wins. For example "jpg" loads a thumbnail, "xls"
                    // sets the spreadsheet icon, "jar" gets ic_rar_file, and an unlisted value
                    // such as "csv" ends at the text-file icon.
                    if (extension.startsWith("image/") || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg")) {
                        itemViewHolder.thumb.setVisibility(View.GONE);
                        itemViewHolder.imageThumb.setVisibility(View.VISIBLE);
                        // Images are decoded by Glide from a file URI into imageThumb.
                        // ic_image_placeholder shows while loading and on failure.
                        Glide.with(this.context).asBitmap().load(Uri.fromFile(file)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_image_placeholder).error(R.drawable.ic_image_placeholder)).into(itemViewHolder.imageThumb);
                    } else if (extension.startsWith("video/") || extension.equalsIgnoreCase("mkv") || extension.equalsIgnoreCase("mp4")) {
                        // Video entries are loaded from the raw path string. In the list layout
                        // ic_audio_file is used as both placeholder and error drawable.
                        Glide.with(this.context).load(this.items.get(position).path).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_audio_file).error(R.drawable.ic_audio_file)).into(itemViewHolder.imageThumb);
                    } else if (extension.startsWith("audio/") || extension.equalsIgnoreCase("mp3") || extension.equalsIgnoreCase("amr")) {
                        Log.e("Tag", "audio in " + extension);
                        itemViewHolder.thumb.setVisibility(View.GONE);
                        itemViewHolder.imageThumb.setVisibility(View.VISIBLE);
                        // Audio files are requested as a bitmap straight from the File.
                        // ic_image_placeholder shows while loading and ic_audio_file shows on
                        // failure.
                        Glide.with(this.context).asBitmap().load(file).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_image_placeholder).error(R.drawable.ic_audio_file)).into(itemViewHolder.imageThumb);
                    } else if (extension.equalsIgnoreCase("application/zip") || extension.equalsIgnoreCase("gz") || extension.equalsIgnoreCase("zip") || extension.equalsIgnoreCase("application/rar")) {
                        itemViewHolder.imageThumb.setImageResource(R.drawable.ic_zip_file);
                    } else if (extension.equalsIgnoreCase("pdf") || extension.equalsIgnoreCase("application/pdf")) {
                        itemViewHolder.imageThumb.setImageResource(R.drawable.ic_pdf_file);
                    } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                        itemViewHolder.imageThumb.setImageResource(R.drawable.ic_doc_file);
                    } else if (extension.equalsIgnoreCase("xlsx") || extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlc") || extension.equalsIgnoreCase("xld")) {
                        itemViewHolder.imageThumb.setImageResource(R.drawable.ic_xls_file);
                    } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("ppsx") || extension.equalsIgnoreCase("pptm")) {
                        itemViewHolder.imageThumb.setImageResource(R.drawable.ic_ppt_file);
                    } else if (extension.equalsIgnoreCase("txt") || extension.equalsIgnoreCase("tex") || extension.equalsIgnoreCase("text")) {
                        itemViewHolder.imageThumb.setImageResource(R.drawable.ic_text_file);
                    } else if (extension.equalsIgnoreCase("xml")) {
                        itemViewHolder.imageThumb.setImageResource(R.drawable.ic_xml_file);
                    } else if (extension.equalsIgnoreCase("html") || extension.equalsIgnoreCase("htm")) {
                        itemViewHolder.imageThumb.setImageResource(R.drawable.ic_html_file);
                    } else if (extension.equalsIgnoreCase("apk")) {
                        try {
                            itemViewHolder.imageThumb.setImageResource(R.drawable.ic_apk_file);
                        } catch (Exception e) {
                            itemViewHolder.imageThumb.setImageResource(R.drawable.ic_apk_file);
                        }
                    } else if (extension.equalsIgnoreCase("jar")) {
                        itemViewHolder.imageThumb.setImageResource(R.drawable.ic_rar_file);
                    } else {
                        itemViewHolder.imageThumb.setImageResource(R.drawable.ic_text_file);
                    }
                } else {
                    Log.e("Tag", "mineType null " + extension);
                    itemViewHolder.imageThumb.setImageResource(R.drawable.ic_all_type_document);
                }
            }
            // Check marks appear only while the item is in selection mode. Exactly one of the
            // checked or unchecked icons is visible, picked by isSelected.
            if (this.items.get(position).selectionMode) {
                itemViewHolder.checkLayout.setVisibility(View.VISIBLE);
                if (this.items.get(position).isSelected) {
                    itemViewHolder.imageUncheck.setVisibility(View.GONE);
                    itemViewHolder.imageCheck.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.imageCheck.setVisibility(View.GONE);
                    itemViewHolder.imageUncheck.setVisibility(View.VISIBLE);
                }
            } else {
                itemViewHolder.checkLayout.setVisibility(View.GONE);
            }
        } else if (viewType == 1 || viewType == 2) {
            itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.name.setText(this.items.get(position).name);
            // Selection marks are set before the folder check because the folder path returns
            // right after showing the folder icon.
            if (this.items.get(position).selectionMode) {
                itemViewHolder.checkLayout.setVisibility(View.VISIBLE);
                if (this.items.get(position).isSelected) {
                    itemViewHolder.imageUncheck.setVisibility(View.GONE);
                    itemViewHolder.imageCheck.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.imageCheck.setVisibility(View.GONE);
                    itemViewHolder.imageUncheck.setVisibility(View.VISIBLE);
                }
            } else {
                itemViewHolder.checkLayout.setVisibility(View.GONE);
            }
            File file = new File(this.items.get(position).path);
            // Grid folders show only the folder icon and name, with no date or item count.
            if (file.isDirectory()) {
                itemViewHolder.thumb.setVisibility(View.VISIBLE);
                itemViewHolder.imageThumb.setVisibility(View.GONE);
                itemViewHolder.name.setText(this.items.get(position).name);
                return;
            }
            itemViewHolder.name.setText(this.items.get(position).name);
            itemViewHolder.imageThumb.setVisibility(View.VISIBLE);
            itemViewHolder.thumb.setVisibility(View.GONE);
            String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            if (fileExtensionFromUrl != null) {
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl);
            }
            double bytes = file.length();
            if (bytes >= 1.073741824E9d) {
                this.fileSize = String.format("%.2f GB ", bytes / 1.073741824E9d);
            } else if (bytes >= 1.073741824E9d || bytes < 1048576.0d) {
                if (bytes >= 1048576.0d || bytes < 1024.0d) {
                    this.fileSize = String.format("%.2f bytes ", bytes);
                } else {
                    this.fileSize = String.format("%.2f KB ", bytes / 1024.0d);
                }
            } else {
                this.fileSize = String.format("%.2f MB ", bytes / 1048576.0d);
            }
            // The same zzekv.getExtension value drives the grid icon as in the list branch, with
            // null falling back to the generic document icon at the end.
            String extension = zzekv.getExtension(file.getName());
            Log.e("Tag", "Outer " + extension);
            if (extension == null) {
                Log.e("Tag", "mineType null " + extension);
                itemViewHolder.imageThumb.setVisibility(View.VISIBLE);
                itemViewHolder.thumb.setVisibility(View.GONE);
                itemViewHolder.imageThumb.setImageResource(R.drawable.ic_all_type_document);
            } else {
                itemViewHolder.thumb.setVisibility(View.GONE);
                itemViewHolder.imageThumb.setVisibility(View.VISIBLE);
            }
            if (extension != null) {
                // The negated tests nest in reverse order: the innermost block handles the
                // document icons, then audio, then video, then image. The outcome for each value
                // matches the list branch's chain, apart from the video drawables.
                if (!extension.startsWith("image/") && !extension.equalsIgnoreCase("png") && !extension.equalsIgnoreCase("jpg")) {
                    if (!extension.startsWith("video/") && !extension.equalsIgnoreCase("mkv") && !extension.equalsIgnoreCase("mp4")) {
                        if (!extension.startsWith("audio/") && !extension.equalsIgnoreCase("mp3") && !extension.equalsIgnoreCase("amr")) {
                            if (extension.equalsIgnoreCase("application/zip") || extension.equalsIgnoreCase("gz") || extension.equalsIgnoreCase("zip") || extension.equalsIgnoreCase("application/rar")) {
                                itemViewHolder.imageThumb.setImageResource(R.drawable.ic_zip_file);
                                return;
                            } else if (extension.equalsIgnoreCase("pdf") || extension.equalsIgnoreCase("application/pdf")) {
                                itemViewHolder.imageThumb.setImageResource(R.drawable.ic_pdf_file);
                                return;
                            } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                                itemViewHolder.imageThumb.setImageResource(R.drawable.ic_doc_file);
                                return;
                            } else if (extension.equalsIgnoreCase("xlsx") || extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlc") || extension.equalsIgnoreCase("xld")) {
                                itemViewHolder.imageThumb.setImageResource(R.drawable.ic_xls_file);
                                return;
                            } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("ppsx") || extension.equalsIgnoreCase("pptm")) {
                                itemViewHolder.imageThumb.setImageResource(R.drawable.ic_ppt_file);
                                return;
                            } else if (extension.equalsIgnoreCase("txt") || extension.equalsIgnoreCase("tex") || extension.equalsIgnoreCase("text")) {
                                itemViewHolder.imageThumb.setImageResource(R.drawable.ic_text_file);
                                return;
                            } else if (extension.equalsIgnoreCase("xml")) {
                                itemViewHolder.imageThumb.setImageResource(R.drawable.ic_xml_file);
                                return;
                            } else if (extension.equalsIgnoreCase("html") || extension.equalsIgnoreCase("htm")) {
                                itemViewHolder.imageThumb.setImageResource(R.drawable.ic_html_file);
                                return;
                            } else if (extension.equalsIgnoreCase("apk")) {
                                try {
                                    itemViewHolder.imageThumb.setImageResource(R.drawable.ic_apk_file);
                                    return;
                                } catch (Exception e) {
                                    itemViewHolder.imageThumb.setImageResource(R.drawable.ic_apk_file);
                                    return;
                                }
                            } else if (extension.equalsIgnoreCase("jar")) {
                                itemViewHolder.imageThumb.setImageResource(R.drawable.ic_rar_file);
                                return;
                            } else {
                                itemViewHolder.imageThumb.setImageResource(R.drawable.ic_text_file);
                                return;
                            }
                        }
                        // Reached only for audio values, meaning the image and video tests both
                        // failed. The thumbnail is loaded as in the list branch.
                        Log.e("Tag", "audio in " + extension);
                        itemViewHolder.thumb.setVisibility(View.GONE);
                        itemViewHolder.imageThumb.setVisibility(View.VISIBLE);
                        Glide.with(this.context).asBitmap().load(file).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_image_placeholder).error(R.drawable.ic_audio_file)).into(itemViewHolder.imageThumb);
                        return;
                    }
                    // In the grid a video uses ic_image_placeholder for both loading and error,
                    // unlike the ic_audio_file used in the list layout.
                    Glide.with(this.context).load(this.items.get(position).path).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_image_placeholder).error(R.drawable.ic_image_placeholder)).into(itemViewHolder.imageThumb);
                    return;
                }
                // Reached only for image values, meaning the first negated test failed. The
                // thumbnail is loaded from a file URI as in the list branch.
                itemViewHolder.thumb.setVisibility(View.GONE);
                itemViewHolder.imageThumb.setVisibility(View.VISIBLE);
                Glide.with(this.context).asBitmap().load(Uri.fromFile(file)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_image_placeholder).error(R.drawable.ic_image_placeholder)).into(itemViewHolder.imageThumb);
                return;
            }
            // Reached only when zzekv.getExtension returned null. The generic document icon is set
            // again here, matching what the null check above already applied.
            Log.e("Tag", "mineType null " + extension);
            itemViewHolder.imageThumb.setImageResource(R.drawable.ic_all_type_document);
        }
    }
}
