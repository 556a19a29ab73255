package com.app.realpiano.adsmanage;

import androidx.lifecycle.i;
import androidx.lifecycle.n;

/**
 * Forwards only ON_START to AppOpenManager.onStart and ignores catch-all calls and other events.
 */
public class AppOpenManager_LifecycleAdapter implements androidx.lifecycle.d {

    final AppOpenManager appOpenManager;

    AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
      this.appOpenManager = receiver;
    }

  @Override
  public void a(i owner,
        androidx.lifecycle.e.b_2 event, boolean onAny,
        n logger) {
      final boolean hasLogger = logger != null;
      if (onAny) {
        return;
      }
      if (event == androidx.lifecycle.e.b_2.ON_START) {
          // Without a logger this always runs, and with one it runs only when logger.a returns
          // true.
          if (!hasLogger || logger.a("onStart", 1)) {
              appOpenManager.onStart();
          }
          return;
      }
    }
}
