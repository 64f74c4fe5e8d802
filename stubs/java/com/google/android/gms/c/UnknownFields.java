// Stand-in for protobuf-nano's FieldArray, as held in mq.f: the unknown fields read, kept in order.
package com.google.android.gms.c;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class UnknownFields {
	private final List<Integer> tags = new ArrayList<Integer>();
	private final List<byte[]> values = new ArrayList<byte[]>();

	void add(int tag, byte[] value) {
		tags.add(tag);
		values.add(value);
	}

	/** isEmpty */
	public boolean b() {
		return tags.isEmpty();
	}

	void write(mp output) throws mp.a_2 {
		try {
			for (int index = 0; index < tags.size(); ++index) {
				output.buffer.writeRawVarint32(tags.get(index));
				output.buffer.writeRawBytes(values.get(index));
			}
		}
		catch (IOException failure) {
			throw mp.a_2.wrap(failure);
		}
	}

	int size() {
		int size = 0;
		for (int index = 0; index < tags.size(); ++index) {
			size += CodedOutputByteBufferNano.computeRawVarint32Size(tags.get(index)) + values.get(index).length;
		}
		return size;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof UnknownFields)) {
			return false;
		}
		UnknownFields other = (UnknownFields)o;
		if (!tags.equals(other.tags)) {
			return false;
		}
		for (int index = 0; index < values.size(); ++index) {
			if (!Arrays.equals(values.get(index), other.values.get(index))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = tags.hashCode();
		for (byte[] value : values) {
			result = result * 31 + Arrays.hashCode(value);
		}
		return result;
	}
}
