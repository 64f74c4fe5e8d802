// Stand-in for Glide under its proguarded name: with(context).load(url).into(view), handed on to Picasso.
package com.a.a;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class e_2 {
	/** with(context) */
	public static Picasso a(Context context) {
		return Picasso.with(context);
	}
}
