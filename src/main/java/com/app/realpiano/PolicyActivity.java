package com.app.realpiano;

import android.os.Bundle;

import com.app.realpiano.trendingapp.BaseActivity;
import com.appsoft.realpianokeyboard.R;

/**
 * Shows the privacy policy that ships with the app.
 */
public class PolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static screen: the layout holds the policy, so nothing is wired here.
        setContentView(R.layout.activity_policy);
    }
}
