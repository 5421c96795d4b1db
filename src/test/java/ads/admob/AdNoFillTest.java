/*
 * Robolectric tests of ad behaviour when no ad arrives. The first loads an adaptive banner into a
 * bare layout and checks that the failure callback has hidden it once the main looper runs. The
 * second initialises AdHolder, opens the photo viewer on one cached item and checks that its edit
 * button starts the editor at once.
 */
package ads.admob;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.lannerix.iphone.ImageEdit.Ios_SwipeAlbumActivity;
import com.lannerix.iphone.ImageEditing.Ios_EditingActivity;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import gallery.GalleryState;
import u7.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class AdNoFillTest {

    @Test
    public void bannerThatFailsIsHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RelativeLayout bannerLayout = new RelativeLayout(activity);
        // the callback the storage screen passes
        AdManager.getInstance(activity).loadAdaptiveBanner(activity, bannerLayout, new AdCallback() {
            @Override
            public void onNativeAd(Object obj) {
                bannerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String error) {
                bannerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed() {
            }
        });
        // The banner view is already added before any result. The error callback runs only when
        // queued main-looper tasks are idled on the next line.
        assertEquals(1, bannerLayout.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bannerLayout.getVisibility());
    }

    @Test
    public void editorFromPhotoViewerOpensAtOnceWithoutInterstitial() {
        // as the main screen does on start
        AdHolder.init(Robolectric.buildActivity(Activity.class).setup().get());
        // Runs any work init queued on the main thread before the viewer opens.
        shadowOf(Looper.getMainLooper()).idle();
        VideoItem photo = new VideoItem();
        photo.path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg").getPath();
        // viewerItems is static, so it is cleared to keep items from other tests out of the
        // viewer.
        GalleryState.viewerItems.clear();
        GalleryState.viewerItems.add(photo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ios_SwipeAlbumActivity.class);
        Ios_SwipeAlbumActivity activity = Robolectric.buildActivity(Ios_SwipeAlbumActivity.class, intent).setup().get();
        // the viewer's edit button (ll_rename as wired)
        activity.findViewById(R.id.ll_rename).performClick();
        // Read right after the click with no looper idling, so the editor must have been started
        // within the click itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Ios_EditingActivity.class.getName(), next.getComponent().getClassName());
    }
}
