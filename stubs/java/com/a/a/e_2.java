// Stand-in for Glide under its proguarded name: with(context).load(url).into(view), handed on to Picasso.
package com.a.a;

import android.content.Context;

import com.b.a.u;

public class e_2 {
	/** with(context) */
	public static u a(Context context) {
		return u.a(context);
	}
}
