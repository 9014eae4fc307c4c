package net.fenvaro.android.xmlparser.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Stand-in for the maker's SDK gift badge in the menu; c() refreshes its count, of which there is none here. */
public class GiftBadgeActionView extends ImageView {
	public GiftBadgeActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void c() {
	}
}
