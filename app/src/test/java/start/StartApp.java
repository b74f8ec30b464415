/*
 * Launches the app through its manifest under Robolectric with native graphics, so the views
 * really draw. The launcher class comes from the package manager's launch intent, and the activity
 * is driven through its full start. The main looper is then idled so that any consent dialog
 * exists before it is inspected. print walks only visible views recursively, and the screenshot
 * size falls back to 480×800 when the decor view was given no size.
 */
package start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import testing.BackendRule;
import java.io.FileOutputStream;

/**
 * The start run (README): creates the manifest's application, launches the launcher activity,
 * prints the privacy dialog it shows and agrees, then prints the visible views (ids and texts) and
 * saves a screenshot as target/screenshot.png.
 * Run it with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /** The backend stand-in, with the program's server addresses pointed at it. */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // This is null if the manifest declares no launcher activity, and the run needs one.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the window is attached
        // before it is read. The launch intent is passed so that its extras and flags match a real
        // start.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the tasks posted to the main looper during start-up, so anything they show exists
        // before it is looked up.
        ShadowLooper.idleMainLooper();
        System.out.println("launcher: " + launcher.getName());
        // Only the most recent AlertDialog is inspected; the value is null when none was shown.
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        if (consent != null && consent.isShowing()) {
            // the privacy consent that the launcher asks for; agreed to as a user would
            System.out.println("dialog:");
            print(consent.getWindow().getDecorView(), 1);
            // After the click, the looper is idled so the work the click posted runs before the
            // views are printed.
            consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            System.out.println("after tapping \"" + consent.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "\":");
        }
        View root = activity.getWindow().getDecorView();
        print(root, 0);
        // A decor view that was never measured reports 0, and createBitmap rejects a zero size, so
        // 480×800 is used in that case.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which under Maven is the module
        // directory.
        File out = new File("target/screenshot.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the encoder ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void print(View view, int depth) {
        // An invisible or gone view is skipped together with all its children, so the printout
        // shows only what is displayed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for
                // ids that no resource names, and the raw number is printed instead.
                line.append(" id=").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException unnamed) {
                line.append(" id=").append(view.getId());
            }
        }
        // Subclasses such as Button and EditText also match; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" text=\"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of nesting adds one step of two spaces.
                print(group.getChildAt(i), depth + 1);
            }
        }
    }
}
