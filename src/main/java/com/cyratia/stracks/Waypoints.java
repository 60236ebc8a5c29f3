/*
 * Keeps the waypoints in a copy-on-write list, so drawing can iterate while x() removes and adds
 * entries. Names are compared through name(), which gives "" when there are no extras and "null"
 * when the extras have no name.
 */
package com.cyratia.stracks;

import android.location.Location;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// The waypoints on the map (name in the extras), one of them selected.
public class Waypoints
{
sTracksRoot a;
List<Location> b = new CopyOnWriteArrayList<>();
Location c;		// selected

Waypoints(sTracksRoot activity)
{
	a = activity;
}

static String name(Location l)
{
	return l.getExtras() == null ? "" : "" + l.getExtras().getString("name");
}

// adds l, replacing the one of the same name
void x(Location l, boolean select)
{
	for(Location w : b)
		if(name(w).equals(name(l)))
			b.remove(w);
	b.add(l);
	if(select)
		c = l;
}

// centres the map on the selected one
void K(boolean center)
{
	if(center && c != null)
		a.R4.c(c.getLatitude(), c.getLongitude());
}
}
