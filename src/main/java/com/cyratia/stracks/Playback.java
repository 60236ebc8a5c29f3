/*
 * On click, reads the speed factor, the accuracy and the start distance from the fields. Then, on
 * a Task thread, it loads the whole track and registers a test GPS provider. Points before the
 * start distance are passed over but still add to the distance. Each later point waits its
 * recorded gap divided by the speed factor and is then set as the provider's location.
 */
package com.cyratia.stracks;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.File;

// Play: the track's points as mock locations of the GPS provider, in their own time.
class Playback implements View.OnClickListener
{
sTracksRoot a;
EditText b, c, d;	// speed factor, GPS accuracy, start distance
CheckBox e;			// skip breaks
String f;

Playback(sTracksRoot activity, EditText speed, EditText accuracy, EditText start, CheckBox skip, String path)
{
	a = activity;
	b = speed;
	c = accuracy;
	d = start;
	e = skip;
	f = path;
}

public void onClick(View v)
{
	// The fields are parsed on the clicking thread, so text that is not a number throws here,
	// before any worker starts.
	final double speed = Double.parseDouble(b.getText().toString());
	final float accuracy = Float.parseFloat(c.getText().toString());
	final double start = Double.parseDouble(d.getText().toString());
	final boolean skip = e.isChecked();
	final TrackLoader track = new TrackLoader(a, new File(f), null, null);
	new Task()
	{
		@Override
		public void a()
		{
			track.v();
			LocationManager lm = (LocationManager)a.getSystemService(Context.LOCATION_SERVICE);
			String gps = LocationManager.GPS_PROVIDER;
			lm.addTestProvider(gps, false, true, false, false, true, true, true, 1, 1);
			lm.setTestProviderEnabled(gps, true);
			a.T("play " + f);
			double distance = 0;
			TrackPoint last = null;
			for(TrackPoint p : track.b)
			{
				distance += last == null ? 0 : last.e(p);
				if(distance < start)
				{
					last = p;
					continue;
				}
				long gap = last == null ? 0 : p.a - last.a;
				// With skip set, a 5-minute pause is cut to 60 s, which at speed 2 becomes a sleep
				// of 30 s.
				if(skip && gap > 60000)
					gap = 60000;
				try
				{
					Thread.sleep((long)(gap / speed));
				}
				catch(InterruptedException x)
				{
				}
				Location l = new Location(gps);
				l.setLatitude(p.b);
				l.setLongitude(p.c);
				l.setAltitude(p.d);
				l.setAccuracy(accuracy);
				// The current wall and elapsed times are used, not the recorded ones, so each fix
				// reads as fresh.
				l.setTime(System.currentTimeMillis());
				l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
				lm.setTestProviderLocation(gps, l);
				last = p;
			}
		}
	}.c();
}
}
