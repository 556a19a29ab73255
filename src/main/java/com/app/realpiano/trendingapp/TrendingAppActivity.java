package com.app.realpiano.trendingapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.realpiano.adsmanage.manage.AdManager;
import com.app.realpiano.view.GridSpacingDecoration;
import com.appsoft.realpianokeyboard.R;

import adapters.TrendingAdapter;

/**
 * Shows the app list from AdManager.adConfig in a five-column grid with item spacing.
 */
public class TrendingAppActivity extends BaseActivity {

    protected ImageView backButton;
    private RecyclerView recyclerView;
    protected ImageView closeButton;
    protected TrendingAdapter adapter;


    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        closeButton = findViewById(R.id.iv_close);
        recyclerView = findViewById(R.id.recyclerView);
        // The extra decides which single button is visible: true shows back, and false or absent
        // shows close.
        boolean isFromGift = getIntent().getBooleanExtra(AdManager.FROM_GIFT_KEY,
                false);

        if (isFromGift)
        {
            closeButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        }
        else
        {
            backButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Back goes through onBackPressed, while the close button calls showExitDialog()
                // instead.
                TrendingAppActivity.this.onBackPressed();

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showExitDialog();
            }
        });

    }


    /**
     * Requires initViews to run first, because recyclerView is assigned there.
     */
    public void setupRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        // GridSpacingDecoration is given the same span count, 5, as the layout manager.
        recyclerView.addItemDecoration(new GridSpacingDecoration(5,
                getResources().getDimensionPixelSize(R.dimen.spaceitemdecoration),
                false));

        adapter = new TrendingAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.submitItems(AdManager.adConfig.getAdPriorityList());


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trendingapp_activity);
        // initViews must run before setupRecyclerView, which uses the views it binds.
        initViews();
        setupRecyclerView();

    }
}
