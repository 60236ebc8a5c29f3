package com.cyratia.stracks;

// Upload client with a progress bar: moves the bar while sending, closes the dialog at the end.
class q_2 extends f0.f_2
{
c0.p_2 a;

q_2(sTracksRoot activity, c0.p_2 dialog)
{
	a = dialog;
}

@Override
protected void b(long sent, long length)
{
	a.x1((int)(sent >> 10), (int)(length >> 10));
}

@Override
public void c()
{
	super.c();
	a.close();
}
}
