/*
 * Prints the landing page texts and buttons, then closes the landing page with a touch and prints
 * the toolbar title, showing the start without any assertions.
 */
package com.cyratia.stracks;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The start as a user sees it: mvn -B -q test -Dtest=StartExample
@RunWith(RobolectricTestRunner.class)
public class StartExample
{
@Test
public void start()
{
	sTracksActivity a = Host.start(true);
	Host.until(() -> a.U3.getVisibility() == View.VISIBLE);
	for(int id : new int[]{0x7f07012a, 0x7f0701aa, 0x7f070048})
		System.out.println("landing page: " + ((TextView)a.findViewById(id)).getText());
	System.out.println("buttons: " + a.T3.getText() + " | " + a.U3.getText() + " | " + a.V3.getText());
	long t = SystemClock.uptimeMillis();
	// An ACTION_UP touch on the landing view S3 is what closes it.
	a.S3.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	System.out.println("main screen, toolbar: " + a.p4.getText());
}
}
