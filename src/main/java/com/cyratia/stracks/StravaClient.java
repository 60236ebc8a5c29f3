/*
 * A subclass receives results through s() for messages, u() for tokens and w() for log lines. k()
 * runs on its own thread, but f() and q() do network work directly, so they must be called from a
 * background thread. After k() succeeds, the access token stays in a and is sent as a bearer
 * header by every later q().
 */
package com.cyratia.stracks;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

// The code to tokens, the athlete. Address: the strava_url setting.
public abstract class StravaClient
{
String a, b, c;	// access token, last answer, last error

public abstract void s(String message);

public abstract void u(String access_token, String refresh_token, long expires_at, boolean expired);

public abstract void w(String log);

// exchanges the code for the tokens on a background thread, then u(), or s() with the error
public void k(final String code)
{
	new Thread(() ->
	{
		w("strava: token exchange");
		try
		{
			JSONObject j = new JSONObject(q("/oauth/token", "grant_type=authorization_code&code=" + URLEncoder.encode(code, "UTF-8")));
			a = j.getString("access_token");
			long expires_at = j.getLong("expires_at");
			// expires_at is in seconds, hence the factor of 1000: 100 becomes 100000 ms before it
			// is compared with the clock.
			u(a, j.getString("refresh_token"), expires_at, 1000 * expires_at < System.currentTimeMillis());
		}
		catch(Exception e)
		{
			// If q() failed, b is null and c holds the HTTP status or the exception. Otherwise the
			// JSON parsing threw, and its exception is shown.
			s("Strava: " + (b == null ? c : e.toString()));
		}
	}).start();
}

// the athlete: user name, first name, last name
public void f(String[] user)
{
	try
	{
		JSONObject j = new JSONObject(q("/api/v3/athlete", null));
		user[0] = j.optString("username");
		user[1] = j.optString("firstname");
		user[2] = j.optString("lastname");
	}
	catch(Exception e)
	{
		b = null;
	}
}

// the last answer, null on failure
public String h()
{
	return b;
}

// the last error
public String g()
{
	return c;
}

// GET, or POST of the form; the answer, or null with the error in c
String q(String path, String form)
{
	b = null;
	try
	{
		HttpURLConnection h = (HttpURLConnection)new URL(sTracksRoot.X5 + path).openConnection();
		if(a != null)
			h.setRequestProperty("Authorization", "Bearer " + a);
		if(form != null)
		{
			h.setDoOutput(true);
			h.getOutputStream().write(form.getBytes());
		}
		// c is set on success as well, so g() returns "HTTP 200" after a good call.
		c = "HTTP " + h.getResponseCode();
		if(h.getResponseCode() == 200)
			try(InputStream in = h.getInputStream())
			{
				b = new String(in.readAllBytes());
			}
	}
	catch(Exception e)
	{
		c = e.toString();
	}
	return b;
}
}
