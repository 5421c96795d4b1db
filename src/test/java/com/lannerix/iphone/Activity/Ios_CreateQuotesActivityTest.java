/*
 * Drives the quotes screen under Robolectric. Each test builds the activity with storage write
 * permission and lets the main looper run its posted work. It then taps a view in the category
 * strip or the first quote row. It checks the adapter's quotes, the liked column in the quote
 * database, the clipboard, a saved PNG, or the share intent. The helpers read adapter fields
 * directly. The wallpaper test also reuses clearFileProviderRoots.
 */
package com.lannerix.iphone.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lannerix.iphone.gallery.fullhdgallary.R;

import e7.DisplayQuote;
import e7.QuoteDatabaseHelper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Ios_CreateQuotesActivityTest {
    private Ios_CreateQuotesActivity activity;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // Permission is granted before the activity is built, since saving writes under external
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(Ios_CreateQuotesActivity.class,
                new Intent(app, Ios_CreateQuotesActivity.class)).setup().get();
        // Runs work the activity posts while loading, so both lists are filled before a test reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View quoteRow() {
        // Position 0 must already be laid out. findViewHolderForAdapterPosition returns null
        // otherwise, and reading itemView would then throw.
        return activity.rvQuotesList.findViewHolderForAdapterPosition(0).itemView;
    }

    private List<String> shownQuotes() {
        List<String> texts = new ArrayList<>();
        // Null entries stay null so the test can check which slots hold no quote.
        for (DisplayQuote q : activity.rvQuotesAdapter.quotes) texts.add(q == null ? null : q.text);
        return texts;
    }

    @Test
    public void stripListsCategoriesWithoutDroppedNamesAndShowsTheFirst() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.rvCategoryList.getChildCount(); i++) {
            names.add(((TextView) activity.rvCategoryList.getChildAt(i).findViewById(R.id.tvNameCategory)).getText().toString());
        }
        // Exactly these three names, in this order, must appear. Any other category name must be
        // left out of the strip.
        assertEquals(Arrays.asList("Friendship", "Life", "Motivation"), names);
        List<String> quotes = shownQuotes();
        // There are four entries, and the second slot holds no quote.
        assertEquals(4, quotes.size());
        assertEquals(null, quotes.get(1));
        assertTrue(quotes.contains("Share the umbrella, share the rain."));
    }

    @Test
    public void tapOnCategoryLoadsItsQuotes() {
        // Taps the second chip. The looper is then idled so the quotes it loads are shown.
        activity.rvCategoryList.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.rvCategoryAdapter.selectedPosition);
        assertTrue(shownQuotes().contains("Small steps still count as moving forward."));
        assertEquals(View.VISIBLE, activity.rvCategoryList.getChildAt(1).findViewById(R.id.rl_dot).getVisibility());
    }

    /**
     * Reads liked straight from the database through a new helper, so the check does not depend on
     * the adapter's copy.
     */
    private int likedOf(int id) {
        Cursor c = new QuoteDatabaseHelper(activity).getReadableDatabase()
                .rawQuery("SELECT liked FROM quotes WHERE _id=?", new String[]{String.valueOf(id)});
        c.moveToFirst();
        int liked = c.getInt(0);
        c.close();
        return liked;
    }

    @Test
    public void likeWritesTheRowAndASecondTapClearsIt() {
        // The id is taken before tapping so the same row is read after each toggle.
        int id = activity.rvQuotesAdapter.quotes.get(0).id;
        quoteRow().findViewById(R.id.llHEART).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, likedOf(id));
        // The row is fetched again because it may be rebound after the first toggle.
        quoteRow().findViewById(R.id.llHEART).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, likedOf(id));
    }

    @Test
    public void copyPutsTheQuoteOnTheClipboard() {
        quoteRow().findViewById(R.id.llCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text begins with the quote and also carries the package name.
        assertTrue(text.startsWith(activity.rvQuotesAdapter.quotes.get(0).text));
        assertTrue(text.contains(activity.getPackageName()));
    }

    @Test
    public void saveWritesAPngAndShareSendsIt() throws Exception {
        // Saving must put exactly one file in a folder named after the app under external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        quoteRow().findViewById(R.id.llDownload).performClick();
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
        clearFileProviderRoots();
        quoteRow().findViewById(R.id.llShare).performClick();
        clearFileProviderRoots();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser, and the actual send intent sits in its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    // FileProvider caches the roots of the storage dirs of the first test that used it; each test
    // has its own dirs, so the cache is emptied before and after this test's share
    static void clearFileProviderRoots() throws Exception {
        // This reflects on a private static field of the library. If that field is renamed,
        // getDeclaredField throws NoSuchFieldException.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
