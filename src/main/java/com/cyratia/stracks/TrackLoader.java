/*
 * As v() reads, each point is added to b, and the distance from the previous point is added to f.
 * With a progress bar, an update is posted only when the bytes read reach a new KiB, so a
 * 3000-byte file posts at most three times.
 */
package com.cyratia.stracks;

import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// Reads a track's points and distance; with views, shows the KiB read and "hh:mm h   N m".
class TrackLoader extends TrackReader
{
sTracksRoot a;
ProgressBar g;
TextView h;
List<TrackPoint> b = new ArrayList<>();
double f;	// distance (m)
int k = -1;	// KiB shown

TrackLoader(sTracksRoot activity, File file, ProgressBar progress, TextView text)
{
	super(file);
	a = activity;
	g = progress;
	h = text;
}

@Override
public void a(TrackPoint p)
{
	if(!b.isEmpty())
		f += b.get(b.size() - 1).e(p);
	b.add(p);
	if(g != null && (d >> 10) != k)
	{
		final int kib = k = (int)(d >> 10);
		final long minutes = (p.a - b.get(0).a) / 60000;
		final String text = a.x("%02d:%02d h          %.0f m", minutes / 60, minutes % 60, f);
		a.y2.post(() ->
		{
			g.setProgress(kib);
			h.setText(text);
		});
	}
}
}
