/*
 * Runs a stub upload server on port 8888, the port V0 connects to, then logs in a user and checks
 * that a photo and a track arrive byte for byte.
 */
package com.cyratia.stracks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServerTest
{
ServerSocket server;

@After
public void stop() throws Exception
{
	// Frees port 8888 for the next test.
	server.close();
}

@Test
public void photoAndTrackReachTheServerUnderTheLoggedInUser() throws Exception
{
	sTracksActivity a = Host.start(false);
	server = new ServerSocket(8888);
	File folder = Files.createTempDirectory("uploads").toFile();
	new Thread(() -> stubs.UploadServer.serve(server, folder.toPath())).start();
	// Request 9002 with extra_login 1 opens the server login dialog; OK stores the typed name as
	// user_name.
	a.onActivityResult(9002, Activity.RESULT_OK, new Intent().putExtra("extra_login", 1));
	AlertDialog d = (AlertDialog)ShadowDialog.getLatestDialog();
	((EditText)shadowOf(d).getView()).setText("ann");
	d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	assertEquals("ann", a.getSharedPreferences("sTracksPrefsFile", 0).getString("user_name", ""));
	// A camera result carrying a bitmap becomes the first upload.
	a.onActivityResult(9000, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
	Host.until(() -> folder.list().length == 1);
	File track = TrackListTest.track(a.v5, 2);
	a.onActivityResult(9002, Activity.RESULT_OK, TrackListTest.result(track, "extra_track_list_upload"));
	Host.until(() -> folder.list().length == 2);
	// The photo is compared with the waypoint.jpg kept in the Waypoints folder, and the track with
	// its source file.
	for(File f : folder.listFiles())
		assertArrayEquals(Files.readAllBytes((f.getName().endsWith(".trk") ? track : new File(a.z5, "waypoint.jpg")).toPath()), Files.readAllBytes(f.toPath()));
	// Uploaded names start with the user name and a dash.
	assertTrue(folder.list()[0].startsWith("ann-"));
}
}
