/*
 * Shows the get-started screen. onCreate may show a fullscreen ad and a native ad, may trigger
 * back-press ad preloading, fills a six-column grid with the ad priority list, and may start
 * DataFlairService; each step is gated by AdManager's config. The start button picks TipsActivity1
 * or MainActivity by the config's load count and hands the intent to AdManager.showAdThenLaunch
 * rather than starting it directly.
 */
package com.app.realpiano.adsmanage.trandinapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.realpiano.MainActivity;
import com.app.realpiano.TipsActivity1;
import com.app.realpiano.adsmanage.manage.AdManager;
import com.app.realpiano.adsmanage.manage.AdSize;
import com.app.realpiano.adsmanage.notification.DataFlairService;
import com.app.realpiano.trendingapp.BaseActivity;
import com.appsoft.realpianokeyboard.R;

import app.ads.preload.AdPreloader;
import adapters.TrendingAdapter;

public class GetStartedActivity extends BaseActivity {

    private LinearLayout adsLayout;
    private RecyclerView recyclerView;
    private TextView startButton;
    TrendingAdapter adapter;

    /**
     * Must run after setContentView, since findViewById finds no views before the layout is set.
     */
    private void bindViews() {
        adsLayout = findViewById(R.id.adsLayout);
        recyclerView = findViewById(R.id.recyclerView);
        startButton = findViewById(R.id.btnStartApp);
    }

    /**
     * Reads the static AdManager.adConfig field. With a null config, a null list or an empty list,
     * the grid gets no layout manager or adapter and stays empty.
     */
    public void setupAds() {
        if (AdManager.adConfig != null) {
            if (AdManager.adConfig.getAdPriorityList() != null) {
                if (AdManager.adConfig.getAdPriorityList().length() > 0) {
                    recyclerView.setLayoutManager(new GridLayoutManager(this, 6));
                    adapter = new TrendingAdapter(this);
                    recyclerView.setAdapter(adapter);
                    adapter.submitItems(AdManager.adConfig.getAdPriorityList());
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_started_activity);
        bindViews();
        AdManager.showFullscreenAdIfAllowed(this, AdSize.SMALL.name());

        if (AdManager.getConfig() != null) {
            if (AdManager.getConfig().getNotificationFlag() != null &&
                    AdManager.getConfig().getNotificationFlag().trim().length() > 0) {
                // The notification flag acts as a switch here: the native ad shows only when
                // it trims to "1".
                if (AdManager.getConfig().getNotificationFlag() != null && AdManager.getConfig().getNotificationFlag().trim().equals("1")) {
                    AdManager.showNativeAd(this, AdSize.SMALL.name());
                }
            }
        }
        if (AdManager.getConfig() != null) {
            // Flags "1" and "2" both lead to the same preload call; any other value, null
            // included, skips it.
            if (AdManager.getConfig().getPreloadAdsFlag() != null &&
                    AdManager.getConfig().getPreloadAdsFlag().equals("1")) {
                AdPreloader.preloadOnBackPress(this);
            } else if ("2".equals(AdManager.getConfig().getPreloadAdsFlag())) {
                AdPreloader.preloadOnBackPress(this);
            }
        }

        // Runs after bindViews because it uses recyclerView.
        setupAds();
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // A load count above zero routes through TipsActivity1. Zero, a negative count or
                // a null config goes straight to MainActivity.
                if (AdManager.getConfig() != null && AdManager.getConfig().getLoadCount() > 0) {
                    intent = new Intent(GetStartedActivity.this, TipsActivity1.class);
                } else {
                    intent = new Intent(GetStartedActivity.this, MainActivity.class);
                }
                // Both targets receive FINISH_SCREEN_KEY set to true.
                intent.putExtra(AdManager.FINISH_SCREEN_KEY, true);
                AdManager.showAdThenLaunch(GetStartedActivity.this, intent);
            }
        });


        if (AdManager.getConfig() != null) {
            // An ad label of "1" starts DataFlairService, whose onCreate schedules the
            // notification job. Starting it again on later visits reaches only its onStartCommand.
            if (AdManager.getConfig().getAdLabel() != null && AdManager.getConfig().getAdLabel().length() > 0) {
                if (AdManager.getConfig().getAdLabel().equals("1")) {
                    startService(new Intent(this, DataFlairService.class));
                }
            }
        }

    }


}
