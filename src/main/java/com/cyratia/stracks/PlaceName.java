/*
 * Looks up the first address line for the coordinates on the Task's own thread, because Geocoder
 * blocks. It posts the text to the view through a.y2, and any failure is passed to a.T.
 */
package com.cyratia.stracks;

import android.location.Address;
import android.location.Geocoder;
import android.widget.TextView;

import java.util.List;

// Waypoint dialog: the place name.
class PlaceName extends Task
{
sTracksRoot a;
double b, c;
TextView d;

PlaceName(sTracksRoot activity, double latitude, double longitude, TextView text)
{
	a = activity;
	b = latitude;
	c = longitude;
	d = text;
}

@Override
public void a()
{
	try
	{
		List<Address> l = new Geocoder(a).getFromLocation(b, c, 1);
		if(l != null && !l.isEmpty())
		{
			final String place = l.get(0).getAddressLine(0);
			a.y2.post(() -> d.setText(place));
		}
	}
	catch(Exception e)
	{
		a.T("place: " + e);
	}
}
}
