/*
 * When shown, builds its own content: a spinner or a horizontal bar next to a text view holding
 * the message. It then clears the message so the base class does not show it a second time.
 */
package com.cyratia.stracks;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

// A spinner or a bar beside the message.
public class ProgressDialog extends AppDialog
{
int j, k = 0xffe0e0e0;	// kind (0 spinner, 1 bar), text colour
ProgressBar l;

public ProgressDialog(Context context)
{
	super(context, null);
}

public void y1(int kind)
{
	j = kind;
}

public void W0(int colour)
{
	k = colour;
}

public void w0(boolean cancelable)
{
	V0(cancelable);
}

// sets the bar: value of max
public void x1(final int value, final int max)
{
	// l exists only after show(), so calls made before that change nothing. The values are in the
	// caller's units, for example KiB.
	u(() ->
	{
		if(l != null)
		{
			l.setMax(max);
			l.setProgress(value);
		}
	});
}

@Override
void show(boolean keyboard)
{
	LinearLayout v = new LinearLayout(a);
	v.setOrientation(j == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
	v.setPadding(40, 40, 40, 40);
	l = j == 1 ? new ProgressBar(a, null, android.R.attr.progressBarStyleHorizontal) : new ProgressBar(a);
	TextView t = new TextView(a);
	t.setText(c);
	t.setTextColor(k);
	v.addView(l);
	v.addView(t);
	d = v;
	c = null;
	super.show(keyboard);
}
}
