/*
 * Runs the Strava login against a local stub server. The web view's page link yields the login
 * result, which returns through request 9007, and the tokens and athlete name are stored. A later
 * S5.k call with a spent value must toast the server's HTTP 400.
 */
package com.cyratia.stracks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.cyratia.activity.StravaWebView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StravaTest
{
@Test
public void loginCodeEndsInTheTokensAndTheAthletesName() throws Exception
{
	HttpServer server = stubs.StravaServer.start(0, new String[]{"jdoe", "John", "Doe"});
	// Saved before the activity starts, so W1 reads the stub's address into X5.
	RuntimeEnvironment.getApplication().getSharedPreferences("sTracksPrefsFile", 0).edit().putString("strava_url", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
	sTracksActivity a = Host.start(false);
	a.onActivityResult(9002, Activity.RESULT_OK, new Intent().putExtra("extra_login", 2));
	Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
	StravaWebView w = Robolectric.buildActivity(StravaWebView.class, i).setup().get();
	WebView v = (WebView)shadowOf(w).getContentView();
	String page;
	try(InputStream in = new URL(shadowOf(v).getLastLoadedUrl()).openStream())
	{
		page = new String(in.readAllBytes());
	}
	// Following the page's link plays the user's approval, and the web view then ends with
	// RESULT_OK.
	shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, page.replaceAll(".*href=\"([^\"]*)\".*", "$1"));
	assertEquals(Activity.RESULT_OK, shadowOf(w).getResultCode());
	a.onActivityResult(9007, Activity.RESULT_OK, shadowOf(w).getResultIntent());
	Host.until(() -> a.n4.getVisibility() == View.VISIBLE);
	// Stored as first name and last name taken from the stub's athlete data.
	assertEquals("John Doe", a.getSharedPreferences("sTracksPrefsFile", 0).getString("strava_user", ""));
	a.S5.k("used");
	Host.until(() -> "Strava: HTTP 400".equals(ShadowToast.getTextOfLatestToast()));
	server.stop(0);
}
}
