/*
 * Only menu 1 is built. Picking an entry dismisses the list and then calls the activity. Tracks
 * and Waypoints open file lists for v5 and z5 with request codes 9002 and 9004, Courses calls
 * O0(null), and Settings calls J(false).
 */
package com.cyratia.stracks;

import android.app.AlertDialog;

// The app's menus.
public class Menus
{
sTracksInit a;

Menus(sTracksInit activity)
{
	a = activity;
}

// menu 1, the main menu, with style as its window animation; checked -1: none
void m(int menu, int checked, int style)
{
	if(menu != 1)
		return;
	AlertDialog d = new AlertDialog.Builder(a).setSingleChoiceItems(new String[]{"Tracks", "Courses", "Waypoints", "Settings"}, checked, (w, i) ->
	{
		w.dismiss();
		if(i == 0)
			a.N1(a.v5.getPath(), 9002);
		if(i == 1)
			a.O0(null);
		if(i == 2)
			a.N1(a.z5.getPath(), 9004);
		if(i == 3)
			a.J(false);
	}).create();
	d.getWindow().setWindowAnimations(style);
	d.show();
}
}
