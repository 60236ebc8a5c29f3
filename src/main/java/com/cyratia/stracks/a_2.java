package com.cyratia.stracks;

// Starts the location updates, the receivers and the timer (each once).
class a_2 implements Runnable
{
a_2(g0.b_2 task)
{
}

public void run()
{
	sTracksInit a = (sTracksInit)sTracksRoot.x2;
	a.U1();
	a.V1();
}
}
