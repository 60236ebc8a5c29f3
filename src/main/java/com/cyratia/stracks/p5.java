package com.cyratia.stracks;

import java.io.File;

// Course load: writes each point to the course file and hands the blocks to o5.
class p5 extends x.j_2
{
sTracksRoot a;
x.k_2 b;
String g;
o5 h;
int[] i;
x.i_2[] j;
int k;

p5(sTracksRoot activity, File file, x.k_2 writer, String title, o5 handler, int[] counts, x.i_2[] points)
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
public void a(x.i_2 p)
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
