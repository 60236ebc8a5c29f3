/*
 * Reads the track on the Task thread, then posts to a.y2. There the dialog closes, J5 is deleted,
 * and the points go to L1 and then one by one to L5.
 */
package com.cyratia.stracks;

// Resume: reads the track, then it becomes the recording.
class Resume extends Task
{
sTracksInit a;
String b;
TrackLoader c;
AppDialog d;

Resume(sTracksInit activity, String title, TrackLoader loader, AppDialog dialog)
{
	a = activity;
	b = title;
	c = loader;
	d = dialog;
}

@Override
public void a()
{
	c.v();
	a.y2.post(() ->
	{
		d.close();
		if(a.y7)
			a.K1(false);
		a.J5.delete();
		a.L1(c.b, c.f);
		for(TrackPoint p : c.b)
			a.L5.a(p);
		a.T("resumed " + b + ": " + c.b.size() + " points");
	});
}
}
