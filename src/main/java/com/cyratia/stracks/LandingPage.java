/*
 * With show true it makes T3, U3 and V3 visible and stops. Otherwise it hides S3 and calls a.S().
 */
package com.cyratia.stracks;

import android.view.View;

// show: the landing page's buttons appear; else the landing page closes.
class LandingPage implements Runnable
{
sTracksActivity a;
boolean b;

LandingPage(sTracksActivity activity, boolean show)
{
	a = activity;
	b = show;
}

public void run()
{
	if(b)
	{
		a.T3.setVisibility(View.VISIBLE);
		a.U3.setVisibility(View.VISIBLE);
		a.V3.setVisibility(View.VISIBLE);
		return;
	}
	a.S3.setVisibility(View.GONE);
	a.S();
}
}
