/*
 * Splash screen on a white background that, when the splash stops, reads a class name from the
 * manifest meta-data key MAIN_ACTIVITY_NAME, starts that activity and closes itself.
 */
package com.obvifen.platinfo.api;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;

import com.ys3456.sdk.YSSplashActivity;

public class GameSplash extends YSSplashActivity {

  @Override
  public int getYSBackgroundColor() {
    return Color.WHITE;
  }

  @Override
  public void onYSSplashStop() {

    try {
      ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(
          this.getPackageName(), PackageManager.GET_META_DATA);

      // Class.forName needs a fully qualified class name; if no such class exists, the exception
      // is logged and nothing is launched.
      Intent mainBoot = new Intent(this, Class.forName(appInfo.metaData
          .getString("MAIN_ACTIVITY_NAME")));

      startActivity(mainBoot);

    } catch (ClassNotFoundException e) {
      e.printStackTrace();

    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    // This is reached after a launch and after either caught exception, so the splash closes in
    // those cases too.
    finish();
  }

}
