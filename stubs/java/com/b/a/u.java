// Stand-in for Picasso under its proguarded names: hands every call on to the real Picasso 2.5.2.
package com.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;

public class u {
	private final Picasso picasso;

	private u(Picasso picasso) {
		this.picasso = picasso;
	}

	/** with(context) */
	public static u a(Context context) {
		return new u(Picasso.with(context));
	}

	/** load(url) */
	public Request a(String url) {
		return new Request(picasso.load(url));
	}

	/** load(drawable resource) */
	public Request a(int resourceId) {
		return new Request(picasso.load(resourceId));
	}

	/** Picasso's RequestCreator. */
	public static class Request {
		private final RequestCreator creator;

		Request(RequestCreator creator) {
			this.creator = creator;
		}

		/** placeholder(resource) */
		public Request a(int resourceId) {
			creator.placeholder(resourceId);
			return this;
		}

		/** error(resource) */
		public Request b(int resourceId) {
			creator.error(resourceId);
			return this;
		}

		/** into(imageView) */
		public void a(ImageView imageView) {
			creator.into(imageView);
		}

		/** get(): the image, fetched on the calling thread. */
		public Bitmap b() throws IOException {
			return creator.get();
		}
	}
}
