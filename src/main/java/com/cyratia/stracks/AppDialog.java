/*
 * Collects a dialog's title, message, content view, icon and up to three buttons in fields, and
 * builds an AlertDialog from them only when p1() or r1() runs. Every setter must be called before
 * showing, because show() reads the fields once. Button listeners are attached after the dialog is
 * shown. A click calls the stored listener and then dismisses only for the positive and negative
 * buttons, so the neutral button keeps the dialog open.
 */
package com.cyratia.stracks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

// It may be built on any thread; what touches the screen runs on the UI thread.
public class AppDialog
{
public static int X0;		// style: 0 light text on dark, 1 dark text on light
public static int W0;		// theme resource
static int Y0;			// default icon
/**
 * This handler is bound to the main looper, and u() posts to it from other threads.
 */
static final Handler Z0 = new Handler(Looper.getMainLooper());

protected Context a;
String b, c;		// title, message
View d;				// content
boolean e = true;	// cancelable
String[] f = new String[3];	// buttons: positive, negative, neutral
View.OnClickListener[] g = new View.OnClickListener[3];
/**
 * The icon is copied from Y0 when the object is built, so a1() affects only dialogs created
 * afterwards.
 */
public int i = Y0;	// icon, 0: none
AlertDialog h;

public AppDialog(Context context, String title)
{
	a = context;
	b = title;
}

public static void a1(int icon)
{
	Y0 = icon;
}

// runs r on the UI thread, at once when called there
static void u(Runnable r)
{
	if(Looper.myLooper() == Looper.getMainLooper())
		r.run();
	else
		Z0.post(r);
}

public View A0(int layout)
{
	d = LayoutInflater.from(a).inflate(layout, null);
	return d;
}

public void B0(View view)
{
	d = view;
}

public void c1(String message)
{
	c = message;
}

public TextView R0()
{
	return style(new TextView(a));
}

public CheckBox L0()
{
	return style(new CheckBox(a));
}

public EditText M0()
{
	return style(new EditText(a));
}

<V extends TextView> V style(V v)
{
	// Style 1 gets dark text, and any other value of X0 gets light text.
	v.setTextColor(X0 == 1 ? 0xff202020 : 0xffe0e0e0);
	return v;
}

public void k1(String text, View.OnClickListener listener)
{
	f[0] = text;
	g[0] = listener;
}

public void e1(String text, View.OnClickListener listener)
{
	f[1] = text;
	g[1] = listener;
}

public void f1(String text, View.OnClickListener listener)
{
	f[2] = text;
	g[2] = listener;
}

public void V0(boolean cancelable)
{
	e = cancelable;
}

public void p1()
{
	u(() -> show(false));
}

public void r1()
{
	u(() -> show(true));
}

public void close()
{
	u(() ->
	{
		if(h != null)
			h.dismiss();
	});
}

void show(boolean keyboard)
{
	AlertDialog.Builder w = new AlertDialog.Builder(a, W0).setTitle(b).setMessage(c).setView(d).setCancelable(e).setIcon(i);
	w.setPositiveButton(f[0], null).setNegativeButton(f[1], null).setNeutralButton(f[2], null);
	// h is replaced on every show, so close() dismisses only the most recent window.
	h = w.create();
	if(keyboard)
		h.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	h.show();
	// The buttons exist only after show(). Setting a click listener on them replaces the default
	// behaviour that dismisses on every click.
	int[] which = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
	for(int k = 0; k < 3; k++)
	{
		final int n = k;
		if(f[k] != null)
			h.getButton(which[k]).setOnClickListener(v ->
			{
				if(g[n] != null)
					g[n].onClick(v);
				if(n < 2)
					h.dismiss();
			});
	}
}
}
