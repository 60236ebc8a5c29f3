package com.cyratia.stracks;

// Resume: reads the track, then it becomes the recording.
class n5 extends g0.b_2
{
sTracksInit a;
String b;
m5 c;
c0.c_2 d;

n5(sTracksInit activity, String title, m5 loader, c0.c_2 dialog)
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
		for(x.i_2 p : c.b)
			a.L5.a(p);
		a.T("resumed " + b + ": " + c.b.size() + " points");
	});
}
}
