/*
 * Shows a full-screen grid of items, with close or back navigation chosen by the FROM_GIFT_KEY
 * extra. bindViews decides which of the two buttons is visible and wires back. loadAds fills a
 * six-column grid from AdManager.adConfig, using getAdOrder for the gift entry and
 * getAdPriorityList otherwise. onCreate wires close to BaseActivity.showExitDialog and then may
 * show a fullscreen ad.
 */
package com.app.realpiano.adsmanage.trandinapp;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.realpiano.adsmanage.manage.AdManager;
import com.app.realpiano.adsmanage.manage.AdSize;
import com.app.realpiano.trendingapp.BaseActivity;
import com.appsoft.realpianokeyboard.R;

import adapters.TrendingAdapter;

public class TradingAppActivity extends BaseActivity {

    private ImageView btnClose, btnBack;
    private RecyclerView recyclerView;
    private LinearLayout adsLayout;
    TrendingAdapter adapter;

    private void bindViews() {
        btnClose = findViewById(R.id.btnClose);
        btnBack = findViewById(R.id.btnBack);
        recyclerView = findViewById(R.id.recyclerView);
        adsLayout = findViewById(R.id.adsLayout);
        // Only one button is visible. The gift entry shows back; any other entry, including a
        // missing extra, shows close.
        if (getIntent().getBooleanExtra(AdManager.FROM_GIFT_KEY, false)) {
            btnClose.setVisibility(View.GONE);
            btnBack.setVisibility(View.VISIBLE);
        } else {
            btnBack.setVisibility(View.GONE);
            btnClose.setVisibility(View.VISIBLE);
        }
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Must run after bindViews, since it uses recyclerView. The same FROM_GIFT_KEY test as in
     * bindViews picks the list, so the back button always pairs with getAdOrder.
     */
    public void loadAds() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        adapter = new TrendingAdapter(this);
        recyclerView.setAdapter(adapter);
        if (getIntent().getBooleanExtra(AdManager.FROM_GIFT_KEY, false))
            adapter.submitItems(AdManager.adConfig.getAdOrder());
        else
            adapter.submitItems(AdManager.adConfig.getAdPriorityList());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate. BaseActivity.onCreate sets the same flag again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trading_activity);
        bindViews();
        loadAds();
        // Close opens the exit dialog instead of finishing. The dialog's cancel button may also
        // navigate back; see BaseActivity.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });

        AdManager.showFullscreenAdIfAllowed(this, AdSize.SMALL.name());
    }


}
