/*
 * Casts sTracksRoot.x2 to sTracksInit and calls U1() and then V1().
 */
package com.cyratia.stracks;

// Starts the location updates, the receivers and the timer (each once).
class StartUpdates implements Runnable
{
StartUpdates(Task task)
{
}

public void run()
{
	sTracksInit a = (sTracksInit)sTracksRoot.x2;
	a.U1();
	a.V1();
}
}
