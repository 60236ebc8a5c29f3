/*
 * Drives the main screen. H sets up the folders, W1 loads the settings, U1 starts GPS and resumes
 * an unfinished recording, and V1 hooks up the battery receiver, the watch receiver and a
 * one-second timer. Each fix goes through Y1, which extends B6; while y7 is set, Y1 also adds the
 * step to F6 and writes the point through L5 into J5. K1 and L1 start, stop and resume that
 * recording, and a stop moves J5 into the Tracks folder. S redraws the toolbar, data page and map
 * from these shared fields after almost every change, and U1, K1 and T need the files H sets.
 */
package com.cyratia.stracks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyratia.activity.TrackListActivity;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

// The main screen's methods that sTracksActivity calls.
public class sTracksInit extends sTracksRoot
{
/**
 * Indexed by the function numbers kept in H; the value 16 means no function and is shown as None
 * instead of being looked up here.
 */
static final String[] J6 = {"Start/Stop", "Waypoint", "Lock", "Next Page", "Full Screen"};	// button functions
boolean H6, I6;	// U1, V1 done
Menus Z4 = new Menus(this);
Waypoints M5 = new Waypoints(this);

/**
 * Runs after setContentView, so V4 and R4 are set before S, U or any button function uses them.
 */
@Override
public void onContentChanged()
{
	super.onContentChanged();
	V4 = findViewById(com.cyratia.stracks.R.id.pages);
	R4 = findViewById(com.cyratia.stracks.R.id.map);
}

SharedPreferences O1()
{
	return getSharedPreferences("sTracksPrefsFile", MODE_PRIVATE);
}

// the app's folders
void H(String name)
{
	File f = getExternalFilesDir(null);
	File d = new File(f == null ? getFilesDir() : f, name);
	v5 = new File(d, "Tracks");
	z5 = new File(d, "Waypoints");
	p5 = new File(d, "Import");
	K5 = new File(d, "Courses/course.trk");
	J5 = new File(d, "current.trk");
	D5 = new File(d, "log.txt");
	// A second external files folder, such as removable storage, goes into l5; with only one
	// folder, l5 is null.
	File[] e = getExternalFilesDirs(null);
	l5 = e.length > 1 ? e[1] : null;
	v5.mkdirs();
	z5.mkdirs();
	p5.mkdirs();
	K5.getParentFile().mkdirs();
}

// reads the settings
void W1()
{
	SharedPreferences M = O1();
	// Defaults by button number, as indexes into J6: 1 Next Page, 2 Start/Stop, 3 Waypoint, 4
	// Lock; slot 0 is never read.
	int[] functions = {0, 3, 0, 1, 2};
	for(int i = 1; i < 5; i++)
		H[i] = M.getInt("button" + i, functions[i]);
	m_3 = M.getString("server_host", "localhost");
	Q5 = M.getString("user_name", "");
	T5 = M.getString("strava_access_token", "");
	U5 = M.getString("strava_refresh_token", "");
	V5 = M.getLong("strava_expires_at", 0);
	W5 = M.getString("strava_user", "");
	X5 = M.getString("strava_url", "https://www.strava.com");
	// Keys color0 to color3 map onto D3 as [i / 2][i % 2], so color3 is D3[1][1]; a missing key
	// keeps the built-in colour.
	for(int i = 0; i < 4; i++)
		D3[i / 2][i % 2] = M.getInt("color" + i, D3[i / 2][i % 2]);
	q2 = Locale.getDefault().getDisplayLanguage();
	w2 = M.getInt("unit_system", 0);
	s2 = M.getInt("dialog_style", 0);
}

// toolbar, data page and map
void S()
{
	long now = System.currentTimeMillis();
	String title = d5;
	// While recording, the title shows elapsed time and distance: 125 minutes and 2345.6 m give
	// 02:05 h  2346 m.
	if(y7)
	{
		long minutes = (now - E6) / 60000;
		title = x("%02d:%02d h  %.0f m", minutes / 60, minutes % 60, F6);
	}
	p4.setText(title);
	// The fix icon shows only while the last fix is under 10 s old; the one-second timer calls S,
	// so the icon hides on its own.
	m4.setVisibility(C6 != null && now - C6.getTime() < 10000 ? View.VISIBLE : View.GONE);
	q4.setVisibility(y7 ? View.VISIBLE : View.GONE);
	if(C6 != null)
		((TextView)V4.getChildAt(0)).setText(x("%s  %.6f\n%s  %.6f\n%s  %.0f m", A[15], C6.getLatitude(), A[16], C6.getLongitude(), A[9], C6.getAltitude()));
	R4.postInvalidate();
}

void R1()
{
	p4.setBackgroundColor(l4 ? 0xff606060 : 0);
}

// runs the function of button 6 to 9
void q(int button)
{
	// Buttons 6 to 9 read H[1] to H[4], and 16 matches no case, so it does nothing. With the
	// defaults, q(8) reads H[3] = 1 and sets a waypoint named by q1.
	switch(H[button - 5])
	{
		case 0:
			K1(!y7);
			break;
		case 1:
			E0(q1, true);
			break;
		case 2:
			y0(true);
			break;
		case 3:
			V4.C(V4.l() + 1, true);
			break;
		case 4:
			Q(!B7);
			break;
	}
}

// starts or stops the recording; a stopped one goes to the tracks folder
void K1(boolean start)
{
	if(start)
	{
		L1(new ArrayList<>(), 0);
		return;
	}
	// The writer is closed first, before J5 is read and renamed, so the file that lands in the
	// Tracks folder is complete.
	Q0();
	new TrackReader(J5).f();
	J5.renameTo(new File(v5, new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date()) + ".trk"));
	S();
}

// goes on recording the track whose points stand in J5
void L1(List<TrackPoint> points, double distance)
{
	B6 = points;
	F6 = distance;
	// A resumed track keeps its first point's time as the start, so the title's elapsed time
	// covers the whole track.
	E6 = points.isEmpty() ? System.currentTimeMillis() : points.get(0).a;
	L5 = new TrackWriter(J5);
	y7 = true;
	S();
}

void Q0()
{
	if(L5 != null)
		L5.close();
	L5 = null;
	y7 = false;
}

// location updates; a recording left in J5 goes on
void U1()
{
	if(H6)
		return;
	H6 = true;
	// A current.trk that still exists means a recording never stopped, so its points and distance
	// are loaded and the recording goes on.
	if(J5.exists())
	{
		TrackLoader r = new TrackLoader(this, J5, null, null);
		r.v();
		L1(r.b, r.f);
	}
	((LocationManager)getSystemService(LOCATION_SERVICE)).requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this::Y1);
	S();
}

// a new fix
void Y1(Location l)
{
	C6 = l;
	TrackPoint p = new TrackPoint(l.getTime(), l.getLatitude(), l.getLongitude(), l.getAltitude());
	// Only a recording adds distance and writes to the file, and the step from the last point is
	// added first. For example, going from latitude 48.0 to 48.001 adds about 111 m.
	if(y7)
	{
		if(!B6.isEmpty())
			F6 += B6.get(B6.size() - 1).e(p);
		L5.a(p);
	}
	// B6 grows with every fix, recording or not; K1 gives it a fresh list when a recording starts.
	B6.add(p);
	S();
}

// battery and watch receivers, timer
void V1()
{
	if(I6)
		return;
	I6 = true;
	G2 = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context c, Intent i)
		{
			o4.setImageLevel(i.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));
		}
	};
	registerReceiver(G2, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	F2 = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context c, Intent i)
		{
			// The concatenation turns a missing extra into the text null, so the equals checks
			// below never meet a null.
			String command = "" + i.getStringExtra("command");
			T("watch: " + command);
			if(command.equals("connected") || command.equals("disconnected"))
				G6 = command.equals("connected");
			// A start while recording or a stop while idle is ignored, so a repeated watch command
			// does not toggle twice.
			if(command.equals("start") && !y7 || command.equals("stop") && y7)
				K1(!y7);
		}
	};
	registerReceiver(F2, new IntentFilter("com.cyratia.stracks.DATA"), RECEIVER_EXPORTED);
	B2 = new Timer();
	B2.schedule(new TimerTask()
	{
		@Override
		public void run()
		{
			// TimerTask runs on the timer's own thread, so the view work is posted to y2.
			y2.post(() ->
			{
				S();
				// After 60 s without a call to n0 during a recording, the dim overlay j4 appears;
				// n0 hides it again.
				if(y7 && System.currentTimeMillis() - d3 > 60000)
					j4.setVisibility(View.VISIBLE);
			});
		}
	}, 1000, 1000);
}

void n0()
{
	j4.setVisibility(View.GONE);
	d3 = System.currentTimeMillis();
}

boolean u0()
{
	return G6;
}

// tells the watch companion
void N0(String command, String arg, Object data)
{
	Intent i = new Intent("com.cyratia.stracks.COMMAND");
	i.putExtra("command", command);
	i.putExtra("arg", arg);
	i.putExtra("data", data == null ? null : data.toString());
	sendBroadcast(i);
}

void y0(boolean lock)
{
	v3 = lock;
	i4.setVisibility(lock ? View.VISIBLE : View.INVISIBLE);
}

// the config page: a row a button, a tap steps its function; closing saves them
void J(boolean close)
{
	LinearLayout page = findViewById(com.cyratia.stracks.R.id.config);
	A7 = !close;
	page.setVisibility(close ? View.GONE : View.VISIBLE);
	if(close)
	{
		SharedPreferences.Editor e = O1().edit();
		for(int i = 1; i < 5; i++)
			e.putInt("button" + i, H[i]);
		e.apply();
		return;
	}
	page.removeAllViews();
	String[] buttons = {"", "Title Tap", "Title Long Tap", "Volume Up", "Volume Down"};
	for(int i = 1; i < 5; i++)
	{
		final int k = i;
		final TextView row = new TextView(this);
		row.setTextSize(20);
		row.setTextColor(0xffffffff);
		row.setPadding(s0(10), s0(10), 0, s0(10));
		row.setOnClickListener(v ->
		{
			// Each tap steps through 0, 1, 2, 3, 4, 16 (None) and back to 0; Title Tap at its
			// default 3 becomes 4, Full Screen.
			H[k] = H[k] == 4 ? 16 : H[k] == 16 ? 0 : H[k] + 1;
			row.setText(buttons[k] + ": " + (H[k] == 16 ? "None" : J6[H[k]]));
		});
		row.setText(buttons[k] + ": " + (H[k] == 16 ? "None" : J6[H[k]]));
		page.addView(row);
	}
}

void Q(boolean full)
{
	B7 = full;
	k4.setVisibility(full ? View.GONE : View.VISIBLE);
}

void r1()
{
	moveTaskToBack(true);
}

void m1()
{
	P4 = true;
	finish();
}

void k1()
{
	p("Developer", x("Version %s\nBuild %s\nRevision %s\nTarget SDK %d\nVersion code %d (last %d)\nInstalled %tF, updated %tF\nRestored %d\n"
		+ "Screen %d x %d px, %d x %d dp (%d dp)\nANT %s, %s, %s", F7, E7, n2, L7, G7, H7, J7, K7, Q4, k8, m8, l8, n8, p8, Q6, R6, S6), 0);
}

// the page type (0 data, 3 map)
int U(int i)
{
	// With two pages, index 3 gives 3 % 2 = 1, the map, and index 2 gives 0, a data page.
	return i % V4.getChildCount() == 1 ? 3 : 0;
}

void H0()
{
	n0();
	S();
}

// the track list on a folder
void N1(String folder, int request)
{
	startActivityForResult(new Intent(this, TrackListActivity.class).putExtra("extra_track_folder", folder), request);
}

void O0(String folder)
{
	N1(folder == null ? K5.getParent() : folder, 9008);
}

void i0(String user)
{
	AppDialog w = new AppDialog(this, "Server Login");
	final EditText e = w.M0();
	e.setText(user == null ? Q5 : user);
	w.B0(e);
	w.k1(ok, v ->
	{
		Q5 = e.getText().toString();
		O1().edit().putString("user_name", Q5).apply();
	});
	w.e1(cancel, null);
	w.r1();
}

// reads the course into A6; show: on the map
void Y0(File course, boolean show)
{
	final TrackLoader r = new TrackLoader(this, course, null, null);
	r.v();
	// A6 is refilled in place, not reassigned. As a CopyOnWriteArrayList it lets readers iterate a
	// steady snapshot, though it is briefly empty between clear and addAll.
	A6.clear();
	A6.addAll(r.b);
	if(show && !r.b.isEmpty())
		y2.post(() ->
		{
			V4.C(1, false);
			R4.c(r.b.get(0).b, r.b.get(0).c);
			S();
		});
}

// the file's text
void M0(File file, final boolean end)
{
	String text = "";
	try
	{
		text = new String(Files.readAllBytes(file.toPath()));
	}
	catch(Exception e)
	{
	}
	AppDialog w = new AppDialog(this, file.getName());
	final ScrollView v = new ScrollView(this);
	TextView t = w.R0();
	t.setText(text);
	v.addView(t);
	w.B0(v);
	w.k1(ok, null);
	w.p1();
	if(end)
		v.post(() -> v.fullScroll(View.FOCUS_DOWN));
}

// reads the waypoints of z5
void I0(boolean redraw)
{
	File[] files = z5.listFiles((d, n) -> n.endsWith(".gpx"));
	for(File f : files)
	{
		Gpx gpx = new Gpx();
		gpx.f(f);
		if(gpx.c() != null)
			M5.x(gpx.c(), false);
	}
	if(redraw)
		R4.postInvalidate();
}

// a waypoint at the last fix
void E0(String name, boolean edit)
{
	if(C6 == null)
	{
		h0("No GPS position");
		return;
	}
	Intent i = new Intent();
	i.putExtra("waypoint_latitude", C6.getLatitude());
	i.putExtra("waypoint_longitude", C6.getLongitude());
	i.putExtra("waypoint_altitude", C6.getAltitude());
	i.putExtra("waypoint_name", name);
	i.putExtra("waypoint_selected", edit);
	// Routes the point through onActivityResult as if a waypoint screen had answered request 9003,
	// so both paths share one handler.
	onActivityResult(9003, RESULT_OK, i);
}

void H1(int index)
{
	O1().edit().putInt("color" + 2 * index, D3[index][0]).putInt("color" + (2 * index + 1), D3[index][1]).apply();
	R4.postInvalidate();
}

// sends the file to the server like a photo (kind 3: a track)
void V0(final int kind, final File file)
{
	final ProgressDialog c = new ProgressDialog(this);
	c.y1(1);
	c.c1("Sending " + file.getName());
	c.w0(false);
	c.p1();
	new Task()
	{
		@Override
		public void a()
		{
			ServerClient client = new UploadClient(sTracksInit.this, c);
			client.o(5000);
			if(client.a(m_3, 8888))
			{
				String date = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
				// The header holds the user name, I7 with two decimals, trk for kind 3 or bmp
				// otherwise, and the send time. The file follows only after the server answers ok.
				client.m(x("%s %.2f %s %s", Q5, I7, kind == 3 ? "trk" : "bmp", date));
				if(client.i().equals("ok"))
				{
					client.j(file);
					T("upload " + file.getName() + ": " + client.i());
				}
			}
			client.c();
		}
	}.c();
}

// stores the Strava tokens and the athlete's name
void C1()
{
	O1().edit().putString("strava_access_token", T5).putString("strava_refresh_token", U5).putLong("strava_expires_at", V5).putString("strava_user", W5).apply();
}

// the Strava mark
void X0(final boolean show)
{
	y2.post(() -> n4.setVisibility(show ? View.VISIBLE : View.GONE));
}
}
