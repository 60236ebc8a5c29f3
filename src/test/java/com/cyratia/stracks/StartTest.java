/*
 * Checks the app's start: the landing page and its buttons, the location permission request, the
 * toolbar buttons and menu, and that the wake lock, receivers and log follow the activity's
 * lifecycle.
 */
package com.cyratia.stracks;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyratia.activity.TrackListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
@Test
public void landingPageRunsThenATouchClosesIt()
{
	sTracksActivity a = Host.start(true);
	assertEquals("Version 1.00 L", ((TextView)a.findViewById(0x7f0701aa)).getText().toString());
	assertEquals("sTracks", ((TextView)a.findViewById(0x7f07012a)).getText().toString());
	// The touch is sent only once U3 shows, after the landing page has run.
	Host.until(() -> a.U3.getVisibility() == View.VISIBLE);
	long t = SystemClock.uptimeMillis();
	a.S3.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	assertEquals(View.GONE, a.S3.getVisibility());
	// Closing the landing page leaves exactly one GPS request, since U1 guards against a second.
	assertEquals(1, shadowOf((LocationManager)a.getSystemService(LocationManager.class)).getLocationRequests(LocationManager.GPS_PROVIDER).size());
}

@Test
public void locationStartsOnceThePermissionIsGranted()
{
	// Built without granting location, so the activity has to ask for it.
	sTracksActivity a = Robolectric.buildActivity(sTracksActivity.class).setup().get();
	String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
	assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, asked);
	// Request code 1 is m2; a denial must leave U1 unrun and show a dialog that explains why.
	a.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
	assertFalse(a.H6);
	assertTrue(shadowOf((AlertDialog)ShadowDialog.getLatestDialog()).getMessage().toString().endsWith("needs permission to access your location."));
	shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
	a.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
	// Granting the permission afterwards runs both U1 and V1.
	assertTrue(a.H6 && a.I6);
}

@Test
public void landingButtonsOpenHomeHelpAndLog()
{
	sTracksActivity a = Host.start(true);
	a.T3.performClick();
	assertEquals("http://www.app-home.example/sTracks", shadowOf(a).getNextStartedActivity().getDataString());
	a.U3.performClick();
	assertEquals("http://www.app-home.example/sTracks/index.html", shadowOf(a).getNextStartedActivity().getDataString());
	// V3 opens log.txt through M0, and the onCreate entry shows that T wrote to it.
	a.V3.performClick();
	AlertDialog d = (AlertDialog)ShadowDialog.getLatestDialog();
	assertEquals("log.txt", shadowOf(d).getTitle().toString());
	assertTrue(((TextView)((ScrollView)shadowOf(d).getView()).getChildAt(0)).getText().toString().contains("onCreate: t = "));
}

@Test
public void toolbarTapsRunTheirButtonsAndTheMenuOpensTheTracks()
{
	sTracksActivity a = Host.start(false);
	// Title tap is button 1, by default Next Page; long tap is button 2, Start/Stop, which also
	// vibrates for 50 ms.
	a.p4.performClick();
	assertEquals(1, a.V4.l());
	a.p4.performLongClick();
	assertTrue(a.y7);
	assertEquals(50, shadowOf(a.getSystemService(android.os.Vibrator.class)).getMilliseconds());
	// A long press on j3 opens no dialog; a short press opens the menu, whose first item lists the
	// Tracks folder.
	a.j3.performLongClick();
	assertNull(ShadowDialog.getLatestDialog());
	a.j3.performClick();
	AlertDialog d = (AlertDialog)ShadowDialog.getLatestDialog();
	shadowOf(d).clickOnItem(0);
	Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
	assertEquals(TrackListActivity.class.getName(), i.getComponent().getClassName());
	assertEquals(a.v5.getPath(), i.getStringExtra("extra_track_folder"));
	// With the config page open, the title tap opens its help page instead of running a button
	// function.
	a.J(false);
	a.p4.performClick();
	assertEquals("http://www.app-home.example/sTracks/config_page.html", shadowOf(a).getNextStartedActivity().getDataString());
}

@Test
public void wakeLockIsHeldWhileResumedAndStopAndDestroyCleanUp() throws Exception
{
	shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
	ActivityController<sTracksActivity> c = Robolectric.buildActivity(sTracksActivity.class).setup();
	sTracksActivity a = c.get();
	Host.until(() -> a.I6);
	assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	// Pausing releases the wake lock that was held while resumed.
	c.pause();
	assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	c.stop();
	// Stopping appends the map statistics to log.txt.
	assertTrue(new String(java.nio.file.Files.readAllBytes(a.D5.toPath())).contains("MapView Statistics\ndraws "));
	c.destroy();
	// After destroy, no receiver is left registered.
	assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
}
}
