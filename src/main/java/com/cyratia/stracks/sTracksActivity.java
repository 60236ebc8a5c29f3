/*
 * Drives the app's main activity. It turns volume-key presses into short and long actions, and
 * routes results from child activities by request code: course loading, track resume and playback,
 * waypoints, camera photo upload and access codes. On creation it sets up version and flavour
 * flags, permissions, screen metrics, a wake lock, client callbacks, and the landing page with its
 * rotating logo and progress bar. Fields set in onCreate are read by the other methods: y2 is the
 * main-thread handler that work is posted to, a4 marks the landing animation as skipped or
 * finished, v3 and A7 gate key, back and title handling, and d3 holds the time of the last
 * interaction. The wake lock is acquired in onResume and released in onPause and onDestroy.
 */
package com.cyratia.stracks;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StrictMode;
import android.os.strictmode.Violation;
import android.provider.Settings;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyratia.activity.StravaWebView;
import com.cyratia.activity.TrackListActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.concurrent.Executors;

public class sTracksActivity extends sTracksInit
{
 
/**
 * Intercepts only the two volume keys; every other key goes to the default dispatch. Holding a key
 * produces repeated ACTION_DOWN events (action 0), so the counters g8 and h8 count downs until
 * ACTION_UP (action 1), and that count decides between a short and a long press. Returning true
 * consumes both down and up events, so the system volume is left unchanged while a key is
 * intercepted.
 */
@Override
public boolean dispatchKeyEvent(KeyEvent event)
{
	int action = event.getAction();
	int keycode = event.getKeyCode();
	switch(keycode)
	{
		case KeyEvent.KEYCODE_VOLUME_UP:
			// When H[3] equals 16 the up key is passed on untouched, and its counter is never
			// changed.
			if(H[3] == 16)
				return super.dispatchKeyEvent(event);
			
			if(action == 0)
				g8++;
			
			if(action == 1)
			{
				// Fewer than 3 downs counts as a short press. A quick tap yields 1 down, while
				// holding long enough for key repeat yields 3 or more and takes the long branch.
				if(g8 < 3)
					q(8);
				else
					h0("Volume Up: Long");
				
				// Reset on every release so the next press starts counting from zero.
				g8 = 0;
			} 
			return true;
			
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// While v3 is set, the down key is always intercepted, even when H[4] equals 16.
			if(!v3 && H[4] == 16)
				return super.dispatchKeyEvent(event);
			
			if(action == 0)
				h8++;
			
			if(action == 1)
			{
				// The long-press threshold for this key is 5 downs, higher than the 3 used for
				// volume up. A short press calls y0(false) while v3 is set, otherwise q(9).
				if(h8 < 5)
				{
					if(v3)
						y0(false);
					else
						q(9);
				}
				else
				{
					h0("Volume Down: Long");
				}
				
				h8 = 0;
			}
			return true;
		
		default:
			return super.dispatchKeyEvent(event);
	}
}

/**
 * Dispatches on the request code, and each branch returns, so at most one handler runs. The checks
 * are ordered: results arriving while the landing page S3 is shown are dropped first, and 9005
 * returns before the result code is looked at.
 */
@Override
protected void onActivityResult(final int requestCode, int resultCode, Intent intent)	// called before onResume
{
	T("");
	T("Activity Result");
	T("requestCode =  " + requestCode);
  
	// landing page still visible -> ignore all activity results 
  	if(S3.getVisibility() == View.VISIBLE)
	{
		T("skipped onActivityResult");  
		return;
	}
  
  	// ------------------------------------------------------------------
	if(requestCode == 9005)	// GPS activation request
	{
		T("GPS Activation Request");
		return;
	}
	
	// Past this point only RESULT_OK is handled, so a cancelled child activity ends here. A null
	// intent is only recorded below; every later branch tests intent != null except the camera
	// branch (9000), which proceeds without one.
	if(resultCode != RESULT_OK)
	{
		T("resultCode != RESULT_OK");
		return;
	}
  
	// ------------------------------------------------------------------
	if(requestCode == 9100)	// Google Fit OAuth request
	{
		T("resultCode == GoogleFitClient.OAUTH_REQUEST");
		return;
	}
    
  	// ------------------------------------------------------------------
	if(intent == null)
		T("data = null");
  
  	// ------------------------------------------------------------------
	if(requestCode == 9001 && intent != null)	// color picker selection
	{
		int c1 = intent.getIntExtra("color1", 0);
		int c2 = intent.getIntExtra("color2", 0);
		int index = intent.getIntExtra("param1", -1);
		// An index of -1 or a color value of 0 is taken as missing, and nothing changes. A valid
		// pair is stored in D3 at that index before H1 is called with the same index.
		if(index != -1 && c1 != 0 && c2 != 0)
		{
			D3[index] = new int[]{c1, c2};
			H1(index);
		}
	}
  
  	// ------------------------------------------------------------------
	if(intent != null && (requestCode == 9002 || requestCode == 9008))
	{
		// H0 runs for every 9002 and 9008 result, before the extras are examined. The extras are
		// tested in a fixed order and only the first one present is handled; within
		// extra_file_path the order is course, resume, gps file, text file, play, then upload.
		H0();
		
		if(intent.hasExtra("extra_goto_courses"))
		{
			O0(intent.getStringExtra("extra_file_path"));
		}
		else
			if(intent.hasExtra("extra_login"))
			{
				// Key 1 calls i0(null) and key 2 opens the web view whose code comes back as
				// request 9007; any other value does nothing.
				int key = intent.getIntExtra("extra_login", 0);
				if(key == 1)
					i0(null);
				
				if(key == 2)
					startActivityForResult(new Intent(this, StravaWebView.class), 9007);
			}
		else
			if(intent.hasExtra("extra_file_path"))
			{
				final String path = intent.getStringExtra("extra_file_path");
      
				if(intent.hasExtra("extra_course"))
				{
					final File f = new File(path);
					// The course is built on a Task. The course file K5 is deleted first, then
					// CourseReader passes its points to the writer through CourseBlocks, using
					// shared arrays of 1024 points and 1024 counts.
					new Task()
					{
						@Override
						public void a()
						{
							// replace removes every occurrence of ".trk", so "ride.trk" gives the
							// title "ride".
							String title = f.getName().replace(".trk", "");
							File course_file = K5;
							course_file.delete();	// a new course replaces the old one
							TrackWriter writer = new TrackWriter(course_file);
							TrackPoint[] points = new TrackPoint[1024];
							int[] counts = new int[1024];
							CourseBlocks point_handler = new CourseBlocks(sTracksActivity.this, A6, points);
							TrackReader reader = new CourseReader(sTracksActivity.this, f, writer, title, point_handler, counts, points);
							
							ProgressDialog progress = new ProgressDialog(sTracksActivity.this);
							progress.y1(0);
							progress.W0(0xff999999);
							progress.c1("Loading " + title);
							progress.p1();
							
							// Order matters here: the reader fills K5 first, then K5 is read back,
							// then CourseLoaded runs with the progress dialog, and only after that
							// is K5 passed to Y0 and the load_current_course command sent.
							reader.v();
							new TrackReader(course_file).f();
							new CourseLoaded(sTracksActivity.this, progress).c();
							Y0(K5, true);
							N0("load_current_course", "", null);
						}
					}.c();
				}
				else
					if(intent.hasExtra("extra_resume"))
					{
						File trk_file = new File(path);
						T("track_load_trk");
						T("trk_file = " + trk_file.getPath());
						T("");
				
						String message = trk_file.getName().replace(".trk", "");
						// The progress range is the file size in whole kilobytes: a 300000 byte
						// file gives 300000 / 1024 = 292, and a file under 1024 bytes gives a
						// range of 0.
						int max = (int)(trk_file.length() / 1024);
						
						AppDialog w = new AppDialog(this, j1);
						View layout = w.A0(R.layout.track_load);
						TextView title = layout.findViewById(R.id.load_title);
						ProgressBar progress = layout.findViewById(R.id.load_progress);
						TextView text = layout.findViewById(R.id.load_text);
				
						title.setText(message);
						progress.setMax(max);
						progress.setProgress(0);
						// Shows zero time and zero distance until the loader writes into this
						// view.
						text.setText("00:00 h          0 m");
				
						w.p1();
						
						// load the track file in the background, updating the progress views
						TrackLoader loader = new TrackLoader(this, trk_file, progress, text);
						new Resume(this, message, loader, w).c();
					}
				else
					if(intent.hasExtra("extra_gps_file"))
					{
						// Q0 runs before the copy into J5. After the recreate, onCreate finds J5
						// present and sets a4, so the landing animation is cut short.
						Q0();
						File gps_file = new File(path);
						// recreate is posted whether or not the copy succeeded; a failed copy is
						// shown.
						try
						{
							w0(new FileInputStream(gps_file), J5);
						}
						catch(IOException e)
						{
							h0("cannot copy: " + gps_file.getPath());
						}
						// The 500 ms delay is posted through y2, whose pending callbacks onDestroy
						// removes.
						y2.postDelayed(new Runnable()
						{
							public void run()
							{
								recreate();
							}
						}, 500);
					}
				else
					if(intent.hasExtra("extra_txt_file"))
					{
						M0(new File(path), false);
					}
				else
					if(intent.hasExtra("extra_play"))
					{
						boolean mock_location_allowed = false;
						try
						{
							// Before API 23 the secure setting is read: a null setting string
							// throws inside the try and leaves the flag false, and any value other
							// than "0" counts as allowed. From API 23 on, the mock-location app-op
							// must be MODE_ALLOWED for this uid and package.
							if(Build.VERSION.SDK_INT < 23)	// pre M
								mock_location_allowed = !Settings.Secure.getString(getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0");
							else
							{
								AppOpsManager opsManager = (AppOpsManager)getSystemService(Context.APP_OPS_SERVICE);
								int mode = opsManager.checkOp(AppOpsManager.OPSTR_MOCK_LOCATION, android.os.Process.myUid(), getPackageName());
								mock_location_allowed = (mode == AppOpsManager.MODE_ALLOWED);
							}
						}
						catch(Exception e)
						{
							mock_location_allowed = false;
						}
						
						// mock_location_allowed is true only when mock locations are permitted for
						// this app. Otherwise playback stops with a message.
						if(!mock_location_allowed)
						{
							p("Track Playback", "Mock Locations have to be enabled for this App in the developper settings.", 0);
							return;
						}

						String filename = new File(path).getName();
						String title = filename.replace(".trk", "");
						// The playback dialog stacks four rows. Each label is k8/2 wide and k8/11
						// high, and each edit field is k8/3.5 wide. With k8 = 1080, a label is 540
						// by 98 pixels and a field is 308 pixels wide.
						AppDialog w = new AppDialog(this, "Playback");
						
						w.c1(title);
						
						LinearLayout b1 = new LinearLayout(this);
						TextView label;
						
						CheckBox c3;
						EditText e1, e2, e3;
						label = w.R0();
						label.setWidth((int)(k8/2f));
						label.setHeight((int)(k8/11f));
						label.setTextSize(18);
						label.setPadding(s0(10), 0, 0, 0);
						label.setText("Skip Breaks");
						c3 = w.L0();
						c3.setPadding(s0(10), 0, 0, 0);
						c3.setChecked(true);  
						b1.addView(label);
						b1.addView(c3);
						
						LinearLayout b2 = new LinearLayout(this);
						label = w.R0();
						label.setWidth((int)(k8/2f));
						label.setHeight((int)(k8/11f));
						label.setTextSize(18);
						label.setPadding(s0(10), 0, 0, 0);
						label.setText("Speed Factor");
						e1 = w.M0();
						e1.setWidth((int)(k8/3.5f));
						e1.setText("1");
						// setSelection(1) puts the cursor after the first character of each
						// default value; for "5.0" that is after the 5.
						e1.setSelection(1);
						b2.addView(label);
						b2.addView(e1);
						
						LinearLayout b3 = new LinearLayout(this);
						label = w.R0();
						label.setWidth((int)(k8/2f));
						label.setHeight((int)(k8/11f));
						label.setTextSize(18);
						label.setPadding(s0(10), 0, 0, 0);
						label.setText("Start Distance");
						e2 = w.M0();
						e2.setWidth((int)(k8/3.5f));
						e2.setText("0");
						e2.setSelection(1);
						b3.addView(label);
						b3.addView(e2);
						
						LinearLayout b4 = new LinearLayout(this);
						label = w.R0();
						label.setWidth((int)(k8/2f));
						label.setHeight((int)(k8/11f));
						label.setTextSize(18);
						label.setPadding(s0(10), 0, 0, 0);
						label.setText("GPS Accuracy");
						e3 = w.M0();
						e3.setWidth((int)(k8/3.5f));
						e3.setText("5.0");
						e3.setSelection(1);
						b4.addView(label);
						b4.addView(e3);
						
						LinearLayout layout = new LinearLayout(this);
						layout.setOrientation(LinearLayout.VERTICAL);
						layout.addView(b1);
						layout.addView(b2);
						layout.addView(b3);
						layout.addView(b4);
					
						w.B0(layout);	// add layout to dialog
						// Playback takes the speed field e1, then the accuracy field e3, then the
						// start distance field e2 and the checkbox. This order differs from the
						// row order on screen.
						w.k1("Play", new Playback(this, e1, e3, e2, c3, path));
						w.e1(cancel, null);
						w.p1();
					}
				else
					if(intent.hasExtra("extra_track_list_upload"))
					{
						V0(3, new File(path));	// file returned from track list activity
					}
			}
			
		// Reached whether or not any extra matched, so a 9002 or 9008 result never falls through
		// to the later branches.
		return;
	}
  
  	// ------------------------------------------------------------------
	if(intent != null && requestCode == 9004)	// waypoint file request
	{
		T("Waypoint File Request");
		// I0(true) runs for every waypoint file result, including the new-waypoint case that
		// returns right after.
		I0(true);
		
		if(intent.hasExtra("extra_new_waypoint"))
		{
			E0("Waypoint", true);
			return;
		}
		
		if(intent.hasExtra("extra_file_path"))
		{
			String path = intent.getStringExtra("extra_file_path");
			T("file = " + path);
			File full_path = new File(path);
			// A path that is not an existing file is only recorded; no map change follows.
			if(full_path.isFile())
			{
				Gpx gpx = new Gpx();
				gpx.f(full_path);
				
				if(intent.hasExtra("extra_show_waypoint"))
				{
					// The map is only updated when K3[3] is set; otherwise the parsed file is left
					// unused.
					if(K3[3])
					{
						int fragment_number = V4.l();
						// Searches upward from V4.l() for the first fragment number for which U
						// returns 3, then selects that number with V4.C.
						while(U(fragment_number) != 3) { fragment_number++; }
						V4.C(fragment_number, false);
						M5.x(gpx.c(), true);
						M5.K(true);
						R4.e0(15);
						R4.postInvalidate();
						S();
					}
				}
			}
			else
			{
				T(path + " non-existing.");
			}
		}
		
		return;
	}
	
	// ------------------------------------------------------------------
	if(intent != null && requestCode == 9003)	// waypoint returned
	{
		// Each value keeps its default when its extra is missing: coordinates 0, altitude 0, an
		// empty name, and not visible.
		double lat = 0f, lon = 0f, height = 0f;
		String name = "";
		boolean visible = false;
		
		if(intent.hasExtra("waypoint_latitude"))
			lat = intent.getDoubleExtra("waypoint_latitude", 0f);
			
		if(intent.hasExtra("waypoint_longitude"))
			lon = intent.getDoubleExtra("waypoint_longitude", 0f);
	
		if(intent.hasExtra("waypoint_altitude"))
			height = intent.getDoubleExtra("waypoint_altitude", 0f);
		
		if(intent.hasExtra("waypoint_name"))
			name = intent.getStringExtra("waypoint_name");
			
		if(intent.hasExtra("waypoint_selected"))
			visible = intent.getBooleanExtra("waypoint_selected", false);

		Location l = new Location("map");
		l.setLatitude(lat);
		l.setLongitude(lon);
		// -9999 marks an unknown altitude, and the location then carries none. Otherwise the
		// height is rounded by adding 0.5 and truncating: 12.6 gives 13 and 12.4 gives 12.
		if(height != -9999F)
			l.setAltitude((int)(height +0.5));	// round

		// The location is handed to M5.x whether or not the dialog is built; the dialog only
		// appears when waypoint_selected was true.
		M5.x(l, true);
		if(visible)
		{
			double lat2 = l.getLatitude(), lon2 = l.getLongitude();
		
			File image_file;
			String title = q1;
			// The name "Home" gets a fixed title, and below its name field is hidden so it cannot
			// be renamed.
			if(name.equals("Home"))
				title = "Home Position";
			AppDialog w = new AppDialog(this, title);
			w.V0(false);	// set dialog not cancelable
			View wlayout = w.A0(R.layout.waypoint);
		
			ImageView photo = wlayout.findViewById(R.id.photo);
			ga = photo;	// attach to activity (needed for camera activity)
			// The photo is looked up as the waypoint name plus ".jpg" in folder z5. When no such
			// file exists, a placeholder image is shown.
			image_file = new File(z5, name + ".jpg");
			if(image_file.isFile())
				photo.setImageBitmap(BitmapFactory.decodeFile(image_file.getPath()));
			else
				photo.setImageResource(R.drawable.no_photo);
		
			TextView title_view = wlayout.findViewById(R.id.waypoint_title);
			title_view.setText(F1);
		
			TextView text = wlayout.findViewById(R.id.place);
			
			TextView label;
			label = wlayout.findViewById(R.id.name_label);
			label.setText("Name");
			EditText et0 = wlayout.findViewById(R.id.name);
			et0.setText(name);
			et0.setSelection(name.length());	// cursor at end of text
			et0.requestFocus();
			if(name.equals("Home"))	// no edit of name !
			{
				label.setVisibility(View.GONE);
				et0.setVisibility(View.GONE);
			}
		
			label = wlayout.findViewById(R.id.latitude_label);
			label.setText(A[15]);	// "Latitude"
			EditText et1 = wlayout.findViewById(R.id.latitude);
			// Coordinates are shown with six decimals and the altitude with two, all formatted
			// through x.
			et1.setText(x("%.6f", lat2));
		
			label = wlayout.findViewById(R.id.longitude_label);
			label.setText(A[16]);	// "Longitude"
			EditText et2 = wlayout.findViewById(R.id.longitude);
			et2.setText(x("%.6f", lon2));
		
			label = wlayout.findViewById(R.id.altitude_label);
			label.setText(A[9]);	// "Altitude"
			EditText et3 = wlayout.findViewById(R.id.altitude);
			et3.setText(x("%.2f", l.getAltitude()));
			
			// SaveWaypoint receives the longitude field et2 before the latitude field et1.
			w.k1(ok, new SaveWaypoint(this, et0, et2, et1, et3, w));	// add done button callback
			w.f1("Foto", new TakePhoto(this, et0, w));	// button 2
			w.e1(cancel, new CloseDialog(this, w));	// button 3
			w.r1();
		
			photo.setOnTouchListener(new PhotoTouch(this, et0, w));
		
			// fill in place name
			text.setText("");
			// The place text was cleared just above and is filled later by PlaceName, which is
			// started with c().
			new PlaceName(this, lat2, lon2, text).c();
		}
		
		return;
	}
	
	// ------------------------------------------------------------------
	if(requestCode == 9000)	// camera interface returned
	{
		// Runs even without an intent, in which case bmp stays null. An intent with no extras, or
		// with no "data" bitmap, ends the handling here.
		T("requestCode = CAMERA_PIC");
		Bitmap bmp = null;
		if(intent != null)
		{
			Bundle extras = intent.getExtras();
			if(extras == null)
			{
				T("extras = null");
				return;
			}
			bmp = (Bitmap)extras.get("data");
			if(bmp == null)
			{
				T("bitmap = null");
				return;
			}
		}
		
		// ga is the photo view kept by the waypoint dialog, so the new picture appears there at
		// once while the upload runs.
		if(bmp != null && ga != null)
			ga.setImageBitmap(bmp);
		
		final Bitmap b = bmp;
		
		// Built with w0(false). The background task closes it when writing the file fails.
		ProgressDialog c = new ProgressDialog(this);
		c.y1(1);
		c.c1("Sending Foto ... ");
		c.w0(false);
		c.p1();
		
		Task background_task = new Task()
		{
			@Override
			public void a()
			{
				// The file name is fixed, so each photo overwrites the previous one. When bmp is
				// null, the existing waypoint.jpg is sent as it is. date uses year, month, day,
				// hour, minute and second joined by hyphens.
				File file = new File(z5, "waypoint.jpg");
				T("send_bitmap: name = " + file.getName());
				String date = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new GregorianCalendar().getTime());
				
				if(b != null)
				{
					try(FileOutputStream out = new FileOutputStream(file))
					{
						// JPEG quality is 95. A write error is shown, and nothing is sent.
						if(!b.compress(Bitmap.CompressFormat.JPEG, 95, out))
							throw new IOException("compress");
						h0("Bitmap: " + file.getPath());
					}
					catch(Exception e)
					{
						h0("cannot write: " + file.getPath());
						c.close();
						y2.post(new StartUpdates(this));
						return;
					}
				}
				else
				{
					h0("JPG-File: " + file.getPath());
				}
				
				T("send: " + file.getPath());
				T("size =  " + (int)file.length());
				
				// Talks to host m_3 on port 8888 after o(5000); a false return from a skips the
				// exchange. Otherwise a header is sent with m, and the reply from i must be "ok"
				// before the file is passed to j. A second "ok" is then expected. Any other reply
				// calls c at once; on success there are one-second pauses before the file and
				// before c.
				ServerClient client = new UploadClient(sTracksActivity.this, c);
				client.o(5000);
				if(!client.a(m_3, 8888))
				{
					T("send_bitmap: connect failed");
				}
				else
				{
					// The header holds Q5, I7 with two decimals, the word bmp and the date. I7 is
					// G7 / 1000, so G7 = 1234 appears as 1.23.
					client.m(x("%s %.2f bmp %s", Q5, I7, date));
					String reply = client.i();
					if(!reply.equals("ok"))
					{
						T("send_bitmap: " + reply);
						client.c();
					}
					else
					{
						try
						{
							Thread.sleep(1000);
						}
						catch(InterruptedException e)
						{
						}
						client.j(file);
						T("send_bitmap finished");
						reply = client.i();
						if(!reply.equals("ok"))
						{
							T("send_bitmap: " + reply);
							client.c();
						}
						else
						{
							try
							{
								Thread.sleep(1000);
							}
							catch(InterruptedException e)
							{
							}
							client.c();
						}
					}
				}
				
				// StartUpdates is posted whatever the outcome of the transfer.
				y2.post(new StartUpdates(this));
			}									
		};
		background_task.c();
		
		return;
	}
		
	// ----------------------------------------------------------------------------------------------
	if(intent != null && requestCode == 9007)	// access code from Strava web view
	{
		// S5.k receives the code only when the extra is present; the branch returns either way.
		if(intent.hasExtra("extra_access_code"))
		{
			S5.k(intent.getStringExtra("extra_access_code"));
		}

		return;
	}
}

//***********************************************************************************************
@Override
public void onAttachedToWindow() {
	super.onAttachedToWindow();
}

//***********************************************************************************************
@Override
public void onBackPressed()
{
	// Back is handled in priority order: ignored while v3 is set, then the landing page, then A7,
	// then B7, and only then r1 or m1, chosen by y7. The default handler is never called, so back
	// never finishes the activity directly.
	T("onBackPressed");
	if(v3)
		return;
	if(S3.getVisibility() == View.VISIBLE)
	{
		// The first back press while the landing page shows only sets a4, which ends the logo
		// animation early. A press when a4 is already set posts LandingPage(false) through y2.
		if(a4)	// landing page visible -> finish splash
			y2.post(new LandingPage(this, false));
			
		a4 = true;
		return;
	}
	
	if(A7)
	{
		J(true);
		return;
	}
	
	if(B7)
	{
		Q(false);
		return;
	}

	if(y7)
		r1();
	else
		m1();
}

//***********************************************************************************************
// log orientation and ui mode of the new configuration
@Override
public void onConfigurationChanged(Configuration cfg)
{
	// Turns orientation and UI mode into text for T; an unmatched orientation leaves its text
	// empty.
	super.onConfigurationChanged(cfg);
	String orientation_mode = "", ui_mode = "";
	int value;
	
	value = cfg.orientation;
	switch(value)
	{
		case Configuration.ORIENTATION_PORTRAIT:
			orientation_mode = "portrait";
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			orientation_mode = "landscape";
			break;
		case Configuration.ORIENTATION_UNDEFINED:
			orientation_mode = "undefined";
			break;
		default:
			break;
	}
	
	// Only the type bits are used. Car mode, like any type not listed, leaves ui_mode empty, so
	// the result reads just " (day)" or " (night)".
	value = cfg.uiMode & Configuration.UI_MODE_TYPE_MASK;
	switch(value)
	{
		case Configuration.UI_MODE_TYPE_UNDEFINED:
			ui_mode = "undefined";
			break;
		case Configuration.UI_MODE_TYPE_NORMAL:
			ui_mode = "normal";
			break;
		case Configuration.UI_MODE_TYPE_DESK:
			ui_mode = "desk";
			break;
		case Configuration.UI_MODE_TYPE_CAR:
			break;
		default:
			break;
	}
	
	// Anything but night-yes, including an undefined night state, is reported as day.
	value = cfg.uiMode & Configuration.UI_MODE_NIGHT_MASK;
	switch(value)
	{
		case Configuration.UI_MODE_NIGHT_YES:
			ui_mode += " (night)";
			break;
		default:
			ui_mode += " (day)";
			break;
	}
	
	T("Configuration changed:");
	T("orient = " + orientation_mode);
	T("uimode = " + ui_mode);
	T("");
}

//***********************************************************************************************
@Override
public void onCreate(Bundle icicle)
{
	// Setup order matters: the start time, the theme before setContentView, static dialog
	// settings, the handler y2, version and flavour, permissions, screen metrics, the wake lock,
	// client callbacks, the landing page and toolbar views, then the logo animation and any file
	// passed in the intent. D2 is the start time, used at the end of this method to measure its
	// duration.
	D2 = System.currentTimeMillis();
	super.onCreate(icicle);
      
	// The theme must be set before setContentView inflates the layout for it to apply.
	setTheme(android.R.style.Theme_Holo_NoActionBar);
	setContentView(R.layout.main);
	x2 = this;

	if(Build.VERSION.SDK_INT >= 21)
	{
		Window w = getWindow();
    
		// From API 21 the window draws its own bar background, and clearing translucency lets the
		// fixed dark status bar color show.
		w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		w.setStatusBarColor(0xFF202020);
	}
	
	// -------------------------------------------
	Q4 = (icicle == null)? 0 : 1;
	
	AppDialog.X0 = s2;
	AppDialog.W0 = R.style.DialogTheme;
	AppDialog.a1(R.drawable.dialog_icon);
	
	// Created on the main thread, so every Runnable later posted to y2 runs on the UI thread.
	y2 = new Handler();
	c5 = getPackageName();
  
  	// -------------------------------------------
	Intent intent = getIntent();
	String permission = intent.getStringExtra("permission");
	// t records that the launch asked for background location. Below, it decides whether that
	// permission is requested, and it also picks the message in onRequestPermissionsResult.
	if(permission != null && permission.equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION))
		t = true;
	z2 = intent.getAction();
	A2 = intent.getData();		// send file intent
	
	// -------------------------------------------
	ia = new Assets(this);
	n2 = ia.b("revision.txt");
	long build_time = 0;
	try
	{
		// buildtime.txt holds seconds, while y8 is in milliseconds. If the asset is missing or not
		// a number, build_time stays 0 and E7 shows the formatted time zero.
		build_time = Long.parseLong(ia.b("buildtime.txt"));
	}
	catch(Exception e)
	{
	}
	y8 = 1000 * build_time;
	p2 = getString(R.string.folder_name);
	H(p2);
		
	PackageManager pm = getPackageManager();
	G7 = 0;
	// These defaults stay when package info cannot be read; the exception text is passed to h0.
	F7 = "0.00"; // default if anything goes wrong
	I7 = 0.0f;
	
	try
	{
		ApplicationInfo app = pm.getApplicationInfo(c5, 0);
		L7 = app.targetSdkVersion;
		PackageInfo info = pm.getPackageInfo(c5, 0);
		F7 = info.versionName;
		J7 = info.firstInstallTime;
		K7 = info.lastUpdateTime;
	}
	catch(Exception e)
	{
		h0(e.toString());
	}
            
	d5 = getString(R.string.app_name);
    
	String meta_data_string = "";
	try
	{
		ApplicationInfo ai = pm.getApplicationInfo(c5, PackageManager.GET_META_DATA);	// get meta data
		Bundle bundle = ai.metaData;
		if(bundle != null)
			meta_data_string = bundle.getString("AppMetaData");
	}
	catch(Exception e)
	{
	}
            
	// Four flavour strings are recognised. Each sets the three sTracksRoot flags and appends a
	// letter to the version text F7, and two of them also add " Pro" to the app name d5. Any other
	// string leaves the flags and names untouched.
	if(meta_data_string.equals("light"))
	{
		sTracksRoot.Aa = false;
		sTracksRoot.za = false;
		sTracksRoot.Ba = false;
		F7 += " L";
	}
    
	if(meta_data_string.equals("full"))
	{
		sTracksRoot.Aa = true;
		sTracksRoot.za = false;
		sTracksRoot.Ba = false;
		d5 += " Pro";
		F7 += " P";
	}
    
	if(meta_data_string.equals("devel"))
	{
		sTracksRoot.Aa = true;
		sTracksRoot.za = true;
		sTracksRoot.Ba = true;
		d5 += " Pro";
		F7 += " D";
		h0(" Developer ");
	}
            
	if(meta_data_string.equals("local"))
	{
		sTracksRoot.Aa = true;
		sTracksRoot.za = false;
		sTracksRoot.Ba = true;
		F7 += " X";
	}    
    
	// I7 is G7 in thousandths: G7 = 1234 gives 1.234.
	G7 = Version.e(this);
	I7 = G7/1000.0f;
  
	SharedPreferences M = getSharedPreferences("sTracksPrefsFile", MODE_PRIVATE);
	// The previous version code must be read before the new one is written, or H7 would always
	// equal G7; 0 means none was stored. apply writes asynchronously.
	H7 = M.getInt("version_code", 0);	// last used version code

	// write actual version code
	SharedPreferences.Editor editor = M.edit();
	editor.putInt("version_code", G7);
	editor.apply();
	
	// -------------------------------------
	// permissions check
	s = new Permissions(this, m2)
	{
	};
	
	// Fine location is always requested. Background location is added only when t is set, and on
	// API 30 and above only once fine location is already granted, since from that level the two
	// cannot be requested together.
	s.a(Manifest.permission.ACCESS_FINE_LOCATION);
	if(t && (Build.VERSION.SDK_INT < 30 || s.d(Manifest.permission.ACCESS_FINE_LOCATION)))
		s.a(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
	// u is the result of s.b(). A value of 0 is taken below as all permissions granted, and
	// updates are then started directly.
	u = s.b();
	W1();

	// -------------------------------------	
	if(Build.VERSION.SDK_INT >= 24)
	{
		isInMultiWindowMode();
	}
	
	// -------------------------------------
	// strict mode
	if(Build.VERSION.SDK_INT >= 28 && c5.endsWith("devel"))	// enable strict mode for developer version
	{
		// Strict mode is only enabled from API 28 and when the package name ends in "devel". The
		// listener runs on its own single-thread executor. Three violation classes are tolerated
		// after their stack trace goes to T; any other is rethrown, wrapped in a RuntimeException,
		// on that executor thread.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		builder.detectAll().penaltyLog()
		.penaltyListener(Executors.newSingleThreadExecutor(), new StrictMode.OnVmViolationListener()
		{
			@Override
			public void onVmViolation(Violation v)
			{
				String name = v.getClass().getName();
				StringWriter w = new StringWriter();
				PrintWriter pw = new PrintWriter(w);
				v.printStackTrace(pw);
				T("Strict Mode");
				T(name);
				T("");
				T("Strack Trace");
				T(w.toString());
				T("");
				
				if(	 name.equals("android.os.strictmode.LeakedClosableViolation")
					|| name.equals("android.os.strictmode.IncorrectContextUseViolation")
					|| name.equals("android.os.strictmode.InstanceCountViolation"))
					return;
				else
					throw new RuntimeException("Strict Mode Violation", v);
			}
		});
		StrictMode.setVmPolicy(builder.build());
	}
                
	// -------------------------------------
	// Screen metrics
	WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
	Display dp = wm.getDefaultDisplay();
	Point size = new Point();
	dp.getSize(size);
	// k8 and m8 are the usable display width and height in pixels. o8 is the full height including
	// a hidden navigation bar, and equals m8 before API 17. n8, l8 and p8 are what t0 returns for
	// these three values.
	k8 = size.x;
	m8 = size.y;
    
	if(Build.VERSION.SDK_INT >= 17)	// JELLY BEAN MR1
	{
		Point realSize = new Point();
		dp.getRealSize(realSize);
		o8 = realSize.y;		// height including hidden nav bar
	}
	else
		o8 = m8;

	n8 = t0(m8);
	l8 = t0(k8);
	p8 = t0(o8);

	// -------------------------------------
	PowerManager pm2 = (PowerManager)getSystemService(Context.POWER_SERVICE);
	// A screen-bright wake lock, acquired in onResume and released in onPause and onDestroy.
	b3 = pm2.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "sTracksPowerManagerTag");
     
	// -------------------------------------
	// versions of installed ANT packages
	try
	{
		// A missing package throws NameNotFoundException, which is caught, so Q6, R6 and S6 keep
		// their earlier values when a package is absent.
		PackageInfo pi_plug = pm.getPackageInfo("com.dsi.ant.plugins.antplus", 0);
		if(pi_plug != null)
			Q6 = pi_plug.versionName;
	}
	catch(Exception e)
	{
	}

	try
	{
		PackageInfo pi_plug = pm.getPackageInfo("com.dsi.ant.service.socket", 0);
		if(pi_plug != null)
			R6 = pi_plug.versionName;
	}
	catch(Exception e)
	{
	}
    
	try
	{
		PackageInfo pi_plug = pm.getPackageInfo("com.dsi.ant.usbservice", 0);
		if(pi_plug != null)
			S6 = pi_plug.versionName;
	}
	catch(Exception e)
	{
	}
	
	// -------------------------------------
	S5 = new StravaClient()
	{
		// Client callbacks: s passes messages to h0, w passes log text to T, and u receives new
		// tokens and stores them in T5, U5 and V5.
		@Override
		public void s(String message)
		{
			h0(message);
		}
		
		@Override
		public void u(String strava_access_token, String strava_refresh_token,
		long strava_expires_at, boolean token_expired)
		{
			// expires_at is in seconds and is multiplied by 1000 to milliseconds before being
			// formatted as a time of day and as a date.
			long in_milli_seconds = 1000L * strava_expires_at;
			String hours = new SimpleDateFormat("HH:mm:ss").format(in_milli_seconds);
			String date = new SimpleDateFormat("yyyy-MM-dd").format(in_milli_seconds);
			
			T5 = strava_access_token;
			U5 = strava_refresh_token;
			V5 = strava_expires_at;
			
			// An empty access token still stores the values but skips the user lookup and
			// everything after it.
			if(!strava_access_token.equals(""))
			{
				String name = "";
				String first_name = "";
				String last_name = "";
				// S5.f is given a three-element array. The displayed name W5 joins elements 1 and
				// 2 with a space, and element 0 is not read here. A null from S5.h() is treated as
				// an error and shows S5.g() through o.
				String[] user = new String[]{name, first_name, last_name};
				S5.f(user);
				if(S5.h() == null)
				{
					o("Strava Error", S5.g());
				}
				else
				{
					W5 = user[1] + " " + user[2];
					C1();
					T("");
					T("strava_update");
					T("user_name:     " + W5);
					T("access_token:  (hidden)");
					T("refresh_token: (hidden)");
					T("expires at:    " + date + " " + hours);
					T("");
					X0(true);
					h0("Strava Token  " + hours);
				}
			}
		}
		
		@Override
		public void w(String log)
		{
			T(log);
		}
	};

	// The formatted build time is 19 characters long. The landing page below cuts it to 16, which
	// drops the seconds.
	E7 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(y8);
	
	h4 = findViewById(R.id.root);
	h4.setSystemUiVisibility(0);
	
    //====================================================================================
    // Landing Page
    S3 = findViewById(R.id.landing);
    Z3 = findViewById(R.id.landing_inner);
    
    LinearLayout buttons = findViewById(R.id.landing_buttons);
    T3 = findViewById(R.id.home_page);
    T3.setTextColor(0xff707070);	// grey
    T3.setText("Home Page");
    // The three landing buttons turn white while pressed and grey again on release. Returning
    // false leaves the event unconsumed, so the click listener still fires.
    T3.setOnTouchListener(new View.OnTouchListener()
    {
	    @Override
	    public boolean onTouch(View view, MotionEvent event)
	    {
		    if(event.getAction() == MotionEvent.ACTION_DOWN)
				((Button)view).setTextColor(0xffffffff);
        		
		    if(event.getAction() == MotionEvent.ACTION_UP)
				((Button)view).setTextColor(0xff707070);
		    return false;
	    }
    });
    
    T3.setOnClickListener(new View.OnClickListener()
    {
	    @Override
	    public void onClick(View v)
	    {
		    A0("http://www.app-home.example/sTracks");
	    }
    });
    
    U3 = findViewById(R.id.help_pages);
    U3.setTextColor(0xff707070);	// grey
    U3.setText("Help Pages");
    U3.setOnTouchListener(new View.OnTouchListener()
    {
	    @Override
	    public boolean onTouch(View view, MotionEvent event)
	    {
		    if(event.getAction() == MotionEvent.ACTION_DOWN)
				((Button)view).setTextColor(0xffffffff);
        		
		    if(event.getAction() == MotionEvent.ACTION_UP)
				((Button)view).setTextColor(0xff707070);
		    return false;
	    }
	});
    
    U3.setOnClickListener(new View.OnClickListener()
    {
	    @Override
	    public void onClick(View v)
	    {
		    P0("index.html");
	    }
    });
    
    V3 = findViewById(R.id.log);
    V3.setTextColor(0xff707070);	// grey
    V3.setOnTouchListener(new View.OnTouchListener()
    {
	    @Override
	    public boolean onTouch(View view, MotionEvent event)
	    {
		    if(event.getAction() == MotionEvent.ACTION_DOWN)
				((Button)view).setTextColor(0xffffffff);
        		
		    if(event.getAction() == MotionEvent.ACTION_UP)
				((Button)view).setTextColor(0xff707070);
		    return false;
	    }
    });
    
    V3.setOnClickListener(new View.OnClickListener()
    {
	    @Override
	    public void onClick(View v)
	    {
		    M0(D5, false);
	    }
    });
    
    // All three buttons start hidden. The landing touch handler below checks U3's visibility to
    // decide what a touch does.
    T3.setVisibility(View.GONE);
    U3.setVisibility(View.GONE);
    V3.setVisibility(View.GONE);
    
    W3 = S3.findViewById(R.id.logo_front);
    W3.setScaleType(ImageView.ScaleType.FIT_CENTER);
    X3 = S3.findViewById(R.id.logo_back);
    X3.setScaleType(ImageView.ScaleType.FIT_CENTER);
    
    // The logo padding totals 2 * padding_size on each axis but is shifted by icon_size, which is
    // 1/256 of the inner width. With k8 = 1080: padding_size = 129 and icon_size = 822 / 256 =
    // 3.21, giving left 127, top 132, right 131 and bottom 126, so the image sits slightly left
    // and lower.
    float border = 0.12f;
    int padding_size = (int)(k8 * border);
    float icon_size = (k8 - 2 * padding_size) / 256f;
    int pl = (int)(padding_size - 0.5 * icon_size);
    int pt = (int)(padding_size + icon_size);
    int pr = 2 * padding_size - pl;
    int pb = 2 * padding_size - pt;
    
    W3.setPadding(pl, pt, pr, pb);
    W3.setImageResource(R.drawable.logo_front);
    X3.setPadding(pl, pt, pr, pb);
    X3.setImageResource(R.drawable.logo_back);
    
    // Progress bar for Start Up
    Y3 = S3.findViewById(R.id.startup_progress);
    // b4 is both the progress maximum and the animation duration, so the bar tracks the rotation.
    Y3.setMax(b4);
    
    // Landing Page Texts
    TextView version_label = S3.findViewById(R.id.version);
    version_label.setText("Version " + F7);
    
    TextView version_view = S3.findViewById(R.id.build_date);
    if(E7.length() > 16)
    {
	    version_view.setText(E7.substring(0, 16));
    }
    else
    {
	    version_view.setText(E7);
    }
    
	TextView title_view = S3.findViewById(R.id.landing_title);
	title_view.setText(d5);	// sTracks or sTracks Pro
	
    // Consumes every touch. With the buttons shown, lifting a finger hides the landing page;
    // otherwise a press sets a4, which ends the logo animation early.
    S3.setOnTouchListener(new View.OnTouchListener()
    {
	    @Override
	    public boolean onTouch(View view, MotionEvent event)
	    {
		    if(U3.getVisibility() == View.VISIBLE)
		    {
			    // buttons displayed -> close landing page
			    if(event.getAction() == MotionEvent.ACTION_UP)
				{
					S3.setVisibility(View.GONE);
				}
			}
			else
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
					a4 = true;
			}
        		
				return true;
			}
		});
    // End of Landing Page
    
    // -----------------------------------------------------
	i4 = findViewById(R.id.lock);
	i4.setVisibility(View.INVISIBLE);
    
    // -----------------------------------------------------
    j4 = findViewById(R.id.dim);
    j4.setVisibility(View.GONE);
    // The dim overlay swallows all touches and calls n0 for each touch event.
    j4.setOnTouchListener(new View.OnTouchListener()
	{
	    @Override
	    public boolean onTouch(View view, MotionEvent event)
	    {
		    n0();
            return true;	// consume event
		}
	});
	
	// -----------------------------------------------------
	h4.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
	{
	    @Override
	    public void onSystemUiVisibilityChange(int visibility)
	    {
	    }
	});
    
    // ---------------------------------------------------- 
    // toolbar height
    s8 = (int)(n8/17f);
    // The toolbar height is n8 / 17, clamped to 30..50, then passed through s0. With n8 = 731 it
    // is 43; with n8 = 400 it is 23 and becomes 30.
    if(s8 < 30) s8 = 30;	// minimum 30
    if(s8 > 50) s8 = 50;	// maximum 50
    
	k4 = findViewById(R.id.toolbar);	
    p4 = findViewById(R.id.title);
    m4 = findViewById(R.id.gps);
    n4 = findViewById(R.id.strava);
    o4 = findViewById(R.id.battery);
    q4 = findViewById(R.id.recording);
    j3 = findViewById(R.id.menu);
    
    o4.setClickable(false);
    p4.setClickable(true);
    k4.getLayoutParams().height = s0(s8);

    // l4 is true while the title is held down, and R1 runs on every touch event. Returning false
    // lets the click and long-click listeners run.
    p4.setOnTouchListener(new View.OnTouchListener()
    {
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				l4 = true;
			}
			if(event.getAction() == MotionEvent.ACTION_UP)
			{
				l4 = false;
			}
			
			R1();
			return false;
		}
    });

    p4.setOnClickListener(new View.OnClickListener()
    {
		// A click does nothing while v3 is set, opens config_page.html while A7 is set, and
		// otherwise calls q(6).
		public void onClick(View view)
		{
			if(v3)
				return;
			
			if(A7)
			{
				P0("config_page.html");
				return;
			}
			
			q(6);
		}
    });
  
    p4.setOnLongClickListener(new View.OnLongClickListener()
    {
		// A long press calls W0(50), clears l4 and runs R1 before the v3 and A7 checks. It then
		// calls q(7) only when neither is set, and returning true keeps the click from firing as
		// well.
		public boolean onLongClick(View view)
		{
			W0(50);
			l4 = false;
			R1();
			
			if(v3)
				return true;
			
			if(A7)
			{
				return true;
			}
			
			q(7);
			return true;
		}
    });
    
    j3.setOnClickListener(new View.OnClickListener()
    {
		public void onClick(View view)
		{
			Z4.m(1, -1, R.style.MenuAnimation);
		}
    });
  
    j3.setOnLongClickListener(new View.OnLongClickListener()
    {
		// sTracksRoot.za is only set by the devel flavour above; otherwise the long press is
		// consumed without effect.
		public boolean onLongClick(View view)
		{
			if(sTracksRoot.za)
			{
				W0(50);
				k1();
			}
			
			return true;
		}
    });
    
	// -------------------------------------------	
	if(u == 0)	// all permissions granted
    {
		// StartUpdates is posted to y2 from a Task. Without all permissions this step is skipped,
		// and onRequestPermissionsResult calls U1 and V1 once they are granted.
		new Task()
		{
       		@Override
       		public void a()
       		{
				y2.post(new StartUpdates(this));
			}
		}.c();
    }
    
	// -------------------------------------------
	// Rotate Logo c4 times around its center
    float rotation_angle = 360 * c4;
    // Pivots at the view centre (0.5, 0.5 relative to itself). The overridden transformation below
    // also drives the progress bar.
    Animation rotation = new RotateAnimation(0, rotation_angle, Animation.RELATIVE_TO_SELF, 0.50f, Animation.RELATIVE_TO_SELF, 0.50f)
    {
		// time runs from 0 to 1, so progress equals time * b4. Once a4 is set and time is past 0,
		// the animation is cleared and progress jumps straight to b4.
		@Override
		protected void applyTransformation(float time, Transformation tr)
		{
			super.applyTransformation(time, tr);
			if(a4 && time > 0)	// complete animation after welcome page skipped
			{
				W3.clearAnimation();
				Y3.setProgress(b4);
			}
			else
				Y3.setProgress((int)(time*b4));
		}
    };
    
    rotation.setStartOffset(500);	// --- milliseconds ---
    rotation.setInterpolator(new LinearInterpolator());
    rotation.setDuration(b4);	// progress bar is synchronous
    rotation.setRepeatCount(0);
    rotation.setFillAfter(false);
    rotation.setAnimationListener(new Animation.AnimationListener()
    {
		int endCount = 0;
		
		@Override
		public void onAnimationStart(Animation arg0)
		{
		}
		
		@Override
		public void onAnimationRepeat(Animation arg0)
		{
		}
		
		@Override
		public void onAnimationEnd(Animation arg0)
		{
			// AnimationEnd runs at most once, even if the end is reported again (clearAnimation above can
			// also end it).
			if(endCount++ > 0)
				return;
			
			// Setting a4 here makes later back presses and landing touches treat the splash as
			// finished.
			a4 = true;
			new AnimationEnd(this).c();
		}
	});
    // After the animation is attached, a stored J5 file, a permission extra or a passed file sets
    // a4 at once, so the splash is cut short.
    W3.setAnimation(rotation);
    // end of animation
    
	if(J5.exists() || permission != null || A2 != null)
		a4 = true;
	
	// -----------------------------------------------------
	// file sent to this app
	if(A2 != null)
	{
		// The incoming URI is resolved on a Task. A content URI is copied into folder p5 under the
		// provider's display name; any other scheme is used as a decoded file path.
		new Task()
		{
			@Override
			public void a()
			{
				// The decoded text only feeds the log; the URI itself is what is used below.
				String data = URLDecoder.decode(A2.toString());
				T("");
				T("intent action: " + z2);
				T("intent data: " + data);
				
				Uri uri = A2;
				T("contentToFile");
				File file;
				if(uri.getScheme().equals("content"))
				{
					ContentResolver resolver = getContentResolver();
					String mime = resolver.getType(uri);
					Cursor cursor = resolver.query(uri, null, null, null, null);
					// without a row, a name or a size, the name is the last segment of the URI
					String fname = uri.getLastPathSegment();
					long length = -1;
					if(cursor != null)
					{
						int name_index = cursor.getColumnIndex("_display_name");
						int size_index = cursor.getColumnIndex("_size");
						if(cursor.moveToFirst())
						{
							// A display name column that is missing or null keeps the URI's last
							// segment, and a missing size keeps length at -1.
							if(name_index >= 0 && !cursor.isNull(name_index))
								fname = cursor.getString(name_index);
							if(size_index >= 0)
								length = cursor.getLong(size_index);
						}
						cursor.close();
					}
					T("fname = " + fname);
					T("size =  " + length);
					T("mime =  " + mime);
					
					// keep only the last path segment of the provided name
					file = new File(p5, new File(fname).getName());
					try
					{
						w0(resolver.openInputStream(uri), file);
					}
					catch(Exception e)
					{
						h0("cannot open: " + uri.toString());
					}
				}
				else
				{
					String encoded_path = uri.getEncodedPath();
					T("encoded path = " + encoded_path);
					String decoded_path = Uri.decode(encoded_path);
					T("decoded path = " + decoded_path);
					file = new File(decoded_path);
				}
				
				String path = file.getPath();
				// Only .fit and .gpx files open the track list with an import path; other files
				// are left where they are.
				if(path.endsWith(".fit") || path.endsWith(".gpx"))
				{
					T("Track List Import: " + file.getPath());
					Intent import_intent = new Intent(sTracksActivity.this, TrackListActivity.class);
					import_intent.putExtra("extra_server_host", m_3);
					// The import intent carries host m_3 with port 9667, the track folder v5, the
					// optional external path l5, and the language, unit system and dialog style.
					import_intent.putExtra("extra_server_port", 9667);
					import_intent.putExtra("extra_track_folder", v5.getPath());
					import_intent.putExtra("extra_import_path", file.getPath());
					if(l5 != null)
						import_intent.putExtra("sd_external_path", l5.getPath());
					import_intent.putExtra("extra_language", q2);
					import_intent.putExtra("extra_unit_system", w2);
					import_intent.putExtra("extra_dialog_style", s2);
					startActivity(import_intent);
				}
			}
		}.c();
	}

	// Elapsed time since D2, which was set on entry to onCreate.
	long msec = System.currentTimeMillis() - D2;
	T("onCreate: t = " + msec + " msec");
}

//***********************************************************************************************
@Override
protected void onDestroy()
{
	// Cleanup order: cancel B2, send disconnect when u0() is true, release a held wake lock,
	// unregister both receivers and close L5, then clear y2 so that posted runnables such as the
	// delayed recreate or StartUpdates cannot run afterwards.
	T("onDestroy");
	if(P4)
		T("finished_by_user");
	
	if(B2 != null)
		B2.cancel();
	
	if(u0())
		N0("disconnect", null, null);
	
	if(b3 != null && b3.isHeld())
		b3.release();

	// An exception from unregistering either receiver goes to T and skips the rest of this block,
	// including closing L5.
	try
	{
		T("unregister battery receiver");
		unregisterReceiver(G2);

		T("unregister data receiver");
		unregisterReceiver(F2);
		
		if(L5 != null)
		{
			L5.close();
			L5 = null;
		}
	}
	catch(Exception e)
	{
		T(e.toString());
	}
	
	if(y2 != null)	// drop pending callbacks and messages
		y2.removeCallbacksAndMessages(null);
	
	super.onDestroy();
}

//***********************************************************************************************
@Override
public void onMultiWindowModeChanged(boolean isInMultiWindowMode)
{
	T("onMultiWindowModeChanged");
	h0("multiWindowMode = " + isInMultiWindowMode);
}

//***********************************************************************************************
@Override
public void onNewIntent(Intent intent)
{
	T("onNewIntent");
	super.onNewIntent(intent);
}

//***********************************************************************************************
@Override
protected void onPause()
{
	if(isFinishing())
		T("onPause (is finishing)");
	else
		T("onPause ");
	
	// isHeld is checked because releasing a wake lock that is not held throws.
	if(b3 != null && b3.isHeld())
		b3.release();
	
	super.onPause();
}

//***********************************************************************************************
@Override
public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults)
{
	// The message depends on t and on q2 being "Deutsch". s.c returns true only if every
	// permission was granted; then u becomes 0 and W1, U1 and V1 run. Otherwise nothing more
	// happens until the next request.
	T("onRequestPermissionsResult");
	T("requestCode = " + requestCode);

	String perm = "needs permission to access your location.";
	if(t)
		perm = "START of recording from the GALAXY WATCH "
		+ "requires background location access. "
		+ "Please select 'Always allow' in the "
		+ "location permission settings.";
	
	if(q2.equals("Deutsch"))
	{
    	perm = "ben\u00f6tigt Zugriff auf Ihren Standort."; 
		if(t)
			perm = "Zum START der Aufzeichnung von der GALAXY WATCH "
			+ "muss der Standortzugriff im Hintergrund erlaubt sein. "
			+ "Bitte in den Standort Berechtigungen der App "
			+ "'Immer zulassen' ausw\u00e4hlen.";
	}

	if(s.c(perm, permissions, grantResults))	// display dialog message if not all were granted
	{
		h0("All permissions granted.");
		u = 0;
		W1();
		T("All permissions granted.");
		U1();
		V1();
	}
	else
	{
		T("Not all permissions granted.");
	}
}

//***********************************************************************************************
@Override
protected void onRestart()
{
	T("onRestart");
	super.onRestart();
}

//***********************************************************************************************
@Override
protected void onResume()
{
	T("onResume");
	
	// Paired with the release in onPause. d3 is reset just below, so the time since the last
	// interaction counts from this resume.
	if(b3 != null)
	{
		b3.acquire();
		n0();
	}
	
	d3 = System.currentTimeMillis();
	super.onResume();
}

//***********************************************************************************************
// no instance state is saved
@Override
protected void onSaveInstanceState(Bundle bundle)
{
	T("onSavedInstanceState");
   	// The bundle is cleared and super is not called. Cancelling pending input from API 19 keeps
   	// queued clicks from running after this point.
   	bundle.clear();
	
	if(Build.VERSION.SDK_INT >= 19)	// KITKAT
	{
		View view = findViewById(android.R.id.content);
		if(view != null)
			view.cancelPendingInputEvents();
	}
}

//***********************************************************************************************
@Override
protected void onStart()
{
	T("onStart");
	super.onStart();
}

//***********************************************************************************************
@Override
protected void onStop()
{
	T("onStop");
	// The statistics text from R4.B() is written to T only when R4 exists.
	if(R4 != null)
	{
		T("");
		T("MapView Statistics");
		T(R4.B());
		T("");
	}
	
	super.onStop();
}

//***********************************************************************************************
@Override
public void onUserInteraction()
{
	d3 = System.currentTimeMillis();	// time of last user interaction
	super.onUserInteraction();
}
}
