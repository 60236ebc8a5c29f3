package a0;

import android.content.Context;

import java.io.InputStream;

// Reads the app's text assets.
public class a_2
{
Context a;

public a_2(Context context)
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
