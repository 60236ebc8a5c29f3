package com.cyratia.stracks;

import java.util.Arrays;
import java.util.List;

// Course load: appends each block of points to the course that the map draws.
class o5
{
sTracksRoot a;
List<x.i_2> b;
x.i_2[] c;

o5(sTracksRoot activity, List<x.i_2> course, x.i_2[] points)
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
