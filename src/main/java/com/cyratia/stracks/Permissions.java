/*
 * a() keeps a list of permissions. b() requests only those not yet granted, under the stored
 * request code, and c() checks the results that are later passed back to the activity. The class
 * is abstract, so it is used through a subclass.
 */
package com.cyratia.stracks;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public abstract class Permissions
{
Activity a;
int b;
List<String> c = new ArrayList<>();

public Permissions(Activity activity, int requestCode)
{
	a = activity;
	b = requestCode;
}

public void a(String permission)
{
	c.add(permission);
}

public boolean d(String permission)
{
	return a.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
}

// asks for those not granted; the count of them, 0 when all are granted
public int b()
{
	List<String> missing = new ArrayList<>();
	for(String p : c)
		if(!d(p))
			missing.add(p);
	if(!missing.isEmpty())
		a.requestPermissions(missing.toArray(new String[0]), b);
	return missing.size();
}

// true when all are granted, else a dialog with the app's name and the message
public boolean c(String message, String[] permissions, int[] results)
{
	// An empty result array, as arrives when the request is interrupted, counts as not granted.
	boolean all = results.length > 0;
	for(int r : results)
		all &= r == PackageManager.PERMISSION_GRANTED;
	if(!all)
	{
		String name = a.getApplicationInfo().loadLabel(a.getPackageManager()).toString();
		AppDialog w = new AppDialog(a, name);
		w.c1(name + " " + message);
		w.k1("OK", null);
		w.p1();
	}
	return all;
}
}
