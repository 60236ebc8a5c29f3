/*
 * Lists four fixed commands followed by the sorted file names of the folder, and returns the
 * choice to the caller as an intent result. A file row opens a dialog whose seven actions each set
 * the matching extra together with the file's path. Before the list is built, an import path given
 * in the intent is converted into a .trk file in the folder, so the new file already appears in
 * the list.
 */
package com.cyratia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyratia.stracks.Gpx;
import com.cyratia.stracks.TrackPoint;
import com.cyratia.stracks.TrackReader;
import com.cyratia.stracks.TrackWriter;
import com.garmin.fit.Decode;
import com.garmin.fit.MesgBroadcaster;
import com.garmin.fit.RecordMesgListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// The files of a folder (extra_track_folder), and what to do with one.
public class TrackListActivity extends Activity
{
/**
 * These are the dialog labels, and b holds the extra set for the label at the same index, so both
 * arrays must keep the same length and order.
 */
static final String[] a = {"Course", "Resume", "Restore GPS File", "Show Text", "Play", "Upload", "Show Waypoint"};
static final String[] b = {"extra_course", "extra_resume", "extra_gps_file", "extra_txt_file", "extra_play", "extra_track_list_upload", "extra_show_waypoint"};
File c;

@Override
protected void onCreate(Bundle icicle)
{
	super.onCreate(icicle);
	c = new File(getIntent().getStringExtra("extra_track_folder"));
	String path = getIntent().getStringExtra("extra_import_path");
	if(path != null)
		i(new File(path));
	final List<String> rows = new ArrayList<>(Arrays.asList("Courses", "New Waypoint", "Server Login", "Strava Login"));
	String[] files = c.list();
	Arrays.sort(files);
	// The four fixed rows come first, so list row n is file row n - 4.
	rows.addAll(Arrays.asList(files));
	ListView v = new ListView(this);
	v.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
	v.setOnItemClickListener((parent, view, n, id) ->
	{
		// Row 0 opens the sibling folder named Courses, and row 1 asks for a new waypoint. Rows 2
		// and 3 send extra_login as n - 1, which is 1 or 2.
		if(n == 0)
			d(new Intent().putExtra("extra_goto_courses", true).putExtra("extra_file_path", new File(c.getParentFile(), "Courses").getPath()));
		else if(n == 1)
			d(new Intent().putExtra("extra_new_waypoint", true));
		else if(n < 4)
			d(new Intent().putExtra("extra_login", n - 1));
		else
		{
			final String file = new File(c, rows.get(n)).getPath();
			new AlertDialog.Builder(this).setTitle(rows.get(n)).setItems(a, (w, k) -> d(new Intent().putExtra("extra_file_path", file).putExtra(b[k], true))).show();
		}
	});
	setContentView(v);
}

void d(Intent result)
{
	setResult(RESULT_OK, result);
	finish();
}

// imports a .gpx or .fit file as a .trk into the folder
void i(File source)
{
	// Only a trailing .gpx or .fit is replaced, so ride.fit becomes ride.trk. The old .trk is
	// deleted first, because TrackWriter appends and writes its header only to an empty file.
	File trk = new File(c, source.getName().replaceAll("\\.(gpx|fit)$", ".trk"));
	trk.delete();
	final TrackWriter w = new TrackWriter(trk);
	if(source.getName().endsWith(".gpx"))
	{
		Gpx gpx = new Gpx();
		gpx.f(source);
		for(Location l : gpx.a)
			w.a(new TrackPoint(l.getTime(), l.getLatitude(), l.getLongitude(), l.getAltitude()));
	}
	else
	{
		// A semicircle count of 1 << 30 multiplied by this factor gives 90 degrees.
		final double degrees = 180.0 / (1L << 31);	// of a semicircle
		MesgBroadcaster m = new MesgBroadcaster(new Decode());
		m.addListener((RecordMesgListener)r ->
		{
			// Records without a position are skipped, and a missing altitude is stored as 0.
			if(r.getPositionLat() != null && r.getPositionLong() != null)
				w.a(new TrackPoint(r.getTimestamp().getDate().getTime(), r.getPositionLat() * degrees, r.getPositionLong() * degrees, r.getAltitude() == null ? 0 : r.getAltitude()));
		});
		try(InputStream in = new FileInputStream(source))
		{
			m.run(in);
		}
		catch(Exception e)
		{
		}
	}
	w.close();
	// The header was written with a count of 0. This pass reads the points back and writes their
	// real count into it.
	new TrackReader(trk).f();
}
}
