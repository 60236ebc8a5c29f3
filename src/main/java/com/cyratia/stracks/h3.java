package com.cyratia.stracks;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

// Waypoint dialog: a tap on the photo takes a new one.
class h3 implements View.OnTouchListener
{
f3 a;

h3(sTracksRoot activity, EditText name, c0.c_2 dialog)
{
	a = new f3(activity, name, dialog);
}

public boolean onTouch(View v, MotionEvent event)
{
	if(event.getAction() == MotionEvent.ACTION_UP)
		a.onClick(v);
	return true;
}
}
