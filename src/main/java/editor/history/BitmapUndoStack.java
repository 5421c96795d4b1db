/*
 * Keeps a bounded, ordered history of bitmaps with a cursor, index, that marks the bitmap now
 * shown. Entries before the cursor can be undone and entries after it redone. Adding a bitmap
 * drops and recycles every entry after the cursor, appends the new one, trims the oldest past
 * capacity and moves the cursor to the last entry. Registered listeners are told after each add.
 * Callers that move index themselves must lock on this instance and call notifyListeners.
 */
package editor.history;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * To manage the undo/redo stack of bitmaps
 */

public class BitmapUndoStack {
    /**
     * Set to 10 by the only constructor; trimToCapacity enforces it.
     */
    public final int capacity;
    public LinkedList<Bitmap> bitmaps = new LinkedList<Bitmap>();
    /**
     * -1 means the stack is empty. Otherwise it points into bitmaps; callers such as the undo and
     * redo handlers change it directly.
     */
    public int index = -1;
    public List<HistoryListener> listeners = new ArrayList<HistoryListener>(2);

    public BitmapUndoStack() {
        capacity = 10;
    }

    public boolean addBitmap(Bitmap bitmap) {
        synchronized (this) {
            if (bitmap == null || bitmap.isRecycled()) {
                return false;
            }

            //Clear up any Bitmaps on redohistory stack
            while (index != bitmaps.size() - 1) {
                Bitmap bm = bitmaps.pollLast();
                recycleBitmap(bm);
            }

            // Matching is by identity, so an instance already in the history is moved to the end
            // rather than stored twice.
            Bitmap toMoveToEnd = null;
            for (Bitmap bmin : bitmaps) {
                if (bitmap == bmin && !bitmap.isRecycled()) {
                    toMoveToEnd = bitmap;
                    break;
                }
            }
            if (toMoveToEnd != null) {
                //Shuffle an existing Bitmap to end of list.
                bitmaps.remove(toMoveToEnd);
                bitmaps.addLast(toMoveToEnd);
            } else {
                //Add new Bitmap to end of list
                bitmaps.addLast(bitmap);
            }
            // The oldest entries go first. For example, an eleventh bitmap causes the first one to
            // be polled and recycled, leaving 10 entries.
            trimToCapacity();

            // Set after trimming so that it points at the last entry that remains.
            index = bitmaps.size() - 1;
            notifyListeners();
            return true;
        }
    }

    public static void recycleBitmap(Bitmap bm) {
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
        }
    }

    public Bitmap getCurrentBitmap() {
        if (index >= 0 && index < bitmaps.size()) {
            Bitmap bm = bitmaps.get(index);
            if (bm != null && !bm.isRecycled()) {
                return bm;
            }
        }
        return null;
    }

    public void notifyListeners() {
        for (HistoryListener l : listeners) {
            l.onChanged(this);
        }
    }

    /**
     * Holds the same monitor as addBitmap and the controller's synchronized blocks.
     */
    public final synchronized void trimToCapacity() {
        while (bitmaps.size() > capacity) {
            Bitmap bm = bitmaps.pollFirst();
            recycleBitmap(bm);
        }
    }

    public static interface HistoryListener {
        void onChanged(BitmapUndoStack stack);
    }

}
