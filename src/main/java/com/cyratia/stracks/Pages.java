/*
 * C() wraps the page modulo the child count, so with two pages, 2 shows page 0 and 3 shows page 1.
 */
package com.cyratia.stracks;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

// The pages of the main screen: 0 data, 1 map.
public class Pages extends ViewFlipper
{
public Pages(Context context, AttributeSet attrs)
{
	super(context, attrs);
}

// the current page
int l()
{
	return getDisplayedChild();
}

void C(int page, boolean animate)
{
	setDisplayedChild(page % getChildCount());
}
}
