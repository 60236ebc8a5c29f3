package x;

import android.location.Location;

// A track point.
public class i_2
{
public long a;			// time (ms)
public double b, c, d;	// latitude, longitude, altitude

public i_2(long time, double latitude, double longitude, double altitude)
{
	a = time;
	b = latitude;
	c = longitude;
	d = altitude;
}

// distance to o in m
public float e(i_2 o)
{
	float[] r = new float[1];
	Location.distanceBetween(b, c, o.b, o.c, r);
	return r[0];
}
}
