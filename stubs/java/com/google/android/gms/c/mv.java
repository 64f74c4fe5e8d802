// Stand-in for protobuf-nano's InvalidProtocolBufferNanoException (proguarded name), thrown by the readers.
package com.google.android.gms.c;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import java.io.IOException;

public class mv extends InvalidProtocolBufferNanoException {
	mv(IOException cause) {
		super(cause.getMessage());
		initCause(cause);
	}

	static mv wrap(IOException failure) {
		if (failure instanceof mv) {
			return (mv)failure;
		}
		return new mv(failure);
	}
}
