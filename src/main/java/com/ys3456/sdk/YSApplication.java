/*
 * Empty Application subclass that adds nothing to Android's Application.
 */
package com.ys3456.sdk;

import android.app.Application;

public class YSApplication extends Application{
}
