package a0;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

// Asks for the permissions that the app needs.
public abstract class d_2
{
Activity a;
int b;
List<String> c = new ArrayList<>();

public d_2(Activity activity, int requestCode)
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
	boolean all = results.length > 0;
	for(int r : results)
		all &= r == PackageManager.PERMISSION_GRANTED;
	if(!all)
	{
		String name = a.getApplicationInfo().loadLabel(a.getPackageManager()).toString();
		c0.c_2 w = new c0.c_2(a, name);
		w.c1(name + " " + message);
		w.k1("OK", null);
		w.p1();
	}
	return all;
}
}
