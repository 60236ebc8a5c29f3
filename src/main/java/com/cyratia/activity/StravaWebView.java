/*
 * Opens the authorize page in a WebView and watches every navigation. When an address begins with
 * the redirect address, the activity returns that address's code query parameter and finishes, and
 * the address is not loaded.
 */
package com.cyratia.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyratia.stracks.sTracksRoot;

// Strava's authorize page; the code of its redirect goes back as extra_access_code.
public class StravaWebView extends Activity
{
static final String a = "http://localhost/exchange_token";	// redirect address

@Override
protected void onCreate(Bundle icicle)
{
	super.onCreate(icicle);
	WebView v = new WebView(this);
	setContentView(v);
	v.setWebViewClient(new WebViewClient()
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Any other address, such as the login pages, loads normally in the view.
			if(!url.startsWith(a))
				return false;
			setResult(RESULT_OK, new Intent().putExtra("extra_access_code", Uri.parse(url).getQueryParameter("code")));
			finish();
			return true;
		}
	});
	v.loadUrl(sTracksRoot.X5 + "/oauth/mobile/authorize?response_type=code&scope=activity:write&redirect_uri=" + Uri.encode(a));
}
}
