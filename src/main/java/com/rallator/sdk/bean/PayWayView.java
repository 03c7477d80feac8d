/*
 * Holds references to a linear layout, a text view and an image view.
 */
package com.rallator.sdk.bean;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PayWayView {
	LinearLayout line;
	TextView name;
	ImageView payIcon;
}
