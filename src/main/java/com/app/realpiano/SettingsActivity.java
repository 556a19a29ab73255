/*
 * Binds two buttons: rate opens AdManager's rate dialog, and feedback starts an e-mail to the
 * support address with the feedback subject, both from string resources.
 */
package com.app.realpiano;

import android.os.Bundle;

import com.app.realpiano.adsmanage.manage.AdManager;
import com.app.realpiano.trendingapp.BaseActivity;
import com.appsoft.realpianokeyboard.R;

/**
 * Offers the rate dialog and the feedback e-mail.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.btn_rate_us).setOnClickListener(v -> AdManager.showRateDialog(this));
        // The address and subject are read from resources at click time.
        findViewById(R.id.btn_feedback).setOnClickListener(v ->
                AdManager.sendFeedbackEmail(this, getString(R.string.support_mail_id), getString(R.string.feedback_subject)));
    }
}
