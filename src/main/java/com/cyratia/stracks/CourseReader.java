/*
 * As v() reads each point, the point is appended through the writer and also buffered in the
 * points array. A full array, and the remainder at the end, are handed to CourseBlocks, whose
 * course list is cleared at construction.
 */
package com.cyratia.stracks;

import java.io.File;

// Course load: writes each point to the course file and hands the blocks to CourseBlocks.
class CourseReader extends TrackReader
{
sTracksRoot a;
TrackWriter b;
String g;
CourseBlocks h;
int[] i;
TrackPoint[] j;
int k;

CourseReader(sTracksRoot activity, File file, TrackWriter writer, String title, CourseBlocks handler, int[] counts, TrackPoint[] points)
{
	super(file);
	a = activity;
	b = writer;
	g = title;
	h = handler;
	i = counts;
	j = points;
	h.b.clear();
}

@Override
public void a(TrackPoint p)
{
	b.a(p);
	j[k++] = p;
	if(k == j.length)
		block();
}

@Override
public void v()
{
	super.v();
	block();
	b.close();
	a.T("course " + g + ": " + e + " points");
}

void block()
{
	i[0] = k;
	h.a(k);
	k = 0;
}
}
