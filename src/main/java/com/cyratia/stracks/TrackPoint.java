/*
 * A single recorded fix. e() gives the ellipsoidal distance in metres between two points and
 * ignores altitude and time.
 */
package com.cyratia.stracks;

import android.location.Location;

public class TrackPoint
{
public long a;			// time (ms)
public double b, c, d;	// latitude, longitude, altitude

public TrackPoint(long time, double latitude, double longitude, double altitude)
{
	a = time;
	b = latitude;
	c = longitude;
	d = altitude;
}

// distance to o in m
public float e(TrackPoint o)
{
	float[] r = new float[1];
	Location.distanceBetween(b, c, o.b, o.c, r);
	return r[0];
}
}
