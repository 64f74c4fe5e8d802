// Stand-in for protobuf-nano's CodedOutputByteBufferNano (proguarded names): hands each write and size on to it.
package com.google.android.gms.c;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import java.io.IOException;

public final class mp {
	final CodedOutputByteBufferNano buffer;

	mp(CodedOutputByteBufferNano buffer) {
		this.buffer = buffer;
	}

	/** OutOfSpaceException, or any other failure of a write. */
	public static class a_2 extends IOException {
		a_2(IOException cause) {
			super(cause.getMessage(), cause);
		}

		static a_2 wrap(IOException failure) {
			if (failure instanceof a_2) {
				return (a_2)failure;
			}
			return new a_2(failure);
		}
	}

	/** writeBytes */
	public void a(int field, byte[] value) throws a_2 {
		try {
			buffer.writeBytes(field, value);
		}
		catch (IOException failure) {
			throw a_2.wrap(failure);
		}
	}

	/** writeBool */
	public void a(int field, boolean value) throws a_2 {
		try {
			buffer.writeBool(field, value);
		}
		catch (IOException failure) {
			throw a_2.wrap(failure);
		}
	}

	/** writeInt64 */
	public void a(int field, long value) throws a_2 {
		try {
			buffer.writeInt64(field, value);
		}
		catch (IOException failure) {
			throw a_2.wrap(failure);
		}
	}

	/** writeString */
	public void a(int field, String value) throws a_2 {
		try {
			buffer.writeString(field, value);
		}
		catch (IOException failure) {
			throw a_2.wrap(failure);
		}
	}

	/** writeInt32 */
	public void a(int field, int value) throws a_2 {
		try {
			buffer.writeInt32(field, value);
		}
		catch (IOException failure) {
			throw a_2.wrap(failure);
		}
	}

	/** writeMessage */
	public void a(int field, mw value) throws a_2 {
		try {
			buffer.writeMessage(field, value);
		}
		catch (IOException failure) {
			throw a_2.wrap(failure);
		}
	}

	/** writeSInt64 */
	public void b(int field, long value) throws a_2 {
		try {
			buffer.writeSInt64(field, value);
		}
		catch (IOException failure) {
			throw a_2.wrap(failure);
		}
	}

	/** computeBytesSize */
	public static int b(int field, byte[] value) {
		return CodedOutputByteBufferNano.computeBytesSize(field, value);
	}

	/** computeBoolSize */
	public static int b(int field, boolean value) {
		return CodedOutputByteBufferNano.computeBoolSize(field, value);
	}

	/** computeInt32Size */
	public static int b(int field, int value) {
		return CodedOutputByteBufferNano.computeInt32Size(field, value);
	}

	/** computeStringSize */
	public static int b(int field, String value) {
		return CodedOutputByteBufferNano.computeStringSize(field, value);
	}

	/** computeInt64Size */
	public static int c(int field, long value) {
		return CodedOutputByteBufferNano.computeInt64Size(field, value);
	}

	/** computeMessageSize */
	public static int c(int field, mw value) {
		return CodedOutputByteBufferNano.computeMessageSize(field, value);
	}

	/** computeSInt64Size */
	public static int d(int field, long value) {
		return CodedOutputByteBufferNano.computeSInt64Size(field, value);
	}

	/** computeInt32SizeNoTag */
	public static int b(int value) {
		return CodedOutputByteBufferNano.computeInt32SizeNoTag(value);
	}

	/** computeStringSizeNoTag */
	public static int b(String value) {
		return CodedOutputByteBufferNano.computeStringSizeNoTag(value);
	}

	/** computeBytesSizeNoTag */
	public static int c(byte[] value) {
		return CodedOutputByteBufferNano.computeBytesSizeNoTag(value);
	}

	/** computeInt64SizeNoTag */
	public static int c(long value) {
		return CodedOutputByteBufferNano.computeInt64SizeNoTag(value);
	}
}
