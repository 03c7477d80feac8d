/*
 * Holds references to one text view and two image views, without logic.
 */
package com.rallator.sdk.bean;

import android.widget.ImageView;
import android.widget.TextView;

class MyView {
	TextView name;
	ImageView img;
	ImageView point;
}
