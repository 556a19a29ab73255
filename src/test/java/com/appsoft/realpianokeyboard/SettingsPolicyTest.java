/*
 * Checks the settings and policy screens reached through MainActivity's buttons. The rate helper
 * sets the stars on the shown dialog, presses its button and returns the started intent. Low
 * ratings open a mail to the support address, high ones open the store listing, and the saved
 * RATE_APP flag stops the dialog from coming up on its own afterwards. Feedback with no mail app
 * ends in a toast.
 */
package com.appsoft.realpianokeyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.realpiano.PolicyActivity;
import com.app.realpiano.SettingsActivity;
import com.app.realpiano.adsmanage.manage.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsPolicyTest {

    /** Gives the shown rate dialog the stars, taps its button and returns what it started. */
    private static Intent rate(Activity activity, float stars) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        dialog.findViewById(R.id.img_rate_us).performClick();
        // The button dismisses the dialog whatever the rating.
        assertFalse(dialog.isShowing());
        // Returns null if the tap started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void rateDialogSendsLowStarsToFeedbackAndHighToTheStoreOnce() throws Exception {
        Activity settings = PianoPlayTest.openFromMain(R.id.iv_setting);
        assertTrue(settings instanceof SettingsActivity);
        // The rate dialog is due on every call until the app is rated
        AdManager.getConfig().setShowRate(1);
        AdManager.showRateDialogIfDue(settings);
        Intent mail = rate(settings, 2);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // A bare mailto: URI, with the address carried in EXTRA_EMAIL.
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{settings.getString(R.string.support_mail_id)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // A rating of 2 already stores RATE_APP = 1.
        assertEquals(1, AdManager.getPrefs(settings).getInt("RATE_APP", 0));

        // The settings button opens the dialog even after the app is rated.
        settings.findViewById(R.id.btn_rate_us).performClick();
        Intent store = rate(settings, 5);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.appsoft.realpianokeyboard", store.getDataString());

        Dialog last = ShadowDialog.getLatestDialog();
        // Once rated, no new dialog is shown, so the latest dialog is still the same object.
        AdManager.showRateDialogIfDue(settings);
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void feedbackWithNoMailAppShowsAToast() throws Exception {
        Activity settings = PianoPlayTest.openFromMain(R.id.iv_setting);
        // With activity checks on, starting an intent that no installed activity handles throws
        // ActivityNotFoundException, which the screen answers with the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.btn_feedback).performClick();
        assertEquals(settings.getString(R.string.email_app_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void policyOpensWithItsText() throws Exception {
        Activity policy = PianoPlayTest.openFromMain(R.id.iv_privacy_policy);
        assertTrue(policy instanceof PolicyActivity);
        assertTrue(((TextView) policy.findViewById(R.id.tv_policy)).getText().toString().contains("recordings"));
    }
}
