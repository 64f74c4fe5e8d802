// Stand-in for protobuf-nano's MessageNano (proguarded names): a MessageNano whose cached size is A.
package com.google.android.gms.c;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public abstract class mw extends MessageNano {
	protected volatile int A = -1;

	@Override
	public int getCachedSize() {
		if (A < 0) {
			getSerializedSize();
		}
		return A;
	}

	@Override
	public int getSerializedSize() {
		int size = b();
		A = size;
		return size;
	}

	/** computeSerializedSize */
	protected int b() {
		return 0;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		a(new mp(output));
	}

	/** writeTo */
	public void a(mp output) throws mp.a_2 {
	}

	@Override
	public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
		return b(new mo(input));
	}

	/** mergeFrom */
	public abstract mw b(mo input) throws IOException;
}
