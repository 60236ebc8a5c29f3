/*
 * Reads versionCode through the package manager and returns 0 instead of throwing when any lookup
 * fails.
 */
package com.cyratia.stracks;

import android.content.Context;

public class Version
{
// the package's version code, 0 when unknown
public static int e(Context context)
{
	try
	{
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	}
	catch(Exception e)
	{
		return 0;
	}
}
}
