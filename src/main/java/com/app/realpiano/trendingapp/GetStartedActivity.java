package com.app.realpiano.trendingapp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.realpiano.MainActivity;
import com.app.realpiano.TipsActivity1;
import com.app.realpiano.adsmanage.manage.AdManager;
import com.app.realpiano.adsmanage.manage.AdSize;
import com.appsoft.realpianokeyboard.R;

import adapters.TrendingAdapter;

/**
 * Entry screen that shows the app list from AdManager.adConfig in a three-column grid.
 */
public class GetStartedActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView getStartedTextView;
    TrendingAdapter adapter;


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
        adapter = new TrendingAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.submitItems(AdManager.adConfig.getAdPriorityList());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);

        AdManager.showFullscreenAdIfAllowed(this, AdSize.SMALL.name());
        initViews();
        setupRecyclerView();


        getStartedTextView.setOnClickListener(view -> {
            // A start screen value of 1 leads to TipsActivity1. Any other value, or no config,
            // leads to MainActivity. Both intents carry FINISH_SCREEN_KEY and open through
            // AdManager.showAdThenLaunch.
            if (AdManager.getConfig() != null && AdManager.getConfig().getLoadCount() == 1) {
                Intent intent = new Intent(GetStartedActivity.this, TipsActivity1.class);
                intent.putExtra(AdManager.FINISH_SCREEN_KEY, true);
                AdManager.showAdThenLaunch(GetStartedActivity.this, intent);


            } else {
                Intent intent = new Intent(GetStartedActivity.this, MainActivity.class);
                intent.putExtra(AdManager.FINISH_SCREEN_KEY, true);
                AdManager.showAdThenLaunch(GetStartedActivity.this, intent);
            }

        });

    }
}
