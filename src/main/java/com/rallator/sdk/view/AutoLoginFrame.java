/*
 * Declares a support-library Fragment subclass that adds no members or behaviour.
 */
package com.rallator.sdk.view;

import android.support.v4.app.Fragment;

public class AutoLoginFrame extends Fragment {
}
