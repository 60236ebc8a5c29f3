/*
 * Its work casts sTracksRoot.x2 to sTracksActivity and posts, through x2.y2, a LandingPage that
 * shows the buttons.
 */
package com.cyratia.stracks;

import android.view.animation.Animation;

// After the logo animation: shows the landing page's buttons.
class AnimationEnd extends Task
{
AnimationEnd(Animation.AnimationListener listener)
{
}

@Override
public void a()
{
	sTracksRoot.x2.y2.post(new LandingPage((sTracksActivity)sTracksRoot.x2, true));
}
}
