/*
 * Parses a GPX document with a pull parser into one Location for each wpt or trkpt element, in
 * document order, and writes single-waypoint GPX files. Text is applied to the most recent point
 * according to the tag just opened, so ele, time and name fill in the altitude, the epoch
 * milliseconds and a name extra.
 */
package com.cyratia.stracks;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

// Its waypoints and track points (name in the extras).
public class Gpx
{
public List<Location> a = new ArrayList<>();

public void f(File file)
{
	try(InputStream in = new FileInputStream(file))
	{
		XmlPullParser p = Xml.newPullParser();
		p.setInput(in, null);
		Location l = null;
		// Every end tag resets tag, so whitespace after </ele> is not read as altitude.
		String tag = "";
		for(int t = p.getEventType(); t != XmlPullParser.END_DOCUMENT; t = p.next())
		{
			if(t == XmlPullParser.START_TAG)
			{
				tag = p.getName();
				if(tag.equals("wpt") || tag.equals("trkpt"))
				{
					l = new Location("gpx");
					l.setLatitude(Double.parseDouble(p.getAttributeValue(null, "lat")));
					l.setLongitude(Double.parseDouble(p.getAttributeValue(null, "lon")));
					a.add(l);
				}
			}
			else if(t == XmlPullParser.TEXT && l != null)
			{
				String v = p.getText().trim();
				if(tag.equals("ele"))
					l.setAltitude(Double.parseDouble(v));
				if(tag.equals("time"))
					l.setTime(Instant.parse(v).toEpochMilli());
				if(tag.equals("name"))
				{
					Bundle b = new Bundle();
					b.putString("name", v);
					l.setExtras(b);
				}
			}
			else
				tag = "";
		}
	}
	catch(Exception e)
	{
	}
}

// the first point, null when none
public Location c()
{
	return a.isEmpty() ? null : a.get(0);
}

// writes one waypoint
public static void g(File file, Location l, String name) throws IOException
{
	try(FileWriter w = new FileWriter(file))
	{
		// Locale.US keeps a decimal point whatever the device locale. The name is HTML-escaped so
		// that characters such as < and & remain valid XML.
		w.write(String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gpx version=\"1.1\" creator=\"sTracks\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n"
			+ "<wpt lat=\"%.7f\" lon=\"%.7f\"><ele>%.1f</ele><name>%s</name></wpt>\n</gpx>\n", l.getLatitude(), l.getLongitude(), l.getAltitude(), TextUtils.htmlEncode(name)));
	}
}
}
