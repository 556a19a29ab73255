/*
 * Checks SplashActivity's startup paths against a local config server: the normal fetch into
 * AdManager, the optional and forced update dialogs, the in-review reset, an unreachable server
 * and no network. splash edits flag values in the served config.json before building the activity,
 * and stopServer stops its server after each test. await is shared with other test classes. It
 * advances the main looper and real time together until a value shows up, because the config is
 * fetched off the main thread.
 */
package com.appsoft.realpianokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.realpiano.SplashActivity;
import com.app.realpiano.TipsActivity1;
import com.app.realpiano.adsmanage.manage.AdManager;
import com.app.realpiano.adsmanage.trandinapp.GetStartedActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    /** Runs the main looper (and real time for the fetch thread) until what finds turns up, at most ~10 s. */
    static <T> T await(Supplier<T> find) throws InterruptedException {
        // 400 rounds of 100 ms looper time and a 25 ms sleep give up to 40 s of looper time and
        // about 10 s of real time.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T found = find.get();
            if (found != null) {
                return found;
            }
            Thread.sleep(25);
        }
        // A failed wait fails the test rather than returning null.
        throw new AssertionError("timed out");
    }

    private Intent nextScreen() throws InterruptedException {
        return await(() -> shadowOf(app).getNextStartedActivity());
    }

    /** Serves config.json with the given flag values replaced (e.g. "is_update", "1"). */
    private Activity splash(String... flags) throws Exception {
        String config = ConfigServer.config();
        // Flags come in name and value pairs; an odd count throws at flags[i + 1].
        for (int i = 0; i < flags.length; i += 2) {
            // Matches "name": {"value": ...} up to the first closing brace and needs that exact
            // spacing. The value is inserted raw, so "2" becomes the number 2 and a string value
            // must bring its own quotes. Only the first match changes.
            config = config.replaceFirst("\"" + flags[i] + "\": \\{\"value\": [^}]*}", "\"" + flags[i] + "\": {\"value\": " + flags[i + 1] + "}");
        }
        // Kept in a field so stopServer can stop it.
        server = ConfigServer.start(app, Collections.singletonMap("config.json", config));
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        // Null when a test never started a server through this field.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void launcherFetchesConfigIntoAdManagerAndOpensGetStarted() throws Exception {
        // No files are replaced, so the server serves the stock config that the assertion compares
        // against.
        server = ConfigServer.start(app, Collections.emptyMap());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher activity is resolved from the manifest, so the test follows what the
        // launcher really starts.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(type, launch.setClassName(app, launcher.activityInfo.name)).setup().get();

        assertEquals(GetStartedActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(new JSONObject(ConfigServer.config()).getJSONArray("Trending_Apps").toString(),
                AdManager.getConfig().getAdPriorityList().toString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void updateDialogOffersUpdateAndCancelWhichOpensNextScreen() throws Exception {
        // A version code of 2 with is_update 2 gives the dialog that can be cancelled; is_update 1
        // in the next test gives the forced one.
        splash("app_version_code", "2", "is_update", "2");
        AlertDialog dialog = (AlertDialog) await(ShadowDialog::getLatestDialog);
        assertEquals("Update App", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("A new version of Real Piano is available. Please update to latest version",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Update App", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Nothing is started while the dialog is up.
        assertNull(shadowOf(app).getNextStartedActivity());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(GetStartedActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void forcedUpdateDialogHasNoCancelAndUpdateOpensStoreListing() throws Exception {
        splash("app_version_code", "2", "is_update", "1");
        AlertDialog dialog = (AlertDialog) await(ShadowDialog::getLatestDialog);
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = nextScreen();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.appsoft.realpianokeyboard", store.getDataString());
    }

    @Test
    public void inReviewConfigIsResetToAdsOffAndOpensTutorialDirectly() throws Exception {
        // With is_inreview 4, the splash resets ads off, as the assertions show, and skips
        // GetStarted.
        splash("is_inreview", "4");
        assertEquals(TipsActivity1.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("0", AdManager.getConfig().getServerConfig());
        assertEquals(5, AdManager.getConfig().getRetryCount());
    }

    @Test
    public void unreachableServerFallsBackToBuiltInConfigAndOpensNextScreen() throws Exception {
        // The server is started and stopped at once, so the fetch fails and the built-in config is
        // used.
        ConfigServer.start(app, Collections.emptyMap()).stop(0);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(GetStartedActivity.class.getName(), nextScreen().getComponent().getClassName());
        // Built-in values: ad units "g,f,u" and an empty priority list.
        assertEquals("g,f,u", AdManager.getConfig().getAdUnitId());
        assertEquals(0, AdManager.getConfig().getAdPriorityList().length());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noNetworkShowsNoInternetDialogWhoseCloseFinishesSplash() throws Exception {
        // With no active network, the splash shows the dialog instead of going on.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(splash.isFinishing());

        dialog.findViewById(R.id.btnClose).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // Closing only finishes the splash; no screen follows.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
