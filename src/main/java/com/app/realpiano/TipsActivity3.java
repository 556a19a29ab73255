/*
 * Last tips screen: it sets its title and shows a native or fullscreen ad by the same AdLabel rule
 * as TipsActivity2. On next it finishes the earlier tips screens before opening MainActivity
 * through the ad flow. It keeps no static reference to itself.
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

public class TipsActivity3 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips3);
        bindViews();
        if (AdManager.getConfig()!=null && AdManager.getConfig().getAdLabel()!=null && AdManager.getConfig().getAdLabel().trim().length()>0 && AdManager.getConfig().getAdLabel().trim().equals("1")) {
            AdManager.showNativeAd(this,AdSize.SMALL.name());
        }else{
            AdManager.showFullscreenAdIfAllowed(this,AdSize.SMALL.name());
        }
    }

    private void bindViews() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(Html.fromHtml("<font color=#ffffff>Several musical</font> <font color=#E71A67>Instruments</font> <font color=#ffffff>to play</font>"));

        findViewById(R.id.iv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null checks cover screens already destroyed, whose onDestroy cleared the
                // field; finishing them here keeps them from staying in the back stack behind
                // MainActivity.
                if(TipsActivity1.current!=null)
                    TipsActivity1.current.finish();
                if(TipsActivity2.current!=null)
                    TipsActivity2.current.finish();
                Intent intent =new Intent(TipsActivity3.this, MainActivity.class);
                // The extra travels on the intent handed to showAdThenLaunch; this screen does not
                // finish itself here.
                intent.putExtra(AdManager.FINISH_SCREEN_KEY, true);
                AdManager.showAdThenLaunch(TipsActivity3.this,intent);
            }
        });
    }
    /**
     * Back is handed to BackButtonAd as in TipsActivity2, without calling super.
     */
    @Override
    public void onBackPressed() {
        BackButtonAd.handleBackPress(this);
    }

}
