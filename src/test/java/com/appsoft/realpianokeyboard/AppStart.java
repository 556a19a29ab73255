package com.appsoft.realpianokeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's start under Robolectric (not part of the test run):
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * Serves the config server's stand-in on 127.0.0.1, launches the manifest's launcher activity,
 * follows every screen the app opens (and, as a user would, taps through the route below),
 * printing each screen's name and saving its picture as target/screens/NN-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /** The taps a user makes, each as "Screen.viewId", after the screens the app opens by itself. */
    private static final String[] ROUTE = {
            "GetStartedActivity.btnStartApp", "TipsActivity1.iv_next", "TipsActivity2.iv_next",
            "TipsActivity3.iv_next", "MainActivity.iv_piano", "MainActivity.iv_recording",
            "MainActivity.iv_setting", "MainActivity.iv_privacy_policy", "MainActivity.iv_gift"};

    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, Activity> screens = new LinkedHashMap<>();

    @Test
    public void start() throws Exception {
        // An empty overrides map serves stubs/server as it is.
        HttpServer server = ConfigServer.start(app, Collections.emptyMap());
        // Granted up front so that screens needing storage or audio access do not stop at a
        // permission dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // The first launcher activity of this package; get(0) throws if the manifest declares
            // none.
            ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
            open(launch.setClassName(app, launcher.activityInfo.name));
            // Follows the screens the app opens by itself until 40 s pass with no new one.
            for (Intent next = waitForNextScreen(); next != null; next = waitForNextScreen()) {
                open(next);
            }
            for (String step : ROUTE) {
                // Split on the dot: "TipsActivity1.iv_next" gives the screen and the view id's
                // name.
                String[] parts = step.split("\\.");
                // The latest screen of that class, since screens is keyed by simple name.
                Activity activity = screens.get(parts[0]);
                if (activity == null) {
                    System.out.println("not reached: " + parts[0]);
                    continue;
                }
                System.out.println("tap " + step);
                activity.findViewById(activity.getResources().getIdentifier(parts[1], "id", app.getPackageName())).performClick();
                for (Intent next = waitForNextScreen(); next != null; next = waitForNextScreen()) {
                    open(next);
                }
            }
        } finally {
            server.stop(0);
        }
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Ten rounds give 500 ms of real time and 500 ms of looper time.
        for (int i = 0; i < 10; i++) {
            // Lets background work such as Glide's icon loads land before the picture is taken.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // A screen of a class seen before replaces the old entry. The number in the file name
        // therefore counts distinct classes so far.
        screens.put(type.getSimpleName(), activity);
        View root = activity.getWindow().getDecorView();
        // %02d turns 1 into "01", so the files sort in opening order.
        File file = new File("target/screens", String.format("%02d-%s.png", screens.size(), type.getSimpleName()));
        file.getParentFile().mkdirs();
        // A screen not yet laid out has no size and gets no picture, though its name is still
        // printed.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        System.out.println("screen " + type.getName() + " -> " + file);
    }

    /** Runs the main thread (and its timers) until the app starts another screen, for at most 40 s. */
    private Intent waitForNextScreen() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // The first 20 rounds sleep 100 ms, giving 2 s of real time for the fetch; later
            // rounds sleep 5 ms.
            Thread.sleep(i < 20 ? 100 : 5);
        }
        return null;
    }
}
