/*
 * On save, builds a Location from the fields, writes it as a one-waypoint GPX file named after the
 * waypoint in a.z5, and renames a pending waypoint.jpg to the same name. It then adds the waypoint
 * to M5 as the selected one and redraws.
 */
package com.cyratia.stracks;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.io.File;

// Waypoint dialog, save: <name>.gpx, the photo as <name>.jpg, on the map.
class SaveWaypoint implements View.OnClickListener
{
sTracksInit a;
EditText b, c, d, e;	// name, longitude, latitude, altitude
AppDialog f;

SaveWaypoint(sTracksInit activity, EditText name, EditText longitude, EditText latitude, EditText altitude, AppDialog dialog)
{
	a = activity;
	b = name;
	c = longitude;
	d = latitude;
	e = altitude;
	f = dialog;
}

public void onClick(View v)
{
	String name = b.getText().toString().trim();
	Location l = new Location("map");
	// Coordinates that are not numbers throw here, before any file is written.
	l.setLatitude(Double.parseDouble(d.getText().toString()));
	l.setLongitude(Double.parseDouble(c.getText().toString()));
	l.setAltitude(Double.parseDouble(e.getText().toString()));
	Bundle extras = new Bundle();
	extras.putString("name", name);
	l.setExtras(extras);
	try
	{
		Gpx.g(new File(a.z5, name + ".gpx"), l, name);
	}
	catch(Exception x)
	{
		// A write failure is reported through h0, but the photo rename and the map update still
		// run.
		a.h0(x.toString());
	}
	File photo = new File(a.z5, "waypoint.jpg");
	if(photo.isFile())
		photo.renameTo(new File(a.z5, name + ".jpg"));
	a.M5.x(l, true);
	a.R4.postInvalidate();
	f.close();
}
}
