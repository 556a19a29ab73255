/*
 * First of three tips screens; it sets an HTML-coloured title and picks which ads to show when it
 * opens. When InterstitialId (filled from the get_started flag) is "0" it requests a fullscreen
 * ad, adds a native ad if AdLabel is "1", and preloads the back-press ad if the preload flag is
 * "1" or "2". Otherwise it shows either the native ad or the fullscreen ad, not both. The static
 * current field lets TipsActivity3 finish this screen later.
 */
package com.app.realpiano;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.app.realpiano.adsmanage.manage.AdManager;
import com.app.realpiano.adsmanage.manage.AdSize;
import com.app.realpiano.trendingapp.BaseActivity;
import com.appsoft.realpianokeyboard.R;

import app.ads.preload.AdPreloader;

public class TipsActivity1 extends BaseActivity {
    /**
     * Holds the live instance or null; onDestroy clears it so TipsActivity3 does not call finish
     * on a destroyed screen.
     */
    public  static TipsActivity1 current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips1);
        if (AdManager.getConfig()!=null && AdManager.getConfig().getInterstitialId()!=null && AdManager.getConfig().getInterstitialId().equals("0")) {
            AdManager.showFullscreenAdIfAllowed(this, AdSize.SMALL.name());
            if (AdManager.getConfig() != null && AdManager.getConfig().getAdLabel() != null && AdManager.getConfig().getAdLabel().trim().length() > 0 && AdManager.getConfig().getAdLabel().trim().equals("1")) {
                AdManager.showNativeAd(this, AdSize.SMALL.name());
            }
            if (AdManager.getConfig() != null && AdManager.getConfig().getPreloadAdsFlag() != null && (AdManager.getConfig().getPreloadAdsFlag().equals("1") || AdManager.getConfig().getPreloadAdsFlag().equals("2"))) {
                AdPreloader.preloadOnBackPress(this);
            }
        }else{
            if (AdManager.getConfig() != null && AdManager.getConfig().getAdLabel() != null && AdManager.getConfig().getAdLabel().trim().length() > 0 && AdManager.getConfig().getAdLabel().trim().equals("1")) {
                AdManager.showNativeAd(this,AdSize.SMALL.name());
            }else{
                AdManager.showFullscreenAdIfAllowed(this,AdSize.SMALL.name());
            }
        }
        // Set after the ads are requested; it points at this instance until the screen is
        // destroyed.
        current = this;

        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        current = null;
    }

    private void bindViews() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(Html.fromHtml("<font color=#ffffff>Learn Full Real</font> <font color=#E71A67>Piano</font> <font color=#ffffff>Keyboard</font>"));
        findViewById(R.id.iv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation goes through AdManager so an ad can be shown before TipsActivity2
                // opens.
                AdManager.showAdThenLaunch(TipsActivity1.this,new Intent(TipsActivity1.this, TipsActivity2.class));
            }
        });
    }
}
