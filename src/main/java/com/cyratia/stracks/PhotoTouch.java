/*
 * A touch listener that consumes every event and forwards only the finger lift to TakePhoto, so
 * one tap starts the camera once.
 */
package com.cyratia.stracks;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

// Waypoint dialog: a tap on the photo takes a new one.
class PhotoTouch implements View.OnTouchListener
{
TakePhoto a;

PhotoTouch(sTracksRoot activity, EditText name, AppDialog dialog)
{
	a = new TakePhoto(activity, name, dialog);
}

public boolean onTouch(View v, MotionEvent event)
{
	if(event.getAction() == MotionEvent.ACTION_UP)
		a.onClick(v);
	return true;
}
}
