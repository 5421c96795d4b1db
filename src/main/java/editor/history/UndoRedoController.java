/*
 * Wires an undo button and a redo button to a BitmapUndoStack and shows the selected history
 * bitmap in the editing activity. A click moves the stack's cursor under the stack's lock and
 * reads the bitmap at the new position. It then notifies listeners, and its own listener refreshes
 * which buttons are visible. The bitmap is passed to the activity after the lock is released, and
 * only if it has not been recycled.
 */
package editor.history;

import android.graphics.Bitmap;
import android.view.View;

import app.resources.ResourceIds;

import iamutkarshtiwari.github.io.ananas.editimage.EditImageActivity;

/**
 * Controller class to manage undo and redo buttons
 */
public class UndoRedoController implements View.OnClickListener {
    public EditImageActivity editActivity;

    public View root;
    public BitmapUndoStack history = new BitmapUndoStack();
    public View undoButton;
    public View redoButton;


    /**
     * Keeps button visibility in step with each history change, including adds made elsewhere
     * through addBitmap.
     */
    public BitmapUndoStack.HistoryListener historyListener = new BitmapUndoStack.HistoryListener() {

        @Override
        public void onChanged(BitmapUndoStack stack) {
            updateButtons();
        }
    };

    public UndoRedoController(EditImageActivity editActivity, View root) {
        this.editActivity = editActivity;
        this.root = root;

        undoButton = root.findViewById(ResourceIds.undo_btn);
        redoButton = root.findViewById(ResourceIds.redo_btn);

        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);

        // At this point the history is new and empty (index -1), so both buttons start invisible.
        updateButtons();

        // Registered after the first refresh. The contains check keeps the listener from being
        // added twice.
        if (historyListener != null && !history.listeners.contains(historyListener)) {
            history.listeners.add(historyListener);
        }
    }

    public void updateButtons() {
        // Undo is visible when a valid entry sits before the cursor. For example, with 3 entries
        // and index 2, undo is visible (1) and redo is hidden (3 is out of range).
        int undoIndex = history.index - 1;
        undoButton.setVisibility(undoIndex >= 0 && undoIndex < history.bitmaps.size() ? View.VISIBLE : View.INVISIBLE);
        int redoIndex = history.index + 1;
        redoButton.setVisibility(redoIndex >= 0 && redoIndex < history.bitmaps.size() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == undoButton) {
            Bitmap toDisplay;
            synchronized (history) {
                // The cursor is changed directly, so it is locked on the same monitor that
                // addBitmap and trimToCapacity use.
                history.index--;
                toDisplay = history.getCurrentBitmap();
                history.notifyListeners();
            }
            // getCurrentBitmap returns null for an out-of-range index or a recycled bitmap; in
            // that case the displayed image is left unchanged.
            if (toDisplay != null && !toDisplay.isRecycled()) {
                editActivity.changeMainBitmap(toDisplay, false);
            }
        } else if (v == redoButton) {
            Bitmap toDisplay;
            synchronized (history) {
                history.index++;
                toDisplay = history.getCurrentBitmap();
                history.notifyListeners();
            }
            if (toDisplay != null && !toDisplay.isRecycled()) {
                editActivity.changeMainBitmap(toDisplay, false);
            }
        }
    }
}
