package iamutkarshtiwari.github.io.ananas.editimage;

import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the Ananas image editor's EditImageActivity (com.github.iamutkarshtiwari:Ananas, not
 * served here). Only what the app's undo/redo controller calls: swapping the main bitmap.
 */
public class EditImageActivity extends AppCompatActivity {
    public Bitmap mainBitmap;

    public void changeMainBitmap(Bitmap newBit, boolean needPushUndoStack) {
        if (newBit == null || mainBitmap == newBit) {
            return;
        }
        mainBitmap = newBit;
    }
}
