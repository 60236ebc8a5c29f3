/*
 * Wraps a context to read a whole text asset as one trimmed string, decoded with the platform
 * default charset.
 */
package com.cyratia.stracks;

import android.content.Context;

import java.io.InputStream;

public class Assets
{
Context a;

public Assets(Context context)
{
	a = context;
}

// the asset's text, trimmed, or "" when missing
public String b(String name)
{
	try(InputStream in = a.getAssets().open(name))
	{
		return new String(in.readAllBytes()).trim();
	}
	catch(Exception e)
	{
		return "";
	}
}
}
