/*
 * Tests the paths through the track list: importing FIT and GPX files into .trk, and the actions
 * whose results come back under request 9002 or 9008. These actions load a course, resume,
 * restore, play, show text or open the courses folder. The helper track builds a .trk, and result
 * builds the answer the list would give. MockLocations lets the app's mock locations reach its own
 * GPS listener.
 */
package com.cyratia.stracks;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.ListView;

import com.cyratia.activity.TrackListActivity;
import com.garmin.fit.DateTime;
import com.garmin.fit.Fit;
import com.garmin.fit.FileEncoder;
import com.garmin.fit.RecordMesg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrackListTest
{
// a .trk of n points, 110 m and a second apart
static File track(File folder, int n)
{
	File f = new File(folder, "t.trk");
	f.delete();
	TrackWriter w = new TrackWriter(f);
	for(int i = 0; i < n; i++)
		w.a(new TrackPoint(1000L * i, 48 + i / 1000.0, 11, 500));
	w.close();
	return f;
}

static Intent result(File f, String action)
{
	// The list answers with the file path and one true flag that names the action.
	return new Intent().putExtra("extra_file_path", f.getPath()).putExtra(action, true);
}

@Test
public void trackListImportsAFitFileAndReturnsTheChosenAction() throws Exception
{
	File folder = RuntimeEnvironment.getApplication().getFilesDir(), fit = new File(folder, "ride.fit");
	FileEncoder e = new FileEncoder(fit, Fit.ProtocolVersion.V2_0);
	RecordMesg r = new RecordMesg();
	r.setTimestamp(new DateTime(new Date(1700000000000L)));
	r.setPositionLat(572662306);	// 48 degrees
	r.setPositionLong(131235112);	// 11 degrees
	r.setAltitude(500f);
	e.write(r);
	e.close();
	// extra_import_path makes the list convert the FIT file into ride.trk, next to it, at startup.
	Intent start = new Intent().putExtra("extra_track_folder", folder.getPath()).putExtra("extra_import_path", fit.getPath());
	TrackListActivity t = Robolectric.buildActivity(TrackListActivity.class, start).setup().get();
	// A .trk is a ten-digit point count, then one line per point: time in ms, latitude and
	// longitude with seven decimals, and altitude.
	assertTrue(Files.readString(new File(folder, "ride.trk").toPath()).matches("0000000001\n1700000000000 48\\.0000000 11\\.0000000 500\\.0\n"));
	ListView list = (ListView)((android.view.ViewGroup)t.findViewById(android.R.id.content)).getChildAt(0);
	shadowOf(list).performItemClick(list.getAdapter().getCount() - 1);
	// The imported track is the list's last row, and item 1 of its menu is resume.
	shadowOf((AlertDialog)ShadowDialog.getLatestDialog()).clickOnItem(1);
	Intent i = shadowOf(t).getResultIntent();
	assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
	assertTrue(i.getBooleanExtra("extra_resume", false));
	assertTrue(i.getStringExtra("extra_file_path").endsWith("ride.trk"));
}

static final String GPX = "<gpx><trk><trkseg><trkpt lat=\"48.1\" lon=\"11.5\"><ele>520</ele><time>2024-05-01T10:00:00Z</time></trkpt></trkseg></trk></gpx>";

// the app opened with the file at uri, and the .trk that the track list made of it
static String imported(Uri uri, String trk) throws Exception
{
	shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
	sTracksActivity a = Robolectric.buildActivity(sTracksActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
	// Opening a file makes the app start the track list, which imports the file into the Tracks
	// folder when it is built.
	Host.until(() -> shadowOf(a).peekNextStartedActivity() != null);
	Robolectric.buildActivity(TrackListActivity.class, shadowOf(a).getNextStartedActivity()).setup();
	return Files.readString(new File(a.v5, trk).toPath());
}

@Test
public void aGpxFileOpenedWithTheAppIsImportedAsATrack() throws Exception
{
	File gpx = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk.gpx");
	Files.writeString(gpx.toPath(), GPX);
	String trk = "0000000001\n1714557600000 48.1000000 11.5000000 520.0\n";
	assertEquals(trk, imported(Uri.fromFile(gpx), "walk.trk"));
	// a shared item whose provider gives no name and size keeps the name in its path
	Uri item = Uri.parse("content://files/run.gpx");
	shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(item, new ByteArrayInputStream(GPX.getBytes()));
	assertEquals(trk, imported(item, "run.trk"));
}

@Test
public void aCourseLoadsIntoTheMapAndItsFile()
{
	sTracksActivity a = Host.start(false);
	a.onActivityResult(9002, Activity.RESULT_OK, result(track(a.v5, 1500), "extra_course"));
	// Loading a course switches to the map page and fills A6, and K5 must hold the same 1500
	// points.
	Host.until(() -> a.V4.l() == 1 && a.A6.size() == 1500);
	assertEquals(1500, new TrackLoader(a, a.K5, null, null) {{ v(); }}.b.size());
	// A second course replaces the first instead of adding to it.
	a.onActivityResult(9002, Activity.RESULT_OK, result(track(a.v5, 3), "extra_course"));
	Host.until(() -> a.A6.size() == 3);
}

@Test
public void resumeMakesTheTrackTheRecording()
{
	sTracksActivity a = Host.start(false);
	a.onActivityResult(9002, Activity.RESULT_OK, result(track(a.v5, 3), "extra_resume"));
	Host.until(() -> a.y7 && a.B6.size() == 3);
	// Three points 111 m apart give 222 m, and the next fix becomes the fourth point in
	// current.trk.
	assertEquals(222, (int)a.F6);
	Host.fix(a, 48.003, 11);
	assertEquals(4, new TrackLoader(a, a.J5, null, null) {{ v(); }}.b.size());
}

@Test
public void aRestoredGpsFileGoesOnRecordingAfterTheRestart()
{
	sTracksActivity a = Host.start(false);
	a.onActivityResult(9002, Activity.RESULT_OK, result(track(a.v5, 2), "extra_gps_file"));
	// Restoring brings up a new activity instance, seen as x2 changing, and that instance goes on
	// recording the two points.
	Host.until(() -> sTracksRoot.x2 != a);
	sTracksInit b = (sTracksInit)sTracksRoot.x2;
	Host.until(() -> b.y7 && b.B6.size() == 2);
}

@Test
public void showTextAndGotoCourses() throws Exception
{
	sTracksActivity a = Host.start(false);
	// extra_txt_file shows the file's text in a dialog titled with the file's name.
	a.onActivityResult(9002, Activity.RESULT_OK, result(track(a.v5, 1), "extra_txt_file"));
	assertEquals("t.trk", shadowOf((AlertDialog)ShadowDialog.getLatestDialog()).getTitle().toString());
	// Under 9008, extra_goto_courses reopens the list on the returned path.
	a.onActivityResult(9008, Activity.RESULT_OK, new Intent().putExtra("extra_goto_courses", true).putExtra("extra_file_path", "/c"));
	Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
	assertEquals("/c", i.getStringExtra("extra_track_folder"));
}

// the system's mock locations: a test provider's location goes to the listeners
@Implements(LocationManager.class)
public static class MockLocations extends ShadowLocationManager
{
	@Implementation
	protected void setTestProviderLocation(String provider, Location l)
	{
		// Hands the location to the simulated listeners, as the system does for a test provider.
		simulateLocation(l);
	}
}

@Test
@Config(shadows = MockLocations.class)
public void playSendsThePointsAsMockLocations()
{
	sTracksActivity a = Host.start(false);
	a.onActivityResult(9002, Activity.RESULT_OK, result(track(a.v5, 3), "extra_play"));
	AlertDialog d = (AlertDialog)ShadowDialog.getLatestDialog();
	// Confirming the play dialog starts sending the points; the first arrives with accuracy 5 at
	// latitude 48.
	d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	Host.until(() -> a.C6 != null && a.C6.getAccuracy() == 5f && a.C6.getLatitude() == 48);
}
}
