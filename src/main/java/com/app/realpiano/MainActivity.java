/*
 * The home screen. onCreate inflates the layout and stores this activity in the static instance
 * field. It then asks AdManager to show a trending app and a fullscreen or native ad chosen from
 * the loaded config, may start DataFlairService, and finally wires the buttons. Every button hands
 * its target Intent to AdManager.showAdThenLaunch, so navigation passes through the ad layer. The
 * piano and recordings buttons request missing media or storage permission with codes 1 or 2, and
 * onRequestPermissionsResult then resumes the launch.
 */
package com.app.realpiano;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.app.realpiano.adsmanage.notification.DataFlairService;
import com.app.realpiano.adsmanage.manage.AdConfig;
import com.app.realpiano.adsmanage.manage.AdManager;
import com.app.realpiano.adsmanage.manage.AdSize;
import com.app.realpiano.adsmanage.trandinapp.TradingAppActivity;
import com.app.realpiano.trendingapp.BaseActivity;
import com.appsoft.realpianokeyboard.R;
import interstitial.InterstitialAdHolder;
import app.ads.preload.AdPreloader;

public class MainActivity extends BaseActivity {

  /**
   * Assigned in onCreate and never cleared here, so it refers to the most recently created
   * MainActivity.
   */
  public static MainActivity instance;
  protected ImageView giftButton;

  public static MainActivity getInstance() {
    return instance;
  }

  private void initViews() {

    this.giftButton = findViewById(R.id.iv_gift);

    // The gift button shows only when the server config equals "1". INVISIBLE rather than GONE
    // keeps its layout space either way.
    if (AdManager.getConfig() != null && AdManager.getConfig().getServerConfig() != null && AdManager.getConfig().getServerConfig().equals("1")) {
      this.giftButton.setVisibility(View.VISIBLE);
    } else {
      this.giftButton.setVisibility(View.INVISIBLE);
    }

    this.giftButton.setOnClickListener(v -> {
      Intent intent = new Intent(this, TradingAppActivity.class);
      // The extra lets TradingAppActivity tell a gift-button launch apart from the back-press
      // launch, which omits it.
      intent.putExtra(AdManager.FROM_GIFT_KEY, true);
      AdManager.showAdThenLaunch(this, intent);
    });

    findViewById(R.id.iv_setting).setOnClickListener(v ->
        AdManager.showAdThenLaunch(MainActivity.this, new Intent(MainActivity.this, SettingsActivity.class))
    );

    // Request code 1 opens the piano, 2 the recordings (see onRequestPermissionsResult).
    findViewById(R.id.iv_piano).setOnClickListener(v -> {
      Intent intent;


      // Below API 23 permissions are granted at install time, so the piano opens directly. From
      // API 33 only READ_MEDIA_AUDIO is checked. Between those versions, both external-storage
      // permissions must be held.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          if (checkSelfPermission(Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_MEDIA_AUDIO}, 1);
            // The early return abandons this click. Navigation continues only in
            // onRequestPermissionsResult, keyed by request code 1.
            return;
          } else {
            intent = new Intent(MainActivity.this, PianoPlayActivity.class);
          }
        } else {
          if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
              || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
          } else {
            intent = new Intent(MainActivity.this, PianoPlayActivity.class);
          }
        }
      } else {
        intent = new Intent(MainActivity.this, PianoPlayActivity.class);
      }

      AdManager.showAdThenLaunch(MainActivity.this, intent);
    });

    // Mirrors the piano handler, but uses request code 2 and targets MyRecordingsActivity.
    findViewById(R.id.iv_recording).setOnClickListener(v -> {
      Intent intent;

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          if (checkSelfPermission(Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_MEDIA_AUDIO}, 2);
            return;
          } else {
            intent = new Intent(MainActivity.this, MyRecordingsActivity.class);
          }
        } else {
          if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
              || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
          } else {
            intent = new Intent(MainActivity.this, MyRecordingsActivity.class);
          }
        }
      } else {
        intent = new Intent(MainActivity.this, MyRecordingsActivity.class);
      }

      AdManager.showAdThenLaunch(MainActivity.this, intent);
    });

    findViewById(R.id.iv_privacy_policy).setOnClickListener(v -> {
      AdManager.showAdThenLaunch(MainActivity.this, new Intent(MainActivity.this, PolicyActivity.class));
    });
  }

  @Override
  public void onBackPressed() {

    // The ad holder gets the back press first. super.onBackPressed is never called, so the
    // activity does not finish here; leaving happens through the trading screen or the exit
    // dialog.
    InterstitialAdHolder interstitialAdHolder = InterstitialAdHolder.getInstance();
    if (interstitialAdHolder != null) {
      interstitialAdHolder.handleBackPressed();
    }

    AdConfig config = AdManager.getConfig();
    // A non-empty ad priority list sends back presses to the trading-app screen instead of the
    // exit dialog.
    if (config != null && config.getAdPriorityList() != null && config.getAdPriorityList().length() > 0) {
      AdManager.showAdThenLaunch(this, new Intent(this, TradingAppActivity.class));
    } else {
      showExitDialog();

    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    // The instance is set right after the layout, before any AdManager call that might look it up
    // through getInstance.
    instance = this;

    AdManager.showTrendingAppIfAny(MainActivity.this);

    // The first branch runs only when the interstitial id is "0" and the load count is zero. It
    // then shows the fullscreen ad, adds a native ad when the label is "1", and preloads
    // back-press ads when the preload flag is "1" or "2".
    if (AdManager.getConfig() != null
        && AdManager.getConfig().getInterstitialId() != null
        && AdManager.getConfig().getInterstitialId().equals("0")
        && AdManager.getConfig().getLoadCount() == 0) {
      AdManager.showFullscreenAdIfAllowed(this, AdSize.SMALL.name());

      if (AdManager.getConfig() != null && AdManager.getConfig().getAdLabel() != null && AdManager.getConfig().getAdLabel().trim().length() > 0 && AdManager.getConfig().getAdLabel().trim().equals("1")) {
        AdManager.showNativeAd(this, AdSize.SMALL.name());
      }

      if (AdManager.getConfig() != null
          && AdManager.getConfig().getPreloadAdsFlag() != null
          && (AdManager.getConfig().getPreloadAdsFlag().equals("1")
          || AdManager.getConfig().getPreloadAdsFlag().equals("2"))) {
        AdPreloader.preloadOnBackPress(this);
      }

    } else {
      // Otherwise exactly one ad is shown: the native ad when the trimmed label is "1", else the
      // fullscreen ad.
      if (AdManager.getConfig() != null && AdManager.getConfig().getAdLabel() != null && AdManager.getConfig().getAdLabel().trim().length() > 0 && AdManager.getConfig().getAdLabel().trim().equals("1")) {
        AdManager.showNativeAd(this, AdSize.SMALL.name());
      } else {
        AdManager.showFullscreenAdIfAllowed(this, AdSize.SMALL.name());
      }
    }

    // The service starts only when the notification flag is exactly "1". A null or empty flag
    // skips it.
    if (AdManager.getConfig() != null && AdManager.getConfig().getNotificationFlag() != null && AdManager.getConfig().getNotificationFlag().length() > 0 && AdManager.getConfig().getNotificationFlag().equals("1")) {
      startService(new Intent(this, DataFlairService.class));

    }

    // initViews must run after setContentView, because it finds the buttons by id in the inflated
    // layout.
    initViews();
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode,
      @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // This checks the permissions currently held rather than grantResults, so a denial simply
    // returns. Below API 23 nothing happens, since no request is made there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        if (checkSelfPermission(Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
          return;
        } else {
          Intent intent;
          // Request code 1 opens the piano; any other code, including 2, opens the recordings.
          if (requestCode == 1) {
            intent = new Intent(MainActivity.this, PianoPlayActivity.class);
          } else {
            intent = new Intent(MainActivity.this, MyRecordingsActivity.class);
          }
          AdManager.showAdThenLaunch(MainActivity.this, intent);
        }
      } else {
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
          return;
        } else {
          Intent intent;
          if (requestCode == 1) {
            intent = new Intent(MainActivity.this, PianoPlayActivity.class);
          } else {
            intent = new Intent(MainActivity.this, MyRecordingsActivity.class);
          }
          AdManager.showAdThenLaunch(MainActivity.this, intent);
        }
      }
    }
  }
}
