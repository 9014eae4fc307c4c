package com.fenvaro.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the maker's marquee SDK's small circle view: an empty view. */
public class MarqueeSmallCircleView extends View {
	public MarqueeSmallCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
