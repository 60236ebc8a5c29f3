/*
 * Draws the course, the track and the waypoints as lines and dots on a plain canvas, placing each
 * coordinate by a Web-Mercator projection around a centre. Every draw reads the point lists and
 * the waypoints from the context, cast to sTracksInit, so callers only need postInvalidate after
 * changing them.
 */
package com.cyratia.stracks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

// The map: track, course and waypoints around the centre, in Web-Mercator at the zoom level. No tiles.
public class MapView extends View
{
int a = 14, b;			// zoom, draws
double c, d;			// centre latitude, longitude
boolean e;				// centre set
Paint f = new Paint(Paint.ANTI_ALIAS_FLAG);

public MapView(Context context, AttributeSet attrs)
{
	super(context, attrs);
	f.setStrokeCap(Paint.Cap.ROUND);
}

void e0(int zoom)
{
	a = zoom;
}

void c(double latitude, double longitude)
{
	c = latitude;
	d = longitude;
	e = true;
}

String B()
{
	return "draws " + b + ", zoom " + a + ", points " + ((sTracksRoot)getContext()).B6.size();
}

// Web-Mercator pixels at the zoom level, relative to the centre of the view
float X(double longitude)
{
	// One world width is 256 << a pixels. At zoom 14, a point one degree east of the centre lies
	// 4194304 / 360, about 11651 px, to the right.
	return (float)((longitude - d) / 360 * (256 << a)) + getWidth() / 2f;
}

float Y(double latitude)
{
	return (float)((Z(c) - Z(latitude)) * (256 << a)) + getHeight() / 2f;
}

static double Z(double latitude)
{
	double r = Math.toRadians(latitude);
	// This is the Mercator y as a fraction of the world height. Y() subtracts it from the centre's
	// value so that north is drawn upward.
	return Math.log(Math.tan(r) + 1 / Math.cos(r)) / (2 * Math.PI);
}

@Override
protected void onDraw(Canvas canvas)
{
	b++;
	sTracksInit s = (sTracksInit)getContext();
	// c() sets e, so this happens once, and later points do not move the centre.
	if(!e && !s.B6.isEmpty())
		c(s.B6.get(s.B6.size() - 1).b, s.B6.get(s.B6.size() - 1).c);
	line(canvas, s.A6, s.D3[1]);
	line(canvas, s.B6, s.D3[0]);
	for(Location l : s.M5.b)
	{
		f.setColor(l == s.M5.c ? 0xffff8000 : 0xff008000);
		canvas.drawCircle(X(l.getLongitude()), Y(l.getLatitude()), 12, f);
	}
}

// a line in the colour pair: outer colour, then the inner one
void line(Canvas canvas, List<TrackPoint> points, int[] colours)
{
	// The wide outer stroke is drawn first so the narrow inner one lies on top. A list with fewer
	// than two points draws nothing.
	for(int k = 0; k < 2; k++)
	{
		f.setColor(colours[k]);
		f.setStrokeWidth(k == 0 ? 10 : 4);
		for(int i = 1; i < points.size(); i++)
			canvas.drawLine(X(points.get(i - 1).c), Y(points.get(i - 1).b), X(points.get(i).c), Y(points.get(i).b), f);
	}
}
}
