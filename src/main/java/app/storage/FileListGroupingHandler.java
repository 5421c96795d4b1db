/*
 * Merges files from a CompressDoneEvent into a PhotoStorageFragment's day-grouped list, then
 * removes any paths the event names. Distinct last-modified days are taken in the order files
 * first show them. For each day, the existing non-directory files become items carrying path,
 * name, length and modification time, and are merged into the fragment's itemsByDate map. A known
 * day's list grows and is re-sorted in place, while a new day's list is sorted and placed at the
 * front of the map. After each day, objectList is rebuilt as header-then-items rows, refresh is
 * called, and the list or the empty view is shown.
 */
package app.storage;

import android.view.View;

import com.google.android.gms.internal.ads.zzekv;

import java.io.File;
import java.text.ParseException;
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

public class FileListGroupingHandler implements Action1<Object> {
    /**
     * Owner of itemsByDate, objectList and the views that each step of call reads or replaces.
     */
    public final PhotoStorageFragment fragment;
    public FileListGroupingHandler(PhotoStorageFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void call(Object o) {
        // The cast requires a CompressDoneEvent; any other object throws ClassCastException.
        CompressDoneEvent event = (CompressDoneEvent) o;
        // Type 3 events, and events without files, skip straight to the path removal at the end.
        if (event.files != null && event.files.size() != 0 && event.type != 3) {
                ArrayList dayItems = new ArrayList();
                List files = event.files == null ? new ArrayList() : event.files;
                // Day keys use the default locale and time zone, and the same string later becomes
                // each header's date text.
                SimpleDateFormat dayFormat = new SimpleDateFormat("MMM dd, yyyy");
                SimpleDateFormat timeFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
                // The files' days are filed one at a time, each with its own files.
                LinkedHashSet days = new LinkedHashSet();
                // Each day is kept once, in the order its first file appears in the event.
                for (Object f : files) {
                    days.add(dayFormat.format(((File) f).lastModified()));
                }
                for (Object day : days) {
                ArrayList newItems = new ArrayList();
                // It is set only by a matching file, so it equals day whenever newItems is
                // non-empty.
                String currentDate = "";

                // Directories and missing files are dropped. Every kept item goes under its own
                // day.
                for(int i = 0; i < files.size(); ++i) {
                    File file = (File) files.get(i);
                    // A missing file reports lastModified 0, so its epoch day can be in days; the
                    // exists check then rejects it, and that day, with no items, is skipped below.
                    if (!file.isDirectory() && day.equals(dayFormat.format(file.lastModified()))) {
                        if (file.exists()) {
                            VideoItem item = new VideoItem();
                            currentDate = dayFormat.format(file.lastModified());
                            String timestamp = timeFormat.format(file.lastModified());
                            item.path = file.getPath();
                            item.name = file.getName();
                            // size and date come from the file's length in bytes and its
                            // last-modified time in epoch milliseconds.
                            item.size = file.length();
                            item.date = file.lastModified();

                            try {
                                timeFormat.parse(timestamp);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            newItems.add(item);
                        }
                    }
                }

                if (newItems.size() != 0) {
                    // For a day already present, new items are appended to the stored list itself;
                    // no path is checked for duplicates, so a file delivered twice is listed
                    // twice.
                    if (fragment.itemsByDate.containsKey(currentDate)) {
                        // A stored null list is replaced by a new one, which the put below then
                        // stores.
                        dayItems = fragment.itemsByDate.get(currentDate);
                        if (dayItems == null) {
                            dayItems = new ArrayList();
                        }

                        dayItems.addAll(newItems);
                        ArrayList fallback = new ArrayList();
                            // The sort type is read for each merged day; cases 1 to 4 sort with
                            // the fragment's comparator methods, and 5 and 6 pass the list to
                            // sortList, all changing dayItems in place.
                            switch(zzekv.getSortType(fragment.getActivity())) {
                                case 1:
                                    if (this.fragment == null) {
                                        throw null;
                                    }

                                    Collections.sort(dayItems, PhotoStorageFragment::compareByName);

                                    break;
                                case 2:
                                    if (this.fragment == null) {
                                        throw null;
                                    }

                                    Collections.sort(dayItems, PhotoStorageFragment::compareByNameDesc);

                                    break;
                                case 3:
                                    if (this.fragment == null) {
                                        throw null;
                                    }

                                    Collections.sort(dayItems, PhotoStorageFragment::compareBySizeDesc);

                                    break;
                                case 4:
                                    if (this.fragment == null) {
                                        throw null;
                                    }

                                    Collections.sort(dayItems, PhotoStorageFragment::compareBySize);

                                    break;
                                case 5:
                                    fragment.sortList(true,dayItems);

                                    break;
                                case 6:
                                    fragment.sortList(false,dayItems);

                                    break;
                                default:
                                    dayItems = fallback;
                                    break;
                            }

                        // Re-putting an existing key keeps the day's place in the LinkedHashMap.
                        fragment.itemsByDate.put(currentDate, dayItems);
                    } else {
                        dayItems = new ArrayList();
                        dayItems.addAll(newItems);
                        ArrayList fallback = new ArrayList();
                        ArrayList sorted;
                        // newItems is never empty here, so this skips sorting only for a single
                        // item, which is copied into a fresh list instead.
                        if (dayItems.size() != 0 && dayItems.size() != 1) {
                            switch(zzekv.getSortType(fragment.getActivity())) {
                                case 1:
                                    if (this.fragment == null) {
                                        throw null;
                                    }

                                    Collections.sort(dayItems, PhotoStorageFragment::compareByName);

                                    break;
                                case 2:
                                    if (this.fragment == null) {
                                        throw null;
                                    }

                                    Collections.sort(dayItems, PhotoStorageFragment::compareByNameDesc);

                                    break;
                                case 3:
                                    if (this.fragment == null) {
                                        throw null;
                                    }

                                    Collections.sort(dayItems, PhotoStorageFragment::compareBySizeDesc);

                                    break;
                                case 4:
                                    if (this.fragment == null) {
                                        throw null;
                                    }

                                    Collections.sort(dayItems, PhotoStorageFragment::compareBySize);

                                    break;
                                case 5:
                                    this.fragment.sortList(true,dayItems);

                                    break;
                                case 6:
                                    this.fragment.sortList(false,dayItems);

                                    break;
                                default:
                                    dayItems = fallback;
                                    break;
                            }

                            sorted = dayItems;
                        } else {
                            fallback.addAll(dayItems);
                            sorted = fallback;
                        }

                        dayItems = sorted;

                        try {
                            // The new day is inserted first and the old entries after it, so days
                            // A, B plus new day C give C, A, B; when one event brings two new
                            // days, the one handled later ends up first.
                            LinkedHashMap reordered = new LinkedHashMap();
                            reordered.put(currentDate, dayItems);
                            reordered.putAll(fragment.itemsByDate);
                            fragment.itemsByDate = new LinkedHashMap();
                            fragment.itemsByDate.putAll(reordered);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // objectList is rebuilt from the whole map after every merged day: one
                    // DateItem header for each day with a non-empty list, followed by that day's
                    // items.
                    fragment.objectList.clear();
                    Set set = fragment.itemsByDate.keySet();
                    ArrayList dates = new ArrayList();
                    dates.addAll(set);
                    int i = 0;

                    for(int size = dates.size(); i < size; ++i) {
                        ArrayList dayList = fragment.itemsByDate.get(dates.get(i));
                        if (dayList != null && dayList.size() != 0) {
                            DateItem header = new DateItem();
                            header.date =(String)dates.get(i);
                            fragment.objectList.add(header);
                            fragment.objectList.addAll(dayList);
                        }
                    }

                    fragment.refresh();
                    // The empty layout shows only when no rows are left.
                    if (fragment.objectList != null && fragment.objectList.size() != 0) {
                        fragment.recyclerView.setVisibility(View.VISIBLE);
                        fragment.emptyView.setVisibility(View.GONE);
                    } else {
                        fragment.recyclerView.setVisibility(View.GONE);
                        fragment.emptyView.setVisibility(View.VISIBLE);
                    }
                }
                }
            }

        // Path removal runs for every event, type 3 and file-less ones included, after any merge.
        if (event.paths != null && event.paths.size() != 0) {
            fragment.removeFromList(event.paths);
        }
        }
    }
