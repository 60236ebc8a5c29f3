/*
 * Drives a started main screen with volume keys, the back key, toolbar taps, GPS fixes and watch
 * broadcasts. Each test checks the flags, views, saved settings and files these leave behind.
 */
package com.cyratia.stracks;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ButtonsTest
{
/**
 * A run of downs before the up stands for holding the key; the tests expect three downs to count
 * as a long press.
 */
static void key(sTracksActivity a, int code, int downs)
{
	for(int i = 0; i < downs; i++)
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
	a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
}

@Test
public void volumeKeysRunTheirButtonsAndVolumeDownUnlocks()
{
	sTracksActivity a = Host.start(false);
	// Volume Up is button 3, by default Waypoint, which only toasts when there is no fix.
	key(a, KeyEvent.KEYCODE_VOLUME_UP, 1);
	Host.until(() -> "No GPS position".equals(ShadowToast.getTextOfLatestToast()));
	key(a, KeyEvent.KEYCODE_VOLUME_UP, 3);
	Host.until(() -> "Volume Up: Long".equals(ShadowToast.getTextOfLatestToast()));
	// Volume Down is button 4, by default Lock; while locked, a title tap must leave the page
	// unchanged.
	key(a, KeyEvent.KEYCODE_VOLUME_DOWN, 1);
	assertTrue(a.v3);
	assertEquals(View.VISIBLE, a.i4.getVisibility());
	a.p4.performClick();
	assertEquals(0, a.V4.l());
	key(a, KeyEvent.KEYCODE_VOLUME_DOWN, 1);
	assertFalse(a.v3);
	// With function 16, None, Volume Up must do nothing, and g8 must stay 0.
	a.H[3] = 16;
	key(a, KeyEvent.KEYCODE_VOLUME_UP, 1);
	assertEquals(0, a.g8);
}

@Test
public void backClosesLandingConfigAndFullScreenThenMovesBackOrEnds()
{
	sTracksActivity a = Host.start(true);
	a.onBackPressed();
	a.onBackPressed();
	Host.until(() -> a.S3.getVisibility() == View.GONE);
	a.J(false);
	((android.view.ViewGroup)a.findViewById(R.id.config)).getChildAt(0).performClick();
	a.onBackPressed();
	assertFalse(a.A7);
	// One tap stepped button 1 from its default 3 to 4, and closing the page with back saved it.
	assertEquals(4, a.getSharedPreferences("sTracksPrefsFile", 0).getInt("button1", 0));
	a.Q(true);
	assertEquals(View.GONE, a.k4.getVisibility());
	a.onBackPressed();
	assertEquals(View.VISIBLE, a.k4.getVisibility());
	a.K1(true);
	// Back while recording moves the task back; once the recording has stopped, back finishes the
	// activity with P4 set.
	a.onBackPressed();
	assertTrue(shadowOf(a).isTaskMovedToBack() && !a.isFinishing());
	a.K1(false);
	a.onBackPressed();
	assertTrue(a.isFinishing() && a.P4);
}

@Test
public void recordingWritesTheFixesAndGoesOnAfterARestart() throws Exception
{
	sTracksActivity a = Host.start(false);
	a.p4.performLongClick();
	Host.fix(a, 48.0, 11.0);
	Host.fix(a, 48.001, 11.0);
	// 0.001 degree of latitude is about 111 m.
	assertEquals(111, (int)a.F6);
	assertEquals(View.VISIBLE, a.q4.getVisibility());
	// A second activity finds the current.trk the first one left and carries on recording its two
	// points.
	sTracksActivity b = Host.start(false);
	assertTrue(b.y7);
	assertEquals(2, b.B6.size());
	b.p4.performLongClick();
	assertFalse(b.J5.exists());
	File[] tracks = b.v5.listFiles();
	assertEquals(1, tracks.length);
	assertTrue(tracks[0].getName().matches("\\d{4}(-\\d\\d){5}\\.trk"));
	// The first line of a .trk holds the point count.
	assertTrue(Files.readString(tracks[0].toPath()).startsWith("0000000002\n"));
}

@Test
public void watchStartsAndStopsTheRecordingAndTheDimOverlayComesAfterAMinute()
{
	sTracksActivity a = Host.start(false);
	for(String command : new String[]{"connected", "start"})
		a.sendBroadcast(new Intent("com.cyratia.stracks.DATA").putExtra("command", command));
	Host.until(() -> a.y7 && a.u0());
	// Moves the last activity time back 61 s, so the next timer tick shows the dim overlay.
	a.d3 -= 61000;
	Host.until(() -> a.j4.getVisibility() == View.VISIBLE);
	a.sendBroadcast(new Intent("com.cyratia.stracks.DATA").putExtra("command", "stop"));
	Host.until(() -> !a.y7);
	a.finish();
	a.onDestroy();
	Intent told = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(3);
	assertEquals("disconnect", told.getStringExtra("command"));
}
}
