// Stand-in for protobuf-nano's InternalNano (proguarded names): the lazy-init lock and array equals/hashCode.
package com.google.android.gms.c;

import com.google.protobuf.nano.InternalNano;

public final class mu {
	public static final Object a = InternalNano.LAZY_INIT_LOCK;

	public static boolean a(int[] first, int[] second) {
		return InternalNano.equals(first, second);
	}

	public static boolean a(long[] first, long[] second) {
		return InternalNano.equals(first, second);
	}

	public static boolean a(byte[][] first, byte[][] second) {
		return InternalNano.equals(first, second);
	}

	public static boolean a(Object[] first, Object[] second) {
		return InternalNano.equals(first, second);
	}

	public static int a(int[] values) {
		return InternalNano.hashCode(values);
	}

	public static int a(long[] values) {
		return InternalNano.hashCode(values);
	}

	public static int a(byte[][] values) {
		return InternalNano.hashCode(values);
	}

	public static int a(Object[] values) {
		return InternalNano.hashCode(values);
	}
}
