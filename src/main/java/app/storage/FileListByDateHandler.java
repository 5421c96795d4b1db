/*
 * Merges a batch of files from a CompressDoneEvent into a VideoFragment's day-grouped list, then
 * removes any paths the event names. Files are grouped by last-modified day. For each day, its
 * existing files become items that are merged into the fragment's itemsByDate map and sorted by
 * the sort type read from the activity. After each merged day the flat items list is rebuilt as
 * header-then-items rows, the adapter is notified or the list is refreshed, and either the list or
 * the empty layout is shown.
 */
package app.storage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.zzekv;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import u7.CompressDoneEvent;
import u7.DateItem;
import u7.VideoItem;

import rx.functions.Action1;

public class FileListByDateHandler implements Action1<Object> {
    /**
     * Owner of the itemsByDate map, the items row list, the adapter and the views that call reads
     * and replaces.
     */
    public final VideoFragment fragment;

    public FileListByDateHandler(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object o) {
        // Every object delivered must be a CompressDoneEvent; anything else throws
        // ClassCastException.
        CompressDoneEvent event = (CompressDoneEvent) o;
        // Type 3 events, and events without files, skip the merge but still reach the path removal
        // at the end.
        if (event.files != null && event.files.size() != 0 && event.type != 3) {
            ArrayList dayItems = new ArrayList();
            List files = event.files == null ? new ArrayList() : event.files;
            // The pattern uses the default locale and time zone, so day keys follow the device
            // settings; the same string serves as both map key and header text.
            SimpleDateFormat dayFormat = new SimpleDateFormat("MMM dd, yyyy");
            // The files' days are filed one at a time, each with its own files.
            LinkedHashSet days = new LinkedHashSet();
            // The set keeps each day once, in the order its first file appears in the event.
            for (Object f : files) {
                days.add(dayFormat.format(((File) f).lastModified()));
            }
            for (Object day : days) {
            ArrayList newItems = new ArrayList();
            // It is set only when a file matches, so it equals day whenever newItems is non-empty.
            String currentDate = "";

            // Directories and files that no longer exist are dropped. Every kept item is filed
            // under its own day, formatted as "MMM dd, yyyy".
            for (int i = 0; i < files.size(); ++i) {
                File file = (File) files.get(i);
                // A missing file reports lastModified 0, so its epoch day can enter days; exists
                // then rejects it, and that day, left with no items, is skipped by the size check
                // below.
                if (!file.isDirectory() && day.equals(dayFormat.format(file.lastModified()))) {
                    if (file.exists()) {
                        VideoItem item = new VideoItem();
                        currentDate = dayFormat.format(file.lastModified());
                        item.path = file.getPath();
                        item.name = file.getName();
                        newItems.add(item);
                    }
                }
            }

            if (newItems.size() != 0) {
                // A known day gets the new items appended to its stored list in place; no path is
                // checked, so a file delivered twice is listed twice.
                if (this.fragment.itemsByDate.containsKey(currentDate)) {
                    dayItems = this.fragment.itemsByDate.get(currentDate);
                    if (dayItems == null) {
                        dayItems = new ArrayList();
                    }

                    dayItems.addAll(newItems);
                    ArrayList fallback = new ArrayList();
                    ArrayList sorted;
                    // The sort type is read again for each day; cases 1 to 6 each sort the list in
                    // place, with one of the fragment's comparator methods or with sortList given
                    // true or false.
                    switch (zzekv.getSortType(this.fragment.getActivity())) {
                        case 1:
                            if (this.fragment == null) {
                                throw null;
                            }

                            Collections.sort(dayItems, VideoFragment::compareByName);
                            sorted = dayItems;
                            break;
                        case 2:
                            if (this.fragment == null) {
                                throw null;
                            }

                            Collections.sort(dayItems, VideoFragment::compareByNameDesc);
                            sorted = dayItems;
                            break;
                        case 3:
                            if (this.fragment == null) {
                                throw null;
                            }

                            Collections.sort(dayItems, VideoFragment::compareBySizeDesc);
                            sorted = dayItems;
                            break;
                        case 4:
                            if (this.fragment == null) {
                                throw null;
                            }

                            Collections.sort(dayItems, VideoFragment::compareBySize);
                            sorted = dayItems;
                            break;
                        case 5:
                            this.fragment.sortList(true, dayItems);
                            sorted = dayItems;
                            break;
                        case 6:
                            this.fragment.sortList(false, dayItems);
                            sorted = dayItems;
                            break;
                        default:
                            sorted = fallback;
                    }

                    dayItems = sorted;
                    // Putting an existing key back keeps the day's position in the LinkedHashMap.
                    this.fragment.itemsByDate.put(currentDate, dayItems);
                } else {
                    dayItems = new ArrayList();
                    dayItems.addAll(newItems);
                    ArrayList fallback = new ArrayList();
                    ArrayList sorted;
                    switch (zzekv.getSortType(this.fragment.getActivity())) {
                        case 1:
                            if (this.fragment == null) {
                                throw null;
                            }

                            Collections.sort(dayItems, VideoFragment::compareByName);
                            sorted = dayItems;
                            break;
                        case 2:
                            if (this.fragment == null) {
                                throw null;
                            }

                            Collections.sort(dayItems, VideoFragment::compareByNameDesc);
                            sorted = dayItems;
                            break;
                        case 3:
                            if (this.fragment == null) {
                                throw null;
                            }

                            Collections.sort(dayItems, VideoFragment::compareBySizeDesc);
                            sorted = dayItems;
                            break;
                        case 4:
                            if (this.fragment == null) {
                                throw null;
                            }

                            Collections.sort(dayItems, VideoFragment::compareBySize);
                            sorted = dayItems;
                            break;
                        case 5:
                            this.fragment.sortList(true, dayItems);
                            sorted = dayItems;
                            break;
                        case 6:
                            this.fragment.sortList(false, dayItems);
                            sorted = dayItems;
                            break;
                        default:
                            sorted = fallback;
                    }

                    dayItems = sorted;
                    // A new day goes to the front because it is inserted first and the old entries
                    // follow, so a map with days A, B that receives new day C becomes C, A, B;
                    // when one event brings two new days, the one handled later ends up first.
                    LinkedHashMap reordered = new LinkedHashMap();
                    reordered.put(currentDate, dayItems);
                    reordered.putAll(this.fragment.itemsByDate);
                    this.fragment.itemsByDate = new LinkedHashMap();
                    this.fragment.itemsByDate.putAll(reordered);
                }

                // The flat row list is rebuilt from the whole map after each merged day: for every
                // day whose list is non-empty, a DateItem header followed by that day's items.
                this.fragment.items.clear();
                Set set = this.fragment.itemsByDate.keySet();
                ArrayList dates = new ArrayList();
                dates.addAll(set);
                int size = dates.size();

                for (int i = 0; i < size; ++i) {
                    String date = (String) dates.get(i);
                    ArrayList dayList = this.fragment.itemsByDate.get(date);
                    if (dayList != null && dayList.size() != 0) {
                        DateItem header = new DateItem();
                        header.date = (String)dates.get(i);
                        this.fragment.items.add(header);
                        this.fragment.items.addAll(dayList);
                    }
                }

                RecyclerView.Adapter adapter = this.fragment.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    this.fragment.refreshList();
                }

                // The empty layout shows only when no rows are left.
                if (this.fragment.items != null && this.fragment.items.size() != 0) {
                    this.fragment.recyclerView.setVisibility(View.VISIBLE);
                    this.fragment.emptyLayout.setVisibility(View.GONE);
                } else {
                    this.fragment.recyclerView.setVisibility(View.GONE);
                    this.fragment.emptyLayout.setVisibility(View.VISIBLE);
                }
            }
            }
        }
        // Removal runs for every event, including type 3 and file-less ones, after any merge.
        if (event.paths != null && event.paths.size() != 0) {
            this.fragment.removeFromList(event.paths);
        }
    }
}
