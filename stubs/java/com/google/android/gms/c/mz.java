// Stand-in for protobuf-nano's WireFormatNano (proguarded names): its empty arrays and repeated-field count.
package com.google.android.gms.c;

import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class mz {
	public static final int[] a = WireFormatNano.EMPTY_INT_ARRAY;
	public static final long[] b = WireFormatNano.EMPTY_LONG_ARRAY;
	public static final String[] f = WireFormatNano.EMPTY_STRING_ARRAY;
	public static final byte[][] g = WireFormatNano.EMPTY_BYTES_ARRAY;
	public static final byte[] h = WireFormatNano.EMPTY_BYTES;

	/** getRepeatedFieldArrayLength */
	public static int b(mo input, int tag) throws mv {
		try {
			return WireFormatNano.getRepeatedFieldArrayLength(input.buffer, tag);
		}
		catch (IOException failure) {
			throw mv.wrap(failure);
		}
	}
}
