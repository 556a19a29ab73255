package com.app.realpiano.trendingapp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.realpiano.MainActivity;
import com.app.realpiano.TipsActivity1;
import com.app.realpiano.adsmanage.AdsHelper;
import com.appsoft.realpianokeyboard.R;

/**
 * Entry screen that shows the app list from AdsHelper.adPrefs in a three-column grid.
 */
public class GetStartedActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView getStartedTextView;
    AppListAdapter adapter;


    private void initViews() {
        LinearLayout container = findViewById(R.id.adsLayout);
        recyclerView = findViewById(R.id.recyclerView);
        getStartedTextView = findViewById(R.id.tvGetStarted);

    }

    /**
     * initViews must run first, because recyclerView is null until then.
     */
    public void setupRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new AppListAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setItems(AdsHelper.adPrefs.getAppList());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);

        AdsHelper.configureAds(this,false);
        initViews();
        setupRecyclerView();


        getStartedTextView.setOnClickListener(view -> {
            // A start screen value of 1 leads to TipsActivity1. Any other value, or no config,
            // leads to MainActivity. Both intents carry EXTRA_FROM_GET_STARTED and open through
            // AdsHelper.launchWithAd.
            if (AdsHelper.getConfig() != null && AdsHelper.getConfig().getStartScreen() == 1) {
                Intent intent = new Intent(GetStartedActivity.this, TipsActivity1.class);
                intent.putExtra(AdsHelper.EXTRA_FROM_GET_STARTED, true);
                AdsHelper.launchWithAd(GetStartedActivity.this, intent);


            } else {
                Intent intent = new Intent(GetStartedActivity.this, MainActivity.class);
                intent.putExtra(AdsHelper.EXTRA_FROM_GET_STARTED, true);
                AdsHelper.launchWithAd(GetStartedActivity.this, intent);
            }

        });

    }
}
