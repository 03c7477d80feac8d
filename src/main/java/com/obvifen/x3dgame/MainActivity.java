/*
 * Main game activity that hands PlatformHelper a new PlatformSdk bound to itself before the base
 * activity's own creation runs.
 */
package com.obvifen.x3dgame;

import android.os.Bundle;

import com.obvifen.platform.PlatformSdk;
import com.obvifen.x3dgame.lib.PlatformHelper;

public class MainActivity extends X3DGameActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    PlatformHelper.init(new PlatformSdk(this), this);
    super.onCreate(savedInstanceState);
  }
}
