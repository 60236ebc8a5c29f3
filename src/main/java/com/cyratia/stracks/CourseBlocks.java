/*
 * Each call copies the first count entries of the shared points buffer into the course list, then
 * calls postInvalidate on a.R4, which may be done from any thread.
 */
package com.cyratia.stracks;

import java.util.Arrays;
import java.util.List;

// Course load: appends each block of points to the course that the map draws.
class CourseBlocks
{
sTracksRoot a;
List<TrackPoint> b;
TrackPoint[] c;

CourseBlocks(sTracksRoot activity, List<TrackPoint> course, TrackPoint[] points)
{
	a = activity;
	b = course;
	c = points;
}

void a(int count)
{
	b.addAll(Arrays.asList(c).subList(0, count));
	a.R4.postInvalidate();
}
}
