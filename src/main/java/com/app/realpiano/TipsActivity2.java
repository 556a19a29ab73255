/*
 * Second tips screen: it sets its title and registers itself in current so TipsActivity3 can
 * finish it. It then shows a native ad when AdLabel is "1" and otherwise a fullscreen ad. Next
 * goes through AdManager.showAdThenLaunch to TipsActivity3, and back presses go to BackButtonAd.
 */
package com.app.realpiano;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.app.realpiano.adsmanage.manage.AdManager;
import com.app.realpiano.adsmanage.manage.AdSize;
import com.app.realpiano.adsmanage.manage.BackButtonAd;
import com.app.realpiano.trendingapp.BaseActivity;
import com.appsoft.realpianokeyboard.R;

public class TipsActivity2 extends BaseActivity {
    public  static TipsActivity2 current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips2);
        // Set before the views are bound and the ads requested, unlike TipsActivity1, which sets
        // it after its ad calls.
        current = this;

        bindViews();
        if (AdManager.getConfig()!=null && AdManager.getConfig().getAdLabel()!=null && AdManager.getConfig().getAdLabel().trim().length()>0 && AdManager.getConfig().getAdLabel().trim().equals("1")) {
            AdManager.showNativeAd(this,AdSize.SMALL.name());
        }else{
            AdManager.showFullscreenAdIfAllowed(this,AdSize.SMALL.name());
        }
    }

    private void bindViews() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(Html.fromHtml("<font color=#ffffff>Feel</font> <font color=#E71A67>Real</font> <font color=#ffffff>Piano</font>"));
        findViewById(R.id.iv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.showAdThenLaunch(TipsActivity2.this,new Intent(TipsActivity2.this, TipsActivity3.class));
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        current = null;
    }

    /**
     * super is not called, so leaving the screen by back press depends entirely on
     * BackButtonAd.handleBackPress.
     */
    @Override
    public void onBackPressed() {
        BackButtonAd.handleBackPress(this);
    }

}
