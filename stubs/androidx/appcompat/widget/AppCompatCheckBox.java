package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** Stand-in for androidx.appcompat, which is not served here: the platform's CheckBox. */
public class AppCompatCheckBox extends CheckBox {
	public AppCompatCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
