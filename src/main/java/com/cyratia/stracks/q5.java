package com.cyratia.stracks;

// Course load done: closes the progress and redraws the map.
class q5
{
sTracksRoot a;
c0.p_2 b;

q5(sTracksRoot activity, c0.p_2 progress)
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
