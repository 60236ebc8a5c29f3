/*
 * A click listener whose only action is to close the AppDialog it was given.
 */
package com.cyratia.stracks;

import android.view.View;

// Waypoint dialog, cancel.
class CloseDialog implements View.OnClickListener
{
AppDialog a;

CloseDialog(sTracksRoot activity, AppDialog dialog)
{
	a = dialog;
}

public void onClick(View v)
{
	a.close();
}
}
