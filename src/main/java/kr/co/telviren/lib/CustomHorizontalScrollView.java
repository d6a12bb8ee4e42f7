/*
 * HorizontalScrollView with only the two-argument constructor, which layout inflation calls, so it
 * can be declared in XML.
 */
package kr.co.telviren.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView for layouts (Act_Monitor declares one).
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {
	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
