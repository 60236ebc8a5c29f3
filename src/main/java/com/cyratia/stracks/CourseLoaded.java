/*
 * c() closes the progress dialog and then calls postInvalidate on a.R4.
 */
package com.cyratia.stracks;

// Course load done: closes the progress and redraws the map.
class CourseLoaded
{
sTracksRoot a;
ProgressDialog b;

CourseLoaded(sTracksRoot activity, ProgressDialog progress)
{
	a = activity;
	b = progress;
}

void c()
{
	b.close();
	a.R4.postInvalidate();
}
}
