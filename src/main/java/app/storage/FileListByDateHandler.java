package app.storage;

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
    public final VideoFragment fragment;

    public FileListByDateHandler(VideoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Type 3 events and empty file lists skip regrouping. Removal by event.paths at the end runs
     * for every event.
     */
    @Override
    public void call(Object o) {
        CompressDoneEvent event = (CompressDoneEvent) o;
        if (event.files != null && event.files.size() != 0 && event.type != 3) {
            ArrayList arr = new ArrayList();
            List lst = (List) (event.files == null ? new ArrayList() : event.files);
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
            // The files' days are filed one at a time, each with its own files.
            LinkedHashSet days = new LinkedHashSet();
            for (Object f : lst) {
                days.add(sdf.format(((File) f).lastModified()));
            }
            for (Object day : days) {
            ArrayList lst2 = new ArrayList();
            String currentDate = "";

            // Directories and files that no longer exist are dropped. Every kept item is filed
            // under its own day, formatted as "MMM dd, yyyy".
            for (int i = 0; i < lst.size(); ++i) {
                File file = (File) lst.get(i);
                if (!file.isDirectory() && day.equals(sdf.format(file.lastModified()))) {
                    if (file.exists()) {
                        VideoItem model = new VideoItem();
                        currentDate = sdf.format(file.lastModified());
                        model.path = file.getPath();
                        model.name = file.getName();
                        lst2.add(model);
                    }
                }
            }

            // If no file survived the filter, the map, the row list and the views stay as they
            // were.
            if (lst2.size() != 0) {
                if (this.fragment.itemsByDate.containsKey(currentDate)) {
                    arr = (ArrayList) this.fragment.itemsByDate.get(currentDate);
                    if (arr == null) {
                        arr = new ArrayList();
                    }

                    // New items are appended to the day's existing list, and then the whole day is
                    // re-sorted.
                    arr.addAll(lst2);
                    ArrayList lst1 = new ArrayList();
                    ArrayList sorted;
                    // Modes 1 to 4 pick a comparator, and 5 and 6 go through sortList. Any other
                    // value replaces the day with an empty list, which the rebuild below then
                    // skips.
                    switch (zzekv.getSortType(this.fragment.getActivity())) {
                        case 1:
                            if (this.fragment == null) {
                                throw null;
                            }

                            Collections.sort(arr, VideoFragment::compareByName);
                            sorted = arr;
                            break;
                        case 2:
                            if (this.fragment == null) {
                                throw null;
                            }

                            Collections.sort(arr, VideoFragment::compareByNameDesc);
                            sorted = arr;
                            break;
                        case 3:
                            if (this.fragment == null) {
                                throw null;
                            }

                            Collections.sort(arr, VideoFragment::compareBySizeDesc);
                            sorted = arr;
                            break;
                        case 4:
                            if (this.fragment == null) {
                                throw null;
                            }

                            Collections.sort(arr, VideoFragment::compareBySize);
                            sorted = arr;
                            break;
                        case 5:
                            this.fragment.sortList(true, arr);
                            sorted = arr;
                            break;
                        case 6:
                            this.fragment.sortList(false, arr);
                            sorted = arr;
                            break;
                        default:
                            sorted = lst1;
                    }

                    arr = (ArrayList) sorted;
                    this.fragment.itemsByDate.put(currentDate, arr);
                } else {
                    arr = new ArrayList();
                    arr.addAll(lst2);
                    ArrayList lst1 = new ArrayList();
                    ArrayList sorted;
                    switch (zzekv.getSortType(this.fragment.getActivity())) {
                        case 1:
                            if (this.fragment == null) {
                                throw null;
                            }

                            Collections.sort(arr, VideoFragment::compareByName);
                            sorted = arr;
                            break;
                        case 2:
                            if (this.fragment == null) {
                                throw null;
                            }

                            Collections.sort(arr, VideoFragment::compareByNameDesc);
                            sorted = arr;
                            break;
                        case 3:
                            if (this.fragment == null) {
                                throw null;
                            }

                            Collections.sort(arr, VideoFragment::compareBySizeDesc);
                            sorted = arr;
                            break;
                        case 4:
                            if (this.fragment == null) {
                                throw null;
                            }

                            Collections.sort(arr, VideoFragment::compareBySize);
                            sorted = arr;
                            break;
                        case 5:
                            this.fragment.sortList(true, arr);
                            sorted = arr;
                            break;
                        case 6:
                            this.fragment.sortList(false, arr);
                            sorted = arr;
                            break;
                        default:
                            sorted = lst1;
                    }

                    arr = (ArrayList) sorted;
                    // A LinkedHashMap keeps insertion order, so the new day becomes the first
                    // section. Existing days follow in their previous order.
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    linkedHashMap.put(currentDate, arr);
                    linkedHashMap.putAll(this.fragment.itemsByDate);
                    this.fragment.itemsByDate = new LinkedHashMap();
                    this.fragment.itemsByDate.putAll(linkedHashMap);
                }

                // Flattens the map into adapter rows: one DateItem header per non-empty day,
                // followed by that day's items. For example, days with 3 and 2 items give 7 rows.
                this.fragment.items.clear();
                Set set = this.fragment.itemsByDate.keySet();
                ArrayList lst3 = new ArrayList();
                lst3.addAll(set);
                int size = lst3.size();

                for (int i = 0; i < size; ++i) {
                    String date = (String) lst3.get(i);
                    ArrayList arrr = (ArrayList) this.fragment.itemsByDate.get(date);
                    if (arrr != null && arrr.size() != 0) {
                        DateItem model = new DateItem();
                        model.date = (String)lst3.get(i);
                        this.fragment.items.add(model);
                        this.fragment.items.addAll(arrr);
                    }
                }

                // With an adapter present, only the adapter is notified. Otherwise the list is
                // rebuilt through refreshList.
                RecyclerView.Adapter adapter = this.fragment.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    this.fragment.refreshList();
                }

                // 0 is View.VISIBLE and 8 is View.GONE. The empty layout shows only when no rows
                // are left.
                if (this.fragment.items != null && this.fragment.items.size() != 0) {
                    this.fragment.recyclerView.setVisibility(0);
                    this.fragment.emptyLayout.setVisibility(8);
                } else {
                    this.fragment.recyclerView.setVisibility(8);
                    this.fragment.emptyLayout.setVisibility(0);
                }
            }
            }
        }
         // Runs even when regrouping was skipped above.
         List stringList = event.paths;
        if (stringList != null && stringList.size() != 0) {
             ArrayList arrayList = new ArrayList();
            this.fragment.removeFromList(event.paths);
        }
    }
}
