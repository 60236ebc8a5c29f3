package com.cyratia.stracks;

import android.view.View;

// Waypoint dialog, cancel.
class g3 implements View.OnClickListener
{
c0.c_2 a;

g3(sTracksRoot activity, c0.c_2 dialog)
{
	a = dialog;
}

public void onClick(View v)
{
	a.close();
}
}
