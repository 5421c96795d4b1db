/*
 * Reads the device's videos from MediaStore, newest modified first, into itemsByDate keyed by day
 * text; buildItemList then flattens each day into a DateItem header followed by that day's videos,
 * sorted by the stored sort code, and refreshList builds a new four-column grid adapter over the
 * flat items list. A long press puts every video into selection mode, and updateSelection,
 * selectAll and resetSelection keep the bottom bar and the host activity's selection count in
 * step, so the host must be Ios_MainActivity. Sorting and removals rebuild from itemsByDate
 * without querying again, and the send button shares the selected videos.
 */
package app.storage;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.zzekv;
import com.lannerix.iphone.Activity.Ios_VideoViewrActivity;
import com.lannerix.iphone.Ios_MainActivity;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import app.adapter.MediaAdapter;
import gallery.EventBus;
import gallery.GalleryState;
import gallery.OnSortSelectedListener;
import gallery.SortDialogFragment;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import u7.CompressDoneEvent;
import u7.DateItem;
import u7.VideoItem;

/**
 * Videos tab: the device's videos grouped by day, the same way the photos tab groups photos.
 */
public class VideoFragment extends Fragment implements View.OnClickListener, OnSortSelectedListener {
    /**
     * Set to the newest fragment on every onCreateView; nothing in this class clears it.
     */
    public static VideoFragment instance;
    public MediaAdapter adapter;
    public LinearLayout bottomOptions;
    public LinearLayout emptyLayout;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    /**
     * Positions in this list are the adapter positions, so click handlers index it directly; it
     * mixes DateItem headers and VideoItem entries.
     */
    public List<Object> items = new ArrayList<>();
    /**
     * LinkedHashMap keeps insertion order, and since the cursor is sorted newest first, the days
     * come out newest first too.
     */
    public LinkedHashMap<String, ArrayList<VideoItem>> itemsByDate = new LinkedHashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares the photos tab's layout, which is why the photo-only actions are hidden below.
        View view = inflater.inflate(R.layout.photo_fragment_layout, container, false);
        instance = this;
        progressBar = view.findViewById(R.id.progress_bar);
        recyclerView = view.findViewById(R.id.recycler_view);
        bottomOptions = view.findViewById(R.id.ll_bottom_option);
        emptyLayout = view.findViewById(R.id.ll_empty);
        view.findViewById(R.id.lout_send).setOnClickListener(this);
        // Copy, move, compress and more belong to the photos tab.
        view.findViewById(R.id.lout_copy).setVisibility(View.GONE);
        view.findViewById(R.id.lout_move).setVisibility(View.GONE);
        view.findViewById(R.id.lout_compress).setVisibility(View.GONE);
        view.findViewById(R.id.lout_more).setVisibility(View.GONE);
        view.findViewById(R.id.lout_delete).setVisibility(View.GONE);
        // Must come after the views are looked up, because loadMedia runs synchronously and ends
        // in refreshList, which touches progressBar, recyclerView and emptyLayout.
        loadMedia();
        // Done events are handled by FileListByDateHandler on the main thread; the error callback
        // is empty, so an error just ends the subscription.
        EventBus.getInstance().addSubscription(this, EventBus.getInstance().toObservable(CompressDoneEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FileListByDateHandler(this), error -> {
                }));
        return view;
    }

    /**
     * Rows of size 0 are skipped; dates are grouped as "MMM dd, yyyy", newest day first.
     */
    public void loadMedia() {
        // A fresh map on every load, so a reload never keeps days or videos from the previous
        // query.
        itemsByDate = new LinkedHashMap<>();
        String[] projection = new String[]{"_data", "date_modified", "_display_name", "_size"};
        // When the query returns null nothing is added and the empty view is shown.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, "date_modified DESC");
        // Uses the default locale, so the day key for a video is text such as "Mar 05, 2021".
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
        // Null when no favourites were ever stored, which the favourite check below allows for.
        ArrayList<String> favourites = zzekv.getFavourites(getActivity());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                if (size == 0) {
                    continue;
                }
                VideoItem video = new VideoItem();
                video.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                video.name = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                video.size = size;
                // date_modified is in seconds; for example 1614940200 becomes 1614940200000 ms.
                video.date = cursor.getLong(cursor.getColumnIndexOrThrow("date_modified")) * 1000;
                video.favorite = favourites != null && favourites.contains(video.path);
                // Videos from the same day share one key and so one list.
                String day = dateFormat.format(video.date);
                ArrayList<VideoItem> dayList = itemsByDate.get(day);
                if (dayList == null) {
                    dayList = new ArrayList<>();
                    itemsByDate.put(day, dayList);
                }
                dayList.add(video);
            }
            cursor.close();
        }
        buildItemList();
    }

    /**
     * Header then items for each day, each day sorted by the stored sort code.
     */
    public void buildItemList() {
        // Defaults to 5, newest first, when no sort was chosen.
        int sortType = zzekv.getSortType(getActivity());
        // Cleared in place rather than replaced.
        items.clear();
        for (String day : itemsByDate.keySet()) {
            ArrayList<VideoItem> dayList = itemsByDate.get(day);
            // A day emptied by removeFromList gets no header.
            if (dayList == null || dayList.size() == 0) {
                continue;
            }
            // Codes 5 and 6 sort by date, 5 giving newest first.
            if (sortType == 5 || sortType == 6) {
                sortList(sortType == 5, dayList);
            } else {
                // 1 sorts names A-Z, 2 Z-A, 3 largest first, and any other code, 4 included,
                // smallest first; sorting happens only inside a day, so the days keep their
                // newest-first order.
                Collections.sort(dayList, sortType == 1 ? VideoFragment::compareByName : sortType == 2 ? VideoFragment::compareByNameDesc
                        : sortType == 3 ? VideoFragment::compareBySizeDesc : VideoFragment::compareBySize);
            }
            DateItem header = new DateItem();
            header.date = day;
            items.add(header);
            items.addAll(dayList);
        }
        refreshList();
    }

    public void refreshList() {
        progressBar.setVisibility(View.GONE);
        // An empty list shows the empty layout and returns before any adapter is built.
        if (items.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        // A new layout manager and adapter are built on each refresh instead of notifying the old
        // adapter.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false);
        adapter = new MediaAdapter(getActivity(), items);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items whose view type is 1 fill the whole row of 4 cells; every other item takes
                // one cell.
                return adapter.getItemViewType(position) == 1 ? 4 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter.clickListener = this::onItemClick;
        adapter.longClickListener = this::onItemLongClick;
        recyclerView.setAdapter(adapter);
    }

    /**
     * In selection mode a tap toggles the video; otherwise the viewer opens on the tab's videos.
     */
    public void onItemClick(int position, View view) {
        // Headers do nothing when tapped.
        if (!(items.get(position) instanceof VideoItem)) {
            return;
        }
        VideoItem clicked = (VideoItem) items.get(position);
        // selectionMode is set on every video by a long press, so while it lasts any tap toggles
        // instead of opening.
        if (clicked.selectionMode) {
            clicked.selected = !clicked.selected;
            adapter.notifyItemChanged(position);
            updateSelection();
            return;
        }
        // The viewer gets only videos, in display order; with items [header, v1, v2, header, v3],
        // tapping position 4 passes currentposition 2.
        ArrayList<VideoItem> videos = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof VideoItem) {
                videos.add((VideoItem) item);
            }
        }
        // Handed to the viewer through shared static state rather than the intent.
        GalleryState.viewerItems = videos;
        Intent intent = new Intent(getActivity(), Ios_VideoViewrActivity.class);
        intent.putExtra("currentImagePath", clicked.path);
        intent.putExtra("currentposition", videos.indexOf(clicked));
        startActivity(intent);
    }

    public void onItemLongClick(int position, View view) {
        if (!(items.get(position) instanceof VideoItem)) {
            return;
        }
        // Every video enters selection mode and the pressed one starts selected, so a full
        // notifyDataSetChanged follows.
        for (Object item : items) {
            if (item instanceof VideoItem) {
                ((VideoItem) item).selectionMode = true;
            }
        }
        ((VideoItem) items.get(position)).selected = true;
        adapter.notifyDataSetChanged();
        updateSelection();
    }

    /**
     * Shows the bottom bar and the main screen's count while something is selected.
     */
    public void updateSelection() {
        int count = 0;
        for (Object item : items) {
            if (item instanceof VideoItem && ((VideoItem) item).selected) {
                count++;
            }
        }
        // Unselecting the last video ends selection mode altogether.
        if (count == 0) {
            resetSelection();
            return;
        }
        bottomOptions.setVisibility(View.VISIBLE);
        ((Ios_MainActivity) getActivity()).setSelectionMode(count, true);
    }

    /**
     * Passing false also clears selectionMode, so the grid returns to normal taps.
     */
    public void selectAll(boolean select) {
        for (Object item : items) {
            if (item instanceof VideoItem) {
                ((VideoItem) item).selected = select;
                ((VideoItem) item).selectionMode = select;
            }
        }
        // The adapter is still null when the first refresh found no items.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        bottomOptions.setVisibility(select ? View.VISIBLE : View.GONE);
        ((Ios_MainActivity) getActivity()).setSelectionMode(select ? count() : 0, true);
    }

    public void resetSelection() {
        for (Object item : items) {
            if (item instanceof VideoItem) {
                ((VideoItem) item).selected = false;
                ((VideoItem) item).selectionMode = false;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        bottomOptions.setVisibility(View.GONE);
        ((Ios_MainActivity) getActivity()).setSelectionMode(0, false);
    }

    /**
     * Counts videos only, headers excluded; after selecting all it equals the selected count.
     */
    public final int count() {
        int count = 0;
        for (Object item : items) {
            if (item instanceof VideoItem) {
                count++;
            }
        }
        return count;
    }

    /**
     * Any option other than "Sorting" is ignored.
     */
    public void prepareOption(String option) {
        if (option.equals("Sorting")) {
            new SortDialogFragment(this).show(getChildFragmentManager(), "Sorting");
        }
    }

    @Override
    public void onSortSelected(int selection) {
        // Stored before rebuilding, so later loads use the same order.
        zzekv.setSortType(getActivity(), selection);
        buildItemList();
    }

    /**
     * Shares the selected videos.
     */
    @Override
    public void onClick(View v) {
        // Runs only for the send button; with nothing selected the chooser still opens with an
        // empty stream list.
        ArrayList<Uri> uris = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof VideoItem && ((VideoItem) item).selected) {
                uris.add(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(((VideoItem) item).path)));
            }
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("video/*");
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(Intent.createChooser(shareIntent, "Share with..."));
    }

    /**
     * Drops the videos whose paths are given, with any day left empty.
     */
    public void removeFromList(ArrayList<String> paths) {
        // Emptied days keep their map entry, and buildItemList skips them.
        for (ArrayList<VideoItem> dayList : itemsByDate.values()) {
            dayList.removeIf(video -> paths.contains(video.path));
        }
        buildItemList();
    }

    /**
     * Sorts by date in place and returns the same list; true gives newest first.
     */
    public ArrayList sortList(boolean descending, ArrayList list) {
        // Long.compare gives the sign directly, with no overflow risk from subtracting timestamps.
        Collections.sort((ArrayList<VideoItem>) list, (a, b) -> descending ? Long.compare(b.date, a.date) : Long.compare(a.date, b.date));
        return list;
    }

    /**
     * Names compare ignoring case, so "clip" sorts before "Dance".
     */
    public static int compareByName(Object a, Object b) {
        return ((VideoItem) a).name.compareToIgnoreCase(((VideoItem) b).name);
    }

    /**
     * Swapping the arguments reverses the order.
     */
    public static int compareByNameDesc(Object a, Object b) {
        return compareByName(b, a);
    }

    public static int compareBySize(Object a, Object b) {
        return Long.compare(((VideoItem) a).size, ((VideoItem) b).size);
    }

    /**
     * Swapping the arguments gives largest first.
     */
    public static int compareBySizeDesc(Object a, Object b) {
        return compareBySize(b, a);
    }
}
