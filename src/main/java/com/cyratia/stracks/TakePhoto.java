/*
 * Starts the camera with an image-capture intent that has no output path, so the result arrives in
 * the activity's onActivityResult under code 9000.
 */
package com.cyratia.stracks;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

// Waypoint dialog, photo: the camera (result 9000); the dialog stays.
class TakePhoto implements View.OnClickListener
{
sTracksRoot a;

TakePhoto(sTracksRoot activity, EditText name, AppDialog dialog)
{
	a = activity;
}

public void onClick(View v)
{
	a.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 9000);
}
}
