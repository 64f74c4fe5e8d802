// Stand-in for protobuf-nano's CodedInputByteBufferNano (proguarded names): hands each read on to it.
package com.google.android.gms.c;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import java.io.IOException;

public final class mo {
	final CodedInputByteBufferNano buffer;

	mo(CodedInputByteBufferNano buffer) {
		this.buffer = buffer;
	}

	/** readTag */
	public int a() throws mv {
		try {
			return buffer.readTag();
		}
		catch (IOException failure) {
			throw mv.wrap(failure);
		}
	}

	/** readMessage */
	public void a(mw message) throws mv {
		try {
			buffer.readMessage(message);
		}
		catch (IOException failure) {
			throw mv.wrap(failure);
		}
	}

	/** pushLimit */
	public int c(int byteLimit) throws mv {
		try {
			return buffer.pushLimit(byteLimit);
		}
		catch (IOException failure) {
			throw mv.wrap(failure);
		}
	}

	/** popLimit */
	public void d(int oldLimit) {
		buffer.popLimit(oldLimit);
	}

	/** readInt64 */
	public long e() throws mv {
		try {
			return buffer.readInt64();
		}
		catch (IOException failure) {
			throw mv.wrap(failure);
		}
	}

	/** rewindToPosition */
	public void e(int position) {
		buffer.rewindToPosition(position);
	}

	/** readInt32 */
	public int f() throws mv {
		try {
			return buffer.readInt32();
		}
		catch (IOException failure) {
			throw mv.wrap(failure);
		}
	}

	/** readBool */
	public boolean g() throws mv {
		try {
			return buffer.readBool();
		}
		catch (IOException failure) {
			throw mv.wrap(failure);
		}
	}

	/** readString */
	public String h() throws mv {
		try {
			return buffer.readString();
		}
		catch (IOException failure) {
			throw mv.wrap(failure);
		}
	}

	/** readBytes */
	public byte[] i() throws mv {
		try {
			return buffer.readBytes();
		}
		catch (IOException failure) {
			throw mv.wrap(failure);
		}
	}

	/** readSInt64 */
	public long j() throws mv {
		try {
			return buffer.readSInt64();
		}
		catch (IOException failure) {
			throw mv.wrap(failure);
		}
	}

	/** readRawVarint32 */
	public int k() throws mv {
		try {
			return buffer.readRawVarint32();
		}
		catch (IOException failure) {
			throw mv.wrap(failure);
		}
	}

	/** getBytesUntilLimit */
	public int o() {
		return buffer.getBytesUntilLimit();
	}

	/** getPosition */
	public int q() {
		return buffer.getPosition();
	}
}
