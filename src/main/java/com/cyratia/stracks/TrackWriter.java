/*
 * The header is written only to an empty file, so reopening a track appends after its old points.
 * The header has a fixed ten-digit width, such as 0000000042, which lets TrackReader.f() overwrite
 * it in place.
 */
package com.cyratia.stracks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

// Appends points to a .trk file: a header line with the point count, then one line a point:
// time (ms), latitude, longitude, altitude.
public class TrackWriter
{
FileOutputStream a;

public TrackWriter(File file)
{
	try
	{
		boolean fresh = file.length() == 0;
		a = new FileOutputStream(file, true);
		if(fresh)
			a.write(String.format(Locale.US, "%010d\n", 0).getBytes());
	}
	catch(IOException e)
	{
	}
}

public void a(TrackPoint p)
{
	try
	{
		a.write(String.format(Locale.US, "%d %.7f %.7f %.1f\n", p.a, p.b, p.c, p.d).getBytes());
	}
	catch(Exception e)
	{
	}
}

public void close()
{
	try
	{
		a.close();
	}
	catch(Exception e)
	{
	}
}
}
