// Stand-in for protobuf-nano's ExtendableMessageNano (proguarded names): keeps the unknown fields in f.
package com.google.android.gms.c;

import java.io.IOException;

public abstract class mq<M extends mq<M>> extends mw {
	protected UnknownFields f;

	@Override
	public void a(mp output) throws mp.a_2 {
		if (f != null) {
			f.write(output);
		}
	}

	@Override
	protected int b() {
		if (f == null) {
			return 0;
		}
		return f.size();
	}

	/** storeUnknownField: false when the tag ends a group. */
	protected boolean a(mo input, int tag) throws mv {
		int start = input.q();
		try {
			if (!input.buffer.skipField(tag)) {
				return false;
			}
		}
		catch (IOException failure) {
			throw mv.wrap(failure);
		}
		if (f == null) {
			f = new UnknownFields();
		}
		f.add(tag, input.buffer.getData(start, input.q() - start));
		return true;
	}
}
