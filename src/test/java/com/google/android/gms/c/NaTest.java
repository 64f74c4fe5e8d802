/*
 * Checks the nano protobuf messages of na against the wire format. Each filled message is written
 * with MessageNano.toByteArray and merged into a blank instance, and the result must compare
 * equal. Fields at their reset value must not be written, and repeated field 20 of d must accept
 * both packed and unpacked runs. Out-of-range enum values must be ignored, and unknown fields must
 * be kept and counted in the computed size. filledD nests the other filled messages, so the tests
 * on d also exercise e, b, a_2 and c.
 */
package com.google.android.gms.c;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import org.junit.Test;

public class NaTest {
	private static na.b filledB() {
		na.b message = new na.b();
		message.a = 26;
		message.b = "kind";
		// Non-ASCII characters make the UTF-8 byte length longer than the char count, so a size
		// computed from length() would fail the round trip.
		message.c = "caf\u00e9 \u20ac";
		return message;
	}

	private static na.e filledE(String name) {
		na.e message = new na.e();
		message.a = name;
		message.b = "value";
		return message;
	}

	private static na.c filledC() {
		na.c message = new na.c();
		message.a = new byte[] {1, 2};
		// The empty inner array checks that a zero-length element is still written and read back
		// as an element of its own.
		message.b = new byte[][] {{3}, {}, {4, 5}};
		message.c = true;
		return message;
	}

	private static na.a_2 filledA() {
		na.a_2 message = new na.a_2();
		message.a = new String[] {"x", "y"};
		message.b = new String[] {"z"};
		message.c = new int[] {1, -1, 300};
		message.d = new long[] {5L, -7L, 1L << 40};
		return message;
	}

	private static na.d filledD() {
		na.d message = new na.d();
		message.a = 1L << 35;
		message.b = -2L;
		message.c = 21L;
		message.d = "name";
		message.e_3 = -1;
		message.g = 12;
		message.h = true;
		message.i = new na.e[] {filledE("first"), filledE("second")};
		message.j = filledB();
		message.k = new byte[] {6};
		message.l = new byte[] {8, 8};
		message.m = new byte[] {13};
		message.n = filledA();
		message.o = "fourteen";
		message.p = -15L;
		message.q = filledC();
		message.r = new byte[] {18};
		message.s = 2;
		message.t = new int[] {0, 1, 300, -1};
		return message;
	}

	@Test
	public void eachMessageWrittenAndParsedBackIsEqual() throws Exception {
		MessageNano[] messages = {filledC(), filledD(), filledB(), filledE("one"), filledA()};
		MessageNano[] blanks = {new na.c(), new na.d(), new na.b(), new na.e(), new na.a_2()};
		for (int index = 0; index < messages.length; ++index) {
			MessageNano read = MessageNano.mergeFrom(blanks[index], MessageNano.toByteArray(messages[index]));
			assertEquals(messages[index], read);
			assertEquals(messages[index].hashCode(), read.hashCode());
		}
	}

	@Test
	public void aFieldAtItsResetValueIsNotWritten() {
		MessageNano[] blanks = {new na.c(), new na.d(), new na.b(), new na.e(), new na.a_2()};
		for (MessageNano blank : blanks) {
			assertEquals(0, MessageNano.toByteArray(blank).length);
		}
		na.d message = new na.d();
		message.p = 0L;
		// p's reset value is 180000, so 0 is written: tag 120, then 0.
		assertArrayEquals(new byte[] {120, 0}, MessageNano.toByteArray(message));
	}

	@Test
	public void field20IsReadPackedAndUnpackedInArrivalOrder() throws Exception {
		// Two single values, then a packed run holding two more, then one last single value. The
		// parse must append all of them to t in arrival order, giving the five entries checked
		// below.
		byte[] bytes = {
			(byte)0xA0, 1, 3, (byte)0xA0, 1, 5,
			(byte)0xA2, 1, 3, (byte)0x90, 3, 9,
			(byte)0xA0, 1, 7};
		na.d message = MessageNano.mergeFrom(new na.d(), bytes);
		assertArrayEquals(new int[] {3, 5, 400, 9, 7}, message.t);
	}

	@Test
	public void enumValuesOutOfRangeAreDropped() throws Exception {
		// field 19 of d: 2, then 5; field 1 of b: 26, then 27
		na.d d = MessageNano.mergeFrom(new na.d(), new byte[] {(byte)0x98, 1, 2, (byte)0x98, 1, 5});
		// 5 is outside the values d.s accepts, so its occurrence is skipped and the earlier 2
		// stays; 27 in b.a is handled the same way.
		assertEquals(2, d.s);
		na.b b = MessageNano.mergeFrom(new na.b(), new byte[] {8, 26, 8, 27});
		assertEquals(26, b.a);
	}

	@Test
	public void computedSizeEqualsBytesWrittenUnknownFieldsIncluded() throws Exception {
		byte[] known = MessageNano.toByteArray(filledD());
		byte[] withUnknown = new byte[known.length + 5];
		System.arraycopy(known, 0, withUnknown, 0, known.length);
		// field 4 (varint 150) and field 5 (one byte string), which d does not declare
		System.arraycopy(new byte[] {32, (byte)0x96, 1, 42, 0}, 0, withUnknown, known.length, 5);
		na.d read = MessageNano.mergeFrom(new na.d(), withUnknown);
		// 1024 bytes leaves room for all of d plus the five unknown bytes, because writeTo throws
		// if the buffer runs out of space.
		byte[] buffer = new byte[1024];
		CodedOutputByteBufferNano output = CodedOutputByteBufferNano.newInstance(buffer);
		read.writeTo(output);
		assertEquals(withUnknown.length, output.position());
		assertEquals(withUnknown.length, read.getSerializedSize());
		assertArrayEquals(withUnknown, MessageNano.toByteArray(read));
	}
}
