/*
 * Runs as a single JUnit method so that Robolectric supplies the Android environment; the server
 * is stopped in a finally block whatever the screens do. The path goes from the guide to its last
 * page, through a click whose started intent names the next activity, to building that activity.
 * Between steps, settle lets background answers arrive. show measures the whole window at the
 * display size, prints the texts of visible views and draws it into a PNG; NATIVE graphics mode
 * makes Robolectric really render that drawing.
 */
package com.dranero.newegou;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranero.newegou.http.HttpRequest;
import com.dranero.newegou.mould.splash.activity.FingerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README: mvn -B test -Pstart), not a test: the host's part only. It starts the
 * stand-in shop server on 127.0.0.1, points the app at it, launches the launcher activity under
 * Robolectric, taps through the guide into the main screen and shows what each screen holds: its
 * texts on the console and a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start();
        // netPath is set before any screen is built, so the screens built afterwards see the
        // server's address.
        HttpRequest.getInstance().netPath = server.baseUrl();
        try {
            Activity guide = Robolectric.buildActivity(FingerActivity.class).setup().get();
            show(guide, "start-1-guide");
            ViewPager pager = guide.findViewById(R.id.finger_viewpager);
            pager.setCurrentItem(2);
            settle();
            View page = pager.getChildAt(pager.getChildCount() - 1);
            show(guide, "start-2-guide-last");
            page.performClick();
            Intent next = shadowOf(guide).getNextStartedActivity();
            // The next activity's class is loaded from the started intent's component name, so the
            // start does not name the main screen itself.
            Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            settle();
            show(main, "start-3-main");
        } finally {
            server.stop();
        }
    }

    /** Lets the server's answers reach the screen. */
    private static void settle() throws InterruptedException {
        // 100 rounds of idling the main looper and sleeping 20 ms give background requests about
        // two seconds to answer and post their results to the screen.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void show(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        // Measuring with EXACTLY at the display size and laying out at 0,0 gives the view tree the
        // same size as the bitmap it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ":" + texts);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file goes under target relative to the working directory, which must already exist
        // or FileOutputStream throws.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getPath());
    }

    private static void collect(View v, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with all its children; TextViews with
        // empty text add nothing.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" [").append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
