/*
 * Reports j() progress in KiB, so 20480 of 40960 bytes sets the bar to 20 of 40. Closing the
 * socket also closes the dialog.
 */
package com.cyratia.stracks;

// Moves the progress bar while sending, closes the dialog at the end.
class UploadClient extends ServerClient
{
ProgressDialog a;

UploadClient(sTracksRoot activity, ProgressDialog dialog)
{
	a = dialog;
}

@Override
protected void b(long sent, long length)
{
	a.x1((int)(sent >> 10), (int)(length >> 10));
}

@Override
public void c()
{
	super.c();
	a.close();
}
}
