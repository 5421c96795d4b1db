/*
 * Drives a grid that mixes date header rows with media cells, chosen per position by the runtime
 * type of each list entry. getItemViewType maps VideoItem entries to type 2 and other non-null
 * entries to type 1. onCreateViewHolder and onBindViewHolder both switch on that same number, so
 * the three must stay in step. Header rows replace the dates of today, yesterday and the day
 * before with words. Media cells load a thumbnail through Glide and show favourite and selection
 * marks from flags on the item, and they pass taps and long presses, with the adapter position, to
 * the two listener fields.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import u7.DateItem;
import u7.VideoItem;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list reference, so changes the caller makes
     * to that list appear here after a notify call.
     */
    public List<Object> items = new ArrayList<>();
    public Context context;
    /**
     * Each adapter has its own listeners, so the photos and videos tabs keep theirs. Each must be
     * set before the first tap or long press on a media cell.
     */
    public LongClickListener longClickListener;
    public ClickListener clickListener;
    public MediaAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }



    @Override
    public int getItemViewType(int position) {
        // Type 3 is kept for null entries; e.g. a list of [DateItem, VideoItem, VideoItem] gives
        // types 1, 2, 2.
        if (items.get(position) == null) {
            return 3;
        } else {
            return items.get(position) instanceof VideoItem ? 2 : 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is picked from the type number alone: 1 inflates the header layout and 2 the
        // grid cell.
        switch (viewType) {
            case 1:
                View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_header, parent, false);
                return new DateHeaderViewHolder(header);
            case 2:
                View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_grid, parent, false);
               return  new MediaViewHolder(cell);
            case 3:
            default:
        }throw  null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the entry instead of being read from the holder; this works
        // because it depends only on the entry at this position.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                DateHeaderViewHolder headerHolder = (DateHeaderViewHolder) holder;
                // Every header bind shows the counter and hides the select-all icon, so a recycled
                // header carries over no other state.
                headerHolder.photoCounterView.setVisibility(View.VISIBLE);
                headerHolder.selectAllIcon.setVisibility(View.GONE);
                DateItem dateItem = (DateItem) items.get(position);
                    // The strings use the default locale and the MMM dd, yyyy pattern, so a match
                    // needs dateItem.date to be written in the same pattern and locale; the
                    // comparison ignores case only.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
                    Calendar now = Calendar.getInstance();
                    String todayText = dateFormat.format(now.getTime());
                    Calendar yesterdayCalendar = Calendar.getInstance();
                    yesterdayCalendar.add(Calendar.DAY_OF_MONTH, -1);
                    Date yesterday = yesterdayCalendar.getTime();
                    String yesterdayText = dateFormat.format(yesterday);
                    Calendar twoDaysAgoCalendar = Calendar.getInstance();
                    // Two one-day steps move the calendar back two days, crossing month and year
                    // boundaries as Calendar does.
                    twoDaysAgoCalendar.add(Calendar.DAY_OF_MONTH, -1);
                    twoDaysAgoCalendar.add(Calendar.DAY_OF_MONTH, -1);
                    Date twoDaysAgo = twoDaysAgoCalendar.getTime();
                    String twoDaysAgoText = dateFormat.format(twoDaysAgo);

                    // Checked from newest to oldest; a date that matches none of the three is
                    // shown as stored.
                    if (todayText.equalsIgnoreCase(dateItem.date)) {
                        headerHolder.dateView.setText("Today");

                    } else if (yesterdayText.equalsIgnoreCase(dateItem.date)) {
                        headerHolder.dateView.setText("Yesterday");
                    } else if (twoDaysAgoText.equalsIgnoreCase(dateItem.date)) {
                        headerHolder.dateView.setText("2 days ago");
                    } else {
                        headerHolder.dateView.setText(dateItem.date);
                    }
                // The header's select area gets a shared listener that does nothing, so taps there
                // are taken by the view without any action.
                headerHolder.selectLayout.setOnClickListener(NoOpClickListener.getInstance());
                    break;


            case 2:
                MediaViewHolder mediaHolder = (MediaViewHolder) holder;
                VideoItem videoItem = (VideoItem) items.get(position);
                // Cells with a null or empty path skip all the binding below, so a recycled holder
                // keeps the thumbnail, name and marks of its previous item.
                if (!(videoItem.path == null) && !(videoItem.path.equalsIgnoreCase(""))) {
                    // DiskCacheStrategy.ALL keeps both the original data and the decoded result in
                    // Glide's disk cache.
                    RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(this.context)
                            .load(videoItem.path)
                            .placeholder(R.drawable.ic_video_placeholder)
                            .apply(options)
                            .into(mediaHolder.imageView);
                    mediaHolder.folderNameView.setText(videoItem.name);

                    if (videoItem.favorite) {
                        mediaHolder.favIcon.setVisibility(View.VISIBLE);
                    } else {
                        mediaHolder.favIcon.setVisibility(View.GONE);
                    }

                        // In selection mode the empty ring is always shown and the filled mark is
                        // laid over it for selected items; outside selection mode both are hidden,
                        // whatever the selected flag says.
                        if (videoItem.selectionMode) {
                            mediaHolder.unselectIcon.setVisibility(View.VISIBLE);
                            if (videoItem.selected) {
                                mediaHolder.selectIcon.setVisibility(View.VISIBLE);
                            } else {
                                mediaHolder.selectIcon.setVisibility(View.GONE);
                            }
                        } else {
                            mediaHolder.selectIcon.setVisibility(View.GONE);
                            mediaHolder.unselectIcon.setVisibility(View.GONE);
                        }

            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }

    public interface LongClickListener {
        void onItemLongClick(int position, View v);
    }
    /**
     * Created on first use and then reused for every header bind.
     */
    private static  class NoOpClickListener implements View.OnClickListener {

        static NoOpClickListener instance;

        static NoOpClickListener getInstance() {
            if (instance == null) {
                instance = new NoOpClickListener();
            }
            return instance;
        }

        @Override
        public void onClick(View v) {
            // Do nothing
        }
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        public ImageView videoIcon;
        public ImageView imageView;
        public AppCompatImageView selectIcon;
        public AppCompatImageView unselectIcon;
        public RelativeLayout mainLayout;
        public RelativeLayout selectLayout;
        public RelativeLayout videoLayout;
        public TextView durationView;
        public AppCompatTextView folderNameView;
        public ImageView favIcon;
        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            videoIcon = itemView.findViewById(R.id.iv_video);
            imageView = itemView.findViewById(R.id.ivimg);
            selectIcon = itemView.findViewById(R.id.iv_select);
            unselectIcon = itemView.findViewById(R.id.iv_un_select);
            mainLayout = itemView.findViewById(R.id.ll_main);
            selectLayout = itemView.findViewById(R.id.ll_select);
            videoLayout = itemView.findViewById(R.id.lout_video);
            durationView = itemView.findViewById(R.id.txt_duration);
            folderNameView = itemView.findViewById(R.id.txt_folder_name_grid);
            favIcon = itemView.findViewById(R.id.iv_fav_image);



            // These icons are set once per holder here, not on each bind, because they don't
            // depend on the item.
            unselectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_radio_btn_unseleted_2));
            selectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_radio_btn_selected));
            favIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_fav_fill));

            // The holder handles both gestures itself and forwards them to the adapter's current
            // listener fields, so replacing a listener also affects existing cells.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION (-1) while the list is being changed, and
            // that value is passed on as it is.
            clickListener.onItemClick(getAdapterPosition(), v);
        }

        @Override
        public boolean onLongClick(View v) {
            longClickListener.onItemLongClick(getAdapterPosition(), v);
            // Returning true marks the long press as handled, so no ordinary click follows it.
            return true;
        }
    }

    public class DateHeaderViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView dateView;
        public AppCompatTextView photoCounterView;
        public LinearLayout selectLayout;
        public AppCompatImageView selectAllIcon;

        public DateHeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            dateView = itemView.findViewById(R.id.txt_date);
            photoCounterView = itemView.findViewById(R.id.txt_photo_counter);
            selectAllIcon = itemView.findViewById(R.id.iv_select_all);
            selectLayout = itemView.findViewById(R.id.ll_select);
        }
    }
}
