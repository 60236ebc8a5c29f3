/*
 * Shared test helpers. start returns an activity whose GPS, receivers and timer are set up, until
 * polls a condition while advancing both the main looper and real time, and fix delivers one
 * location.
 */
package com.cyratia.stracks;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Starts the app as the launcher does, with location granted; waits for its background work.
class Host
{
static sTracksActivity start(boolean landing)
{
	shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
	sTracksActivity a = Robolectric.buildActivity(sTracksActivity.class).setup().get();
	// I6 becomes true once V1 has run; after that the landing page is closed unless the test asks
	// to keep it.
	until(() -> a.I6);
	if(!landing)
		new LandingPage(a, false).run();
	return a;
}

// runs the main looper, 20 ms a step, until done (5 s at most)
static void until(BooleanSupplier done)
{
	for(int i = 0; i < 250 && !done.getAsBoolean(); i++)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		// Also sleeps for real, so threads outside the looper, such as uploads and the timer, get
		// time to run.
		LockSupport.parkNanos(20000000);
	}
	// Fails the test if the condition never held within the 250 steps.
	assertTrue(done.getAsBoolean());
}

// a GPS fix delivered as LocationManager does, a second after the last one
static void fix(sTracksActivity a, double latitude, double longitude)
{
	shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	Location l = new Location(LocationManager.GPS_PROVIDER);
	l.setLatitude(latitude);
	l.setLongitude(longitude);
	l.setTime(System.currentTimeMillis());
	l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
	shadowOf(a.getSystemService(LocationManager.class)).simulateLocation(l);
	// Runs the listener callbacks that the simulated location queued.
	shadowOf(Looper.getMainLooper()).idle();
}
}
