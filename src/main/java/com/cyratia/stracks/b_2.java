package com.cyratia.stracks;

import android.view.animation.Animation;

// After the logo animation: shows the landing page's buttons.
class b_2 extends g0.b_2
{
b_2(Animation.AnimationListener listener)
{
}

@Override
public void a()
{
	sTracksRoot.x2.y2.post(new t_2((sTracksActivity)sTracksRoot.x2, true));
}
}
