/*
 * Finds the launcher activity from the manifest and then runs up to ten steps. Each step advances
 * three seconds of main-looper time, answers any new permission request with a grant and switches
 * to the next activity started. It stops at a step where no permission was answered and nothing
 * was started. It then works on whichever activity it ended on.
 */
package com.lannerix.iphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the launcher activity named in the manifest as a user would: grants the storage permission
 * it asks for, lets its delays pass, follows each activity it starts, then prints the view tree of
 * the screen it ends on and saves a screenshot (target/screenshot.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest's launcher entry, so the class is known
        // only as a name.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> cls;
        // A missing class ends the run without failing, so the launcher can run before that
        // activity is built.
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher activity " + name + " is not in the build yet: nothing to start.");
            return;
        }
        // visible() attaches the window, so views are laid out and the decor view has a size to
        // draw.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        // getLastRequestedPermission keeps returning the same request object, so the one already
        // answered is remembered to avoid granting it twice.
        ShadowActivity.PermissionsRequest answered = null;
        for (int step = 0; step < 10; step++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            ShadowActivity shadow = shadowOf(activity);
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request == answered) request = null;
            if (request != null) {
                answered = request;
                // The grant is recorded on the application first, so permission checks made inside
                // the result callback also pass.
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            Intent next = shadow.getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                // With no new activity, a step that answered a permission goes round again to give
                // the granted path time to start one; otherwise the loop ends.
                if (request == null) break;
                continue;
            }
            System.out.println("started " + next.getComponent().getClassName());
            // The started activity becomes the one watched; the previous one is left running.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().visible().get();
        }
        ShadowLooper.idleMainLooper();
        System.out.println("screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        dump(root, "");
        // An ARGB_8888 bitmap the size of the decor view; native graphics mode makes draw() render
        // real pixels.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The "screenshot" system property overrides the output path.
        String out = System.getProperty("screenshot", "target/screenshot.png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot " + root.getWidth() + "x" + root.getHeight() + " -> " + out);
    }

    /**
     * Prints one line per view, with indentation by depth; GONE views and their subtrees are
     * skipped, but INVISIBLE ones are still printed.
     */
    private static void dump(View v, String indent) {
        if (v.getVisibility() == View.GONE) return;
        String id = "";
        try {
            // Ids with no resource entry make the lookup throw, so the raw number is printed
            // instead.
            if (v.getId() != View.NO_ID) id = " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            id = " #" + v.getId();
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
