/*
 * Drives the activity through onActivityResult with hand-built intents under Robolectric, then
 * checks the dialogs it opens, the files it writes and the values it keeps.
 */
package com.cyratia.stracks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WaypointTest
{
@Test
public void newWaypointDialogSavesTheGpxAndThePhoto() throws Exception
{
	sTracksActivity a = Host.start(false);
	Host.fix(a, 48.5, 11.25);
	// The photo must exist before the dialog opens, since saving is expected to leave it as
	// Hut.jpg beside Hut.gpx.
	Files.write(new File(a.z5, "waypoint.jpg").toPath(), new byte[]{1});
	a.onActivityResult(9004, Activity.RESULT_OK, new Intent().putExtra("extra_new_waypoint", true));
	AlertDialog d = (AlertDialog)ShadowDialog.getLatestDialog();
	// The field is expected to show the latitude 48.5 passed to Host.fix, written with six
	// decimals.
	assertEquals("48.500000", ((EditText)d.findViewById(0x7f0700a6)).getText().toString());
	// The neutral button must start a camera capture yet leave the dialog open, so a name can
	// still be typed.
	d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
	assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
	assertTrue(d.isShowing());
	((EditText)d.findViewById(0x7f0700a8)).setText("Hut");
	d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	assertFalse(d.isShowing());
	assertTrue(new File(a.z5, "Hut.jpg").isFile());
	Gpx gpx = new Gpx();
	gpx.f(new File(a.z5, "Hut.gpx"));
	// Parsing the saved GPX back checks that the fix longitude 11.25 was written, not only the
	// name.
	assertEquals(11.25, gpx.c().getLongitude(), 1e-9);
	assertEquals("Hut", Waypoints.name(a.M5.c));
}

@Test
public void showWaypointCentresTheMapOnItAndCancelCloses() throws Exception
{
	sTracksActivity a = Host.start(false);
	File f = new File(a.z5, "Peak.gpx");
	Files.writeString(f.toPath(), "<gpx><wpt lat=\"47.42\" lon=\"10.98\"><ele>2962</ele><name>Peak</name></wpt></gpx>");
	// With extra_show_waypoint and a file path, the same request code shows the stored waypoint
	// instead of creating one.
	a.onActivityResult(9004, Activity.RESULT_OK, new Intent().putExtra("extra_file_path", f.getPath()).putExtra("extra_show_waypoint", true));
	assertEquals(1, a.V4.l());
	assertEquals(15, a.R4.a);
	assertEquals(47.42, a.R4.c, 1e-9);
	assertEquals("Peak", Waypoints.name(a.M5.c));
	// Selecting the waypoint named Home should open a dialog titled Home Position, which the
	// negative button then closes.
	a.onActivityResult(9003, Activity.RESULT_OK, new Intent().putExtra("waypoint_name", "Home").putExtra("waypoint_selected", true));
	AlertDialog d = (AlertDialog)ShadowDialog.getLatestDialog();
	assertEquals("Home Position", shadowOf(d).getTitle().toString());
	d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
	assertFalse(d.isShowing());
}

@Test
public void colourPairIsStoredAndAZeroColourIsDropped()
{
	sTracksActivity a = Host.start(false);
	a.onActivityResult(9001, Activity.RESULT_OK, new Intent().putExtra("color1", 0xff00ff00).putExtra("color2", 0xff004000).putExtra("param1", 1));
	a.onActivityResult(9001, Activity.RESULT_OK, new Intent().putExtra("color1", 0).putExtra("color2", 1).putExtra("param1", 0));
	a.W1();
	// The first pair was never sent in this test, so it is expected to be present already; the
	// pair sent with param1 1 follows it, and the pair with color1 0 is absent.
	assertArrayEquals(new int[][]{{0xffd00000, 0xffffffff}, {0xff00ff00, 0xff004000}}, a.D3);
}
}
