/*
 * Drives the gallery's launch and main screens under Robolectric: the splash's permission gate,
 * the tab titles, the overflow menu, the back confirmation, the explorer cards and storage gauge,
 * the video tab, the selection toolbar and the favourites list. setUp grants storage access and
 * swaps in TestMediaProvider with empty lists, so the only media any screen finds are the files a
 * test adds. Each test gets its activity from main(), which also drains the main looper so that
 * fragments and posted work have run before anything is checked. The tests reach the explorer and
 * video fragments through their static instance fields after that drain.
 */
package com.lannerix.iphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.app.usage.StorageStatsManager;
import android.text.format.Formatter;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.internal.ads.zzekv;
import com.lannerix.iphone.Activity.Ios_FavActivity;
import com.lannerix.iphone.Activity.Ios_VideoViewrActivity;
import com.lannerix.iphone.Activity.Ios_WallpaperActivity;
import com.lannerix.iphone.CopyData.Ios_StorageActivity;
import com.lannerix.iphone.gallery.fullhdgallary.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import app.storage.StorageFragment;
import app.storage.TestMediaProvider;
import app.storage.VideoFragment;
import u7.DateItem;

@RunWith(RobolectricTestRunner.class)
public class Ios_MainActivityTest {
    /**
     * Application context used to format sizes the same way the screen does and to store
     * favourites.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Both storage permissions are granted before any activity is built, so screens that check
        // them find them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The media lists are static, so they are emptied here; otherwise files added by one test
        // would appear in the next.
        TestMediaProvider.images.clear();
        TestMediaProvider.videos.clear();
        // Registering the provider under MediaStore.AUTHORITY makes the screens' media queries
        // resolve to the test lists.
        Robolectric.setupContentProvider(TestMediaProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * setup() runs create, start and resume; idling afterwards lets fragment transactions and
     * posted loads finish.
     */
    private Ios_MainActivity main() {
        Ios_MainActivity activity = Robolectric.buildActivity(Ios_MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void splashOpensMainOnlyWhenStorageIsGranted() {
        Ios_SplashActivity splash = Robolectric.buildActivity(Ios_SplashActivity.class).setup().get();
        // Advances two seconds of looper time so the splash gets past its delay and makes its
        // permission request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // Reading the queue here leaves it empty, so the checks below see only what the result
        // handler starts.
        shadowOf(splash).getNextStartedActivity(); // the permission request itself
        // The request code 786 is passed back unchanged; a denial must start nothing and leave the
        // splash open.
        splash.onRequestPermissionsResult(786, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // A grant must start the main activity and finish the splash.
        splash.onRequestPermissionsResult(786, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Ios_MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tabStripShowsThreeTabs() {
        // SmartTabLayout holds its tab views in a strip at child 0; their order matches the pager
        // positions used below, where 2 is Explorer.
        SmartTabLayout tabs = main().findViewById(R.id.viewpagertab);
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals("Photos", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("Videos", ((TextView) strip.getChildAt(1)).getText().toString());
        assertEquals("Explorer", ((TextView) strip.getChildAt(2)).getText().toString());
    }

    @Test
    public void overflowMenuOpensPolicyAndCreatesFolder() {
        Ios_MainActivity main = main();
        // The menu listener is called directly with the real menu items instead of tapping the
        // popup's views.
        main.moreButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_policy));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());

        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_create));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing OK with the name field still empty must give the prompt toast and create
        // nothing.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("Enter folder name", ShadowToast.getTextOfLatestToast());
        ((AppCompatEditText) dialog.findViewById(R.id.edt_file_name)).setText("Holidays");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Holidays").isDirectory());
        ((AppCompatEditText) dialog.findViewById(R.id.edt_file_name)).setText("Trips/2020");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("Failed to create folder", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksAndYesCloses() {
        Ios_MainActivity main = main();
        main.onBackPressed();
        // DialogFragment.show commits asynchronously, so the looper is idled before the fragment
        // is looked up by its empty tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's handling run before the finishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void explorerCardsOpenTheirScreens() {
        ((ViewPager) main().findViewById(R.id.viewpager)).setCurrentItem(2);
        // The explorer fragment exists only once the pager has switched to position 2 and the
        // looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        StorageFragment explorer = StorageFragment.instance;
        Activity host = explorer.getActivity();
        explorer.cardMainStorage.performClick();
        Intent storage = shadowOf(host).getNextStartedActivity();
        assertEquals(Ios_StorageActivity.class.getName(), storage.getComponent().getClassName());
        // The main storage card passes "Internal" as the "type" extra to the storage screen.
        assertEquals("Internal", storage.getStringExtra("type"));
        explorer.cardWallpaper.performClick();
        assertEquals(Ios_WallpaperActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        explorer.favFolderLayout.performClick();
        assertEquals(Ios_FavActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The explorer's own create-folder entry must show the same failure toast for a name with
        // a separator.
        explorer.createFolderLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AppCompatEditText) dialog.findViewById(R.id.edt_file_name)).setText("Trips/2020");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("Failed to create folder", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void explorerGaugeShowsUsedStorage() throws Exception {
        Ios_MainActivity main = main();
        StorageManager storage = main.getSystemService(StorageManager.class);
        // A primary volume at the external storage directory, which the gauge code can find
        // through StorageManager.
        StorageVolume primary = new StorageVolumeBuilder("primary", Environment.getExternalStorageDirectory(),
                "Internal", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build();
        shadowOf(storage).addStorageVolume(primary);
        shadowOf(main.getSystemService(StorageStatsManager.class))
                .setStorageDeviceFreeAndTotalBytes(UUID.fromString(primary.getUuid()), 3_000_000_000L, 4_000_000_000L);
        // 100 blocks with 75 free and 75 available is also 25% used, the same share as 1 GB of 4
        // GB, so the progress target is 25 whichever source drives it.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 75, 75);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        StorageFragment explorer = StorageFragment.instance;
        assertEquals(Formatter.formatShortFileSize(app, 1_000_000_000L) + " / " + Formatter.formatShortFileSize(app, 4_000_000_000L),
                explorer.totalInternalText.getText().toString());
        // The bar fills over time, so this polls up to 100 times at 20 ms, about two seconds,
        // idling each time until it reaches 25.
        for (int i = 0; i < 100 && explorer.internalProgress.getProgress() < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(25f, explorer.internalProgress.getProgress(), 0f);
    }

    @Test
    public void videosTabGroupsByDayAndOpensTheViewer() throws Exception {
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        File today = write(new File(movies, "today.mp4"));
        File old = write(new File(movies, "old.mp4"));
        // Dates are given in seconds: the first is now and the second is 365 days after the epoch,
        // so the two videos fall on different days.
        TestMediaProvider.add(TestMediaProvider.videos, today, System.currentTimeMillis() / 1000);
        TestMediaProvider.add(TestMediaProvider.videos, old, 86400L * 365);
        // Called only so the video fragment loads; it is then read through VideoFragment.instance.
        main();
        VideoFragment videos = VideoFragment.instance;
        // Worked layout: [date, today.mp4, date, old.mp4], two headers plus two videos, four rows.
        assertEquals(4, videos.items.size());
        assertTrue(videos.items.get(0) instanceof DateItem);
        // Row 3 is old.mp4; the viewer gets index 1 because date rows are not counted among the
        // videos.
        videos.onItemClick(3, null);
        Intent viewer = shadowOf(videos.getActivity()).getNextStartedActivity();
        assertEquals(Ios_VideoViewrActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(old.getPath(), viewer.getStringExtra("currentImagePath"));
        assertEquals(1, viewer.getIntExtra("currentposition", -1));
    }

    @Test
    public void selectAllShowsTheCountOnTheToolbar() throws Exception {
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        TestMediaProvider.add(TestMediaProvider.videos, write(new File(movies, "a.mp4")), System.currentTimeMillis() / 1000);
        Ios_MainActivity main = main();
        // Sets the current page to the videos tab so the toolbar actions apply to VideoFragment.
        main.currentPage = 1;
        // Row 1 is the only video, right after its date header; a long click enters selection
        // mode.
        VideoFragment.instance.onItemLongClick(1, null);
        assertEquals(View.VISIBLE, main.selectionToolbar.getVisibility());
        main.selectAllButton.performClick();
        // Select all counts only the one video, not the date row.
        assertEquals("1 items selected", main.selectedCountText.getText().toString());
        main.closeButton.performClick();
        assertEquals(View.VISIBLE, main.mainToolbar.getVisibility());
    }

    @Test
    public void favouritesListTheStoredPathsAndAFolderOpensInTheExplorer() throws Exception {
        File trips = new File(Environment.getExternalStorageDirectory(), "Trips");
        trips.mkdirs();
        write(new File(trips, "sea.jpg"));
        ArrayList<String> favourites = new ArrayList<>();
        // A path that need not exist on disk; the list must still show it exactly as stored.
        favourites.add("/sdcard/DCIM/a.jpg");
        favourites.add(trips.getPath());
        zzekv.setFavourites(app, favourites);
        Ios_FavActivity fav = Robolectric.buildActivity(Ios_FavActivity.class).setup().get();
        ListView list = fav.findViewById(R.id.list_fav);
        assertEquals("/sdcard/DCIM/a.jpg", list.getAdapter().getItem(0));
        // Row 1 is the Trips folder; clicking it starts the storage explorer, which is then built
        // from that same intent.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(fav).getNextStartedActivity();
        Ios_StorageActivity explorer = Robolectric.buildActivity(Ios_StorageActivity.class, next).setup().get();
        // The explorer loads its items asynchronously, so this polls up to about two seconds for
        // the folder's one file.
        for (int i = 0; i < 100 && explorer.items.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("sea.jpg", explorer.items.get(0).name);
        assertEquals(1, explorer.headerAdapter.getItemCount());
    }

    /**
     * Writes 16 zero bytes so the file is not empty, and returns it so the call can be nested.
     */
    private static File write(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        }
        return file;
    }
}
