/*
 * Holds the state the main screen's methods share, plus small helpers used everywhere: logging to
 * logcat and log.txt, toasts and dialogs posted to the main thread, US-locale formatting, dp and
 * pixel conversion, stream copying, opening web pages and vibrating. Subclasses fill the fields. T
 * skips the file until D5 is set, while h0 and o post through y2.
 */
package com.cyratia.stracks;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

// The fields of the main screen and the small helpers.
public class sTracksRoot extends Activity
{
static boolean Aa, za, Ba;	// variant flags: full, developer, local
static sTracksRoot x2;		// the running activity
public static String X5;	// Strava address (setting strava_url)

int b4 = 3000, c4 = 2, m2 = 1;	// logo time (ms), logo turns, permission request code
int g8, h8, s2, w2, u, G7, H7, L7, Q4, k8, m8, n8, o8, l8, p8, s8;
int[] H = new int[5];			// button functions, H[1..4]
int[][] D3 = {{0xffd00000, 0xffffffff}, {0xff0000d0, 0xffffffff}};	// colours of track and course
/**
 * y7 means recording, v3 locked, A7 config page open and B7 full screen; P4 is set just before m1
 * finishes the activity.
 */
boolean v3, a4, A7, B7, y7, t, l4, P4;
boolean[] K3 = {true, false, false, true};	// page types present: 0 data, 3 map
String cancel = "Cancel", ok = "OK", q1 = "Waypoint", F1 = "Position", j1 = "Load Track";
String[] A = new String[17];	// value names
{
	A[9] = "Altitude";
	A[15] = "Latitude";
	A[16] = "Longitude";
}
String m_3, Q5, T5, U5, W5, c5, z2, n2, p2, F7, E7, d5, Q6, R6, S6, q2;
long V5, J7, K7, D2, y8, d3;
float I7;
File K5, J5, v5, z5, p5, D5, l5;
Uri A2;
Handler y2;
Timer B2;
BroadcastReceiver G2, F2;
PowerManager.WakeLock b3;
Permissions s;
Assets ia;
StravaClient S5;
/**
 * Set by L1 and cleared by Q0, so it is non-null only while a recording runs.
 */
TrackWriter L5;
List<TrackPoint> A6 = new CopyOnWriteArrayList<>();	// the course
/**
 * Replaced by L1; Y1 appends every fix to it.
 */
List<TrackPoint> B6 = new ArrayList<>();			// the current track
Location C6;	// last fix
long E6;		// recording start
double F6;		// recorded distance (m)
boolean G6;		// watch connected
View S3, Z3, i4, j4;
Button T3, U3, V3;
ImageView W3, X3, m4, n4, o4, ga;
ProgressBar Y3, q4;
LinearLayout h4, k4;
TextView p4;
ImageButton j3;
Pages V4;
MapView R4;

void T(String text)
{
	Log.d("sTracks", text);
	// Before H has chosen the log file, only logcat gets the line. Write errors are dropped, and
	// each call reopens the file in append mode.
	if(D5 == null)
		return;
	try(FileWriter w = new FileWriter(D5, true))
	{
		w.write(text + "\n");
	}
	catch(IOException e)
	{
	}
}

void h0(final String text)
{
	// Posted through y2, so background work such as an upload can show a toast.
	y2.post(() -> Toast.makeText(this, text, Toast.LENGTH_SHORT).show());
}

void p(String title, String text, int icon)
{
	AppDialog w = new AppDialog(this, title);
	w.i = icon;
	w.c1(text);
	w.k1(ok, null);
	w.p1();
}

void o(final String title, final String text)
{
	y2.post(() -> p(title, text, 0));
}

String x(String format, Object... args)
{
	// Locale.US keeps a dot as the decimal mark, so %.6f of 48.1 gives 48.100000 on any device.
	return String.format(Locale.US, format, args);
}

int s0(int dp)
{
	// Rounds to the nearest pixel: at density 1.5, 3 dp is 4.5 + 0.5, which gives 5 px.
	return (int)(dp * getResources().getDisplayMetrics().density + 0.5f);
}

int t0(int px)
{
	// The inverse: at density 2, 7 px is 3.5 + 0.5, which gives 4 dp.
	return (int)(px / getResources().getDisplayMetrics().density + 0.5f);
}

void w0(InputStream in, File file) throws IOException
{
	// Both streams are closed even when the copy fails; an existing file is overwritten.
	try(InputStream i = in; OutputStream out = new FileOutputStream(file))
	{
		i.transferTo(out);
	}
}

void A0(String url)
{
	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
}

void P0(String page)
{
	A0("http://www.app-home.example/sTracks/" + page);
}

void W0(int ms)
{
	((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(ms);
}
}
