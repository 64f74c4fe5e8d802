/*
 * Defines five protocol buffer nano message classes, nested in interface na, that each convert
 * between their public fields and the protobuf wire format. Each class follows the same cycle:
 * clear() sets reset values, writeTo() emits only fields that differ from those values,
 * computeSerializedSize() sizes exactly what writeTo() would emit, and mergeFrom() reads tags in a
 * loop until tag 0, sending each one to a field and passing unknown tags to storeUnknownField.
 * Message d nests the others: an array of e as field 3, a_2 as field 7, b as field 9 and c as
 * field 16. Repeated fields grow by copying into a new array for each run of entries, and equals
 * and hashCode both treat empty unknownFieldData as absent.
 */
package com.google.android.gms.c;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;
import java.util.Arrays;

/**
 * Groups the message classes so they can be referred to as na.c, na.d, na.b, na.e and na.a_2; the
 * interface itself declares no methods.
 */
public interface na {
    /**
     * Message with a bytes field, a repeated bytes field and a boolean, carried by d as its field
     * 16.
     */
    final class c extends ExtendableMessageNano<c> {
        /**
         * Field 1, length-delimited. Arrays.equals compares content, so any zero-length array
         * counts as unset and is not written.
         */
        public byte[] a;
        /**
         * Field 2, repeated bytes. Null elements are skipped by both writeTo and
         * computeSerializedSize, so they simply vanish on a round trip.
         */
        public byte[][] b;
        /**
         * Field 3; false is the reset value, so only true is put on the wire.
         */
        public boolean c;

        /**
         * Running clear() here means a and b start as non-null empty arrays, which the writeTo
         * checks rely on.
         */
        public c() {
            clear();
        }

        /**
         * Puts every field back to the value the writer treats as absent, and returns this so the
         * call can be chained. unknownFieldData and cachedSize are reset here as well.
         */
        public c clear() {
            this.a = WireFormatNano.EMPTY_BYTES;
            this.b = WireFormatNano.EMPTY_BYTES_ARRAY;
            this.c = false;
            this.unknownFieldData = null;
            // -1 marks that no serialized size has been cached yet, so the next size request
            // recomputes it from the fields.
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
            // A field equal to its reset value is not written, and computeSerializedSize() uses the
            // same test. Reset values, write conditions and size conditions must therefore stay in
            // step, or the computed size will not match the output.
            if (!Arrays.equals(this.a, WireFormatNano.EMPTY_BYTES)) {
                // Emits tag 10 (field 1, wire type 2), then a varint length, then the bytes.
                output.writeBytes(1, this.a);
            }
            if (this.b != null && this.b.length > 0) {
                for (int i = 0; i < this.b.length; ++i) {
                    final byte[] array = this.b[i];
                    if (array != null) {
                        // Each element gets its own tag 18 and length prefix; bytes cannot be
                        // packed, so there is no shared length.
                        output.writeBytes(2, array);
                    }
                }
            }
            if (this.c) {
                output.writeBool(3, this.c);
            }
            // The base class appends the unknown fields kept by mergeFrom after the known ones, so
            // data this class does not understand survives a re-serialize.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts from the size of the stored unknown fields, the same bytes super.writeTo
            // emits last.
            int computeSize = super.computeSerializedSize();
            if (!Arrays.equals(this.a, WireFormatNano.EMPTY_BYTES)) {
                computeSize += CodedOutputByteBufferNano.computeBytesSize(1, this.a);
            }
            if (this.b != null && this.b.length > 0) {
                int dataSize = 0;
                int count = 0;
                for (int i = 0; i < this.b.length; ++i) {
                    final byte[] array = this.b[i];
                    if (array != null) {
                        ++count;
                        dataSize += CodedOutputByteBufferNano.computeBytesSizeNoTag(array);
                    }
                }
                // count * 1 adds one tag byte per written element, since tag 18 fits in one varint
                // byte. Example: b = {three-byte array, null} gives count 1 and dataSize 1 + 3 =
                // 4, so 5 bytes are added.
                computeSize = computeSize + dataSize + count * 1;
            }
            if (this.c) {
                computeSize += CodedOutputByteBufferNano.computeBoolSize(3, this.c);
            }
            return computeSize;
        }

        @Override
        public c mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            // Each pass reads one tag and either consumes the matching value or hands it off; the
            // loop ends only through a return.
            while (true) {
                final int tag = input.readTag();
                switch (tag) {
                    // readTag yields 0 at the end of the buffer or of a pushed limit, so a nested
                    // message stops at its own length.
                    case 0: {
                        return this;
                    }
                    default: {
                        // Unknown tags are skipped and stored in unknownFieldData; when
                        // storeUnknownField returns false the merge stops and returns this.
                        if (storeUnknownField(input, tag)) {
                            continue;
                        }
                        return this;
                    }
                    // Tag 10 is field 1 as length-delimited; a later occurrence replaces the
                    // earlier value rather than appending.
                    case 10: {
                        this.a = input.readBytes();
                        continue;
                    }
                    case 18: {
                        // Looks ahead, counting the back-to-back entries with tag 18 that start
                        // with the one whose tag was just read, then rewinds, so the array is
                        // sized once per run.
                        final int count = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int length;
                        if (this.b == null) {
                            length = 0;
                        }
                        else {
                            length = this.b.length;
                        }
                        // Example: b already holds 1 element and count is 2, so items has length
                        // 3; index 0 is copied, index 1 is read in the loop and index 2 after it.
                        final byte[][] items = new byte[length + count][];
                        if (length != 0) {
                            System.arraycopy(this.b, 0, items, 0, length);
                        }
                        // All elements but the last are followed by a call to input.readTag(). The
                        // last one is read outside the loop, so that the outer while reads the tag
                        // that comes after it. The new array holds the earlier elements plus count
                        // new ones, so a repeated field that appears again further on is appended
                        // to, not replaced.
                        while (length < items.length - 1) {
                            items[length] = input.readBytes();
                            input.readTag();
                            ++length;
                        }
                        items[length] = input.readBytes();
                        this.b = items;
                        continue;
                    }
                    case 24: {
                        // Tag 24 is field 3 with varint wire type.
                        this.c = input.readBool();
                        continue;
                    }
                }
            }
        }

        @Override
        public boolean equals(final Object o) {
            // equal is a constant true; result starts as true after the type check and turns false
            // at the first field that differs.
            final boolean equal = true;
            boolean result;
            if (o == this) {
                result = true;
            }
            else {
                result = false;
                // instanceof is also false for null, so null is never equal to a message.
                if (o instanceof c) {
                    final c other = (c)o;
                    result = equal;
                    if (!Arrays.equals(this.a, other.a)) {
                        result = false;
                    }
                    else if (!InternalNano.equals(this.b, other.b)) {
                        result = false;
                    }
                    else if (this.c != other.c) {
                        result = false;
                    }
                    else {
                        result = equal;
                        // unknownFieldData counts as absent when it is null or empty. Both sides
                        // are judged by this rule, so an absent unknownFieldData on one side equals
                        // an empty one on the other side. hashCode uses the same rule,
                        // so objects that are equal also hash alike.
                        if (this.unknownFieldData != null && !this.unknownFieldData.isEmpty()) {
                            result = this.unknownFieldData.equals(other.unknownFieldData);
                        }
                        else if (other.unknownFieldData != null) {
                            result = other.unknownFieldData.isEmpty();
                        }
                    }
                }
            }
            return result;
        }

        @Override
        public int hashCode() {
            int extensionHash = 0;
            // Mixing in the class name gives messages of different classes different starting
            // points even when their field values match.
            final int nameHash = this.getClass().getName().hashCode();
            final int dataHash = Arrays.hashCode(this.a);
            final int itemsHash = InternalNano.hashCode(this.b);
            int flagHash;
            if (this.c) {
                // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
                flagHash = 1231;
            }
            else {
                flagHash = 1237;
            }
            // Expands to the usual fold: start at nameHash + 527, then for each of a and b
            // multiply by 31 and add its hash, with a final * 31 ready for the flag.
            final int partial = (((nameHash + 527) * 31 + dataHash) * 31 + itemsHash) * 31;
            final int withFlag = (flagHash + partial) * 31;
            // Null and empty unknownFieldData both add 0, matching the absent rule in equals.
            if (this.unknownFieldData == null || this.unknownFieldData.isEmpty()) {
                extensionHash = 0;
            }
            else {
                extensionHash = this.unknownFieldData.hashCode();
            }
            return withFlag + extensionHash;
        }
    }

    /**
     * Main message holding twenty-one declared field numbers, with e, a_2, b and c nested inside
     * it as sub-messages.
     */
    final class d extends ExtendableMessageNano<d> {
        /**
         * Field 1, int64.
         */
        public long a;
        /**
         * Field 17, int64.
         */
        public long b;
        /**
         * Field 2, string; "" is the reset value and is not written.
         */
        public String d;
        /**
         * Field 11, int32.
         */
        public int e_3;
        /**
         * Field 3, repeated message of type e.
         */
        public e[] i;
        public boolean h;
        /**
         * Field 9, nested message b; null means absent.
         */
        public b j;
        /**
         * Field 7, nested message a_2; null means absent.
         */
        public a_2 n;
        public byte[] k;
        public byte[] l;
        public byte[] m;
        public String o;
        /**
         * Field 15, signed zigzag int64 whose reset value is 180000 rather than 0.
         */
        public long p;
        /**
         * Field 16, nested message c; null means absent.
         */
        public c q;
        public byte[] r;
        public int g;
        public long c;
        /**
         * Field 19; mergeFrom only stores 0, 1 or 2.
         */
        public int s;
        /**
         * Field 20, repeated int32; mergeFrom accepts both unpacked and packed input, and writeTo
         * writes it unpacked.
         */
        public int[] t;
        
        /**
         * Calling clear() gives the strings, arrays and p their reset values before any use.
         */
        public d() {
            clear();
        }
        
        public d clear() {
            this.a = 0L;
            this.b = 0L;
            this.d = "";
            this.e_3 = 0;
            this.g = 0;
            this.h = false;
            // e.emptyArray() returns one shared zero-length array; mergeFrom builds a new array
            // when appending, so the shared one is not filled in.
            this.i = e.emptyArray();
            this.j = null;
            this.k = WireFormatNano.EMPTY_BYTES;
            this.l = WireFormatNano.EMPTY_BYTES;
            this.m = WireFormatNano.EMPTY_BYTES;
            this.n = null;
            this.o = "";
            // A p equal to 180000 is the reset value, so it is left out by writeTo, and a parse
            // without field 15 leaves p at 180000.
            this.p = 180000L;
            this.q = null;
            this.r = WireFormatNano.EMPTY_BYTES;
            this.s = 0;
            this.t = WireFormatNano.EMPTY_INT_ARRAY;
            this.c = 0L;
            this.unknownFieldData = null;
            this.cachedSize = -1;
            return this;
        }
        
        @Override
        public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
            // Fields are written in ascending field number, and computeSerializedSize() adds them
            // up under the same conditions.
            if (this.a != 0L) {
                // Negative longs take the full ten varint bytes under int64 encoding, unlike the
                // zigzag encoding used for field 15.
                output.writeInt64(1, this.a);
            }
            if (!this.d.equals("")) {
                output.writeString(2, this.d);
            }
            if (this.i != null && this.i.length > 0) {
                for (int index = 0; index < this.i.length; ++index) {
                    final e entry = this.i[index];
                    if (entry != null) {
                        // writeMessage emits tag 26, the nested message's serialized size as a
                        // length, then its fields.
                        output.writeMessage(3, entry);
                    }
                }
            }
            if (!Arrays.equals(this.k, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(6, this.k);
            }
            if (this.n != null) {
                // Tag 58 with the length of a_2's serialized form ahead of its content.
                output.writeMessage(7, this.n);
            }
            if (!Arrays.equals(this.l, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(8, this.l);
            }
            if (this.j != null) {
                output.writeMessage(9, this.j);
            }
            if (this.h) {
                // Only true is written; false is the reset value.
                output.writeBool(10, this.h);
            }
            if (this.e_3 != 0) {
                output.writeInt32(11, this.e_3);
            }
            if (this.g != 0) {
                output.writeInt32(12, this.g);
            }
            if (!Arrays.equals(this.m, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(13, this.m);
            }
            if (!this.o.equals("")) {
                output.writeString(14, this.o);
            }
            // Field 15 is written with writeSInt64 and sized with computeSInt64Size, not with the
            // methods used for the other longs, and it is read back with readSInt64. These three
            // must change together.
            if (this.p != 180000L) {
                output.writeSInt64(15, this.p);
            }
            if (this.q != null) {
                // Field 16's tag takes two bytes on the wire because 130 is above 127.
                output.writeMessage(16, this.q);
            }
            if (this.b != 0L) {
                output.writeInt64(17, this.b);
            }
            if (!Arrays.equals(this.r, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(18, this.r);
            }
            if (this.s != 0) {
                output.writeInt32(19, this.s);
            }
            if (this.t != null && this.t.length > 0) {
                for (int index = 0; index < this.t.length; ++index) {
                    // Every element, including zero, gets its own two-byte tag 160; nothing here
                    // skips default elements.
                    output.writeInt32(20, this.t[index]);
                }
            }
            if (this.c != 0L) {
                output.writeInt64(21, this.c);
            }
            // Unknown fields collected during parsing go out after all known fields.
            super.writeTo(output);
        }
        
        @Override
        protected int computeSerializedSize() {
            // Each condition below mirrors a condition in writeTo, in the same order.
            int computeSize = super.computeSerializedSize();
            if (this.a != 0L) {
                computeSize += CodedOutputByteBufferNano.computeInt64Size(1, this.a);
            }
            if (!this.d.equals("")) {
                computeSize += CodedOutputByteBufferNano.computeStringSize(2, this.d);
            }
            if (this.i != null && this.i.length > 0) {
                for (int index = 0; index < this.i.length; ++index) {
                    final e entry = this.i[index];
                    if (entry != null) {
                        computeSize += CodedOutputByteBufferNano.computeMessageSize(3, entry);
                    }
                }
            }
            if (!Arrays.equals(this.k, WireFormatNano.EMPTY_BYTES)) {
                computeSize += CodedOutputByteBufferNano.computeBytesSize(6, this.k);
            }
            if (this.n != null) {
                computeSize += CodedOutputByteBufferNano.computeMessageSize(7, this.n);
            }
            if (!Arrays.equals(this.l, WireFormatNano.EMPTY_BYTES)) {
                computeSize += CodedOutputByteBufferNano.computeBytesSize(8, this.l);
            }
            if (this.j != null) {
                computeSize += CodedOutputByteBufferNano.computeMessageSize(9, this.j);
            }
            if (this.h) {
                computeSize += CodedOutputByteBufferNano.computeBoolSize(10, this.h);
            }
            if (this.e_3 != 0) {
                computeSize += CodedOutputByteBufferNano.computeInt32Size(11, this.e_3);
            }
            if (this.g != 0) {
                computeSize += CodedOutputByteBufferNano.computeInt32Size(12, this.g);
            }
            if (!Arrays.equals(this.m, WireFormatNano.EMPTY_BYTES)) {
                computeSize += CodedOutputByteBufferNano.computeBytesSize(13, this.m);
            }
            if (!this.o.equals("")) {
                computeSize += CodedOutputByteBufferNano.computeStringSize(14, this.o);
            }
            if (this.p != 180000L) {
                computeSize += CodedOutputByteBufferNano.computeSInt64Size(15, this.p);
            }
            if (this.q != null) {
                // Field 16's tag, 130, takes two bytes. The size for it comes from
                // computeMessageSize with the field number, just like the other nested messages.
                computeSize += CodedOutputByteBufferNano.computeMessageSize(16, this.q);
            }
            if (this.b != 0L) {
                computeSize += CodedOutputByteBufferNano.computeInt64Size(17, this.b);
            }
            if (!Arrays.equals(this.r, WireFormatNano.EMPTY_BYTES)) {
                computeSize += CodedOutputByteBufferNano.computeBytesSize(18, this.r);
            }
            if (this.s != 0) {
                computeSize += CodedOutputByteBufferNano.computeInt32Size(19, this.s);
            }
            if (this.t != null && this.t.length > 0) {
                int codesSize = 0;
                for (int index = 0; index < this.t.length; ++index) {
                    codesSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(this.t[index]);
                }
                // t.length * 2 counts the two-byte tag 160 per element. Example: t = {1, 300}
                // gives codesSize 1 + 2 = 3, plus 4 tag bytes, adding 7.
                computeSize = computeSize + codesSize + this.t.length * 2;
            }
            if (this.c != 0L) {
                computeSize += CodedOutputByteBufferNano.computeInt64Size(21, this.c);
            }
            return computeSize;
        }
        
        @Override
        public d mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // Tags are values of field number shifted left by 3 plus the wire type, as each
                // case below shows.
                final int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    default: {
                        if (storeUnknownField(input, tag)) {
                            continue;
                        }
                        return this;
                    }
                    // Tag 8 is field 1 as a varint.
                    case 8: {
                        this.a = input.readInt64();
                        continue;
                    }
                    case 18: {
                        this.d = input.readString();
                        continue;
                    }
                    // Tag 26 is field 3, one length-delimited e per entry.
                    case 26: {
                        final int count = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int length;
                        if (this.i == null) {
                            length = 0;
                        }
                        else {
                            length = this.i.length;
                        }
                        final e[] entries = new e[length + count];
                        if (length != 0) {
                            System.arraycopy(this.i, 0, entries, 0, length);
                        }
                        // Each new e is parsed inside a limit set from its length prefix, so it
                        // cannot read past its own bytes; readTag then consumes the next entry's
                        // tag 26.
                        while (length < entries.length - 1) {
                            entries[length] = new e();
                            input.readMessage(entries[length]);
                            input.readTag();
                            ++length;
                        }
                        entries[length] = new e();
                        input.readMessage(entries[length]);
                        this.i = entries;
                        continue;
                    }
                    case 50: {
                        this.k = input.readBytes();
                        continue;
                    }
                    case 58: {
                        // If n already exists, readMessage merges into it, so a second field 7
                        // combines with the first instead of replacing it.
                        if (this.n == null) {
                            this.n = new a_2();
                        }
                        input.readMessage(this.n);
                        continue;
                    }
                    case 66: {
                        this.l = input.readBytes();
                        continue;
                    }
                    case 74: {
                        // Same merge rule as n: an existing b object is reused and merged into.
                        if (this.j == null) {
                            this.j = new b();
                        }
                        input.readMessage(this.j);
                        continue;
                    }
                    case 80: {
                        this.h = input.readBool();
                        continue;
                    }
                    case 88: {
                        this.e_3 = input.readInt32();
                        continue;
                    }
                    case 96: {
                        this.g = input.readInt32();
                        continue;
                    }
                    case 106: {
                        this.m = input.readBytes();
                        continue;
                    }
                    case 114: {
                        this.o = input.readString();
                        continue;
                    }
                    // Tag 120 is field 15 as a varint, decoded with zigzag to match writeSInt64.
                    case 120: {
                        this.p = input.readSInt64();
                        continue;
                    }
                    case 130: {
                        // A repeated field 16 merges into the existing c, so c's repeated b values
                        // accumulate across occurrences.
                        if (this.q == null) {
                            this.q = new c();
                        }
                        input.readMessage(this.q);
                        continue;
                    }
                    // Tag 136 is field 17; tags above 127 use two varint bytes but readTag returns
                    // them whole.
                    case 136: {
                        this.b = input.readInt64();
                        continue;
                    }
                    case 146: {
                        this.r = input.readBytes();
                        continue;
                    }
                    // Tag 152 is field 19. A value other than 0, 1 or 2 is read and dropped: s
                    // keeps its previous value and the value is not stored as an unknown field.
                    case 152: {
                        final int value = input.readInt32();
                        switch (value) {
                            default: {
                                continue;
                            }
                            case 0:
                            case 1:
                            case 2: {
                                this.s = value;
                                continue;
                            }
                        }
                    }
                    // Tag 160 is field 20 unpacked, one varint per tag, appended after any earlier
                    // values of t.
                    case 160: {
                        final int count = WireFormatNano.getRepeatedFieldArrayLength(input, 160);
                        int length;
                        if (this.t == null) {
                            length = 0;
                        }
                        else {
                            length = this.t.length;
                        }
                        final int[] codes = new int[length + count];
                        if (length != 0) {
                            System.arraycopy(this.t, 0, codes, 0, length);
                        }
                        while (length < codes.length - 1) {
                            codes[length] = input.readInt32();
                            input.readTag();
                            ++length;
                        }
                        codes[length] = input.readInt32();
                        this.t = codes;
                        continue;
                    }
                    case 162: {
                        // Packed values: count them first, then rewind and read them.
                        final int limit = input.pushLimit(input.readRawVarint32());
                        // Example: a packed payload of bytes 01 AC 02 holds the values 1 and 300,
                        // so count ends at 2; with t already of length 1, codes gets length 3.
                        final int start = input.getPosition();
                        int count = 0;
                        while (input.getBytesUntilLimit() > 0) {
                            input.readInt32();
                            ++count;
                        }
                        // The counting pass consumed the values, so the position returns to the
                        // first packed byte before the real read.
                        input.rewindToPosition(start);
                        int length;
                        if (this.t == null) {
                            length = 0;
                        }
                        else {
                            length = this.t.length;
                        }
                        final int[] codes = new int[count + length];
                        if (length != 0) {
                            System.arraycopy(this.t, 0, codes, 0, length);
                        }
                        // Unlike the unpacked loop, no tag lies between packed values, so
                        // input.readTag() is not called here.
                        while (length < codes.length) {
                            codes[length] = input.readInt32();
                            ++length;
                        }
                        this.t = codes;
                        // Restores the outer limit so the loop can go on reading tags after the
                        // packed run.
                        input.popLimit(limit);
                        continue;
                    }
                    // Tag 168 is field 21 as a varint.
                    case 168: {
                        this.c = input.readInt64();
                        continue;
                    }
                }
            }
        }
        
        @Override
        public boolean equals(final Object o) {
            // equal is a constant true; the comparison is split into stages, each starting from
            // the result of the one before.
            final boolean equal = true;
            boolean result;
            if (o == this) {
                result = true;
            }
            else {
                result = false;
                if (o instanceof d) {
                    final d other = (d)o;
                    result = equal;
                    if (this.a != other.a) {
                        result = false;
                    }
                    else if (this.b != other.b) {
                        result = false;
                    }
                    else if (this.c != other.c) {
                        result = false;
                    }
                    else if (this.d == null) {
                        if (other.d != null) {
                            result = false;
                        }
                        else {
                            result = equal;
                        }
                    }
                    else {
                        result = equal;
                        if (!this.d.equals(other.d)) {
                            result = false;
                        }
                    }
                    // Once a stage has found a difference, this branch keeps result false and
                    // skips the remaining comparisons.
                    if (!result) {
                        result = false;
                    }
                    else if (this.e_3 != other.e_3) {
                        result = false;
                    }
                    else if (this.g != other.g) {
                        result = false;
                    }
                    else if (this.h != other.h) {
                        result = false;
                    }
                    else if (!InternalNano.equals(this.i, other.i)) {
                        result = false;
                    }
                    else if (this.j == null) {
                        if (other.j != null) {
                            result = false;
                        }
                        else {
                            result = equal;
                        }
                    }
                    else {
                        result = equal;
                        if (!this.j.equals(other.j)) {
                            result = false;
                        }
                    }
                    if (!result) {
                        result = false;
                    }
                    else if (!Arrays.equals(this.k, other.k)) {
                        result = false;
                    }
                    else if (!Arrays.equals(this.l, other.l)) {
                        result = false;
                    }
                    else if (!Arrays.equals(this.m, other.m)) {
                        result = false;
                    }
                    else if (this.n == null) {
                        if (other.n != null) {
                            result = false;
                        }
                        else {
                            result = equal;
                        }
                    }
                    else {
                        result = equal;
                        if (!this.n.equals(other.n)) {
                            result = false;
                        }
                    }
                    if (!result) {
                        result = false;
                    }
                    else if (this.o == null) {
                        if (other.o != null) {
                            result = false;
                        }
                        else {
                            result = equal;
                        }
                    }
                    else {
                        result = equal;
                        if (!this.o.equals(other.o)) {
                            result = false;
                        }
                    }
                    if (!result) {
                        result = false;
                    }
                    else if (this.p != other.p) {
                        result = false;
                    }
                    else if (this.q == null) {
                        if (other.q != null) {
                            result = false;
                        }
                        else {
                            result = equal;
                        }
                    }
                    else {
                        result = equal;
                        if (!this.q.equals(other.q)) {
                            result = false;
                        }
                    }
                    if (!result) {
                        result = false;
                    }
                    else if (!Arrays.equals(this.r, other.r)) {
                        result = false;
                    }
                    else if (this.s != other.s) {
                        result = false;
                    }
                    else if (!InternalNano.equals(this.t, other.t)) {
                        result = false;
                    }
                    else {
                        result = equal;
                        // unknownFieldData is compared under the same absent rule used in c.equals.
                        // hashCode leaves it out when it counts as absent.
                        if (this.unknownFieldData != null && !this.unknownFieldData.isEmpty()) {
                            result = this.unknownFieldData.equals(other.unknownFieldData);
                        }
                        else if (other.unknownFieldData != null) {
                            result = other.unknownFieldData.isEmpty();
                        }
                    }
                }
            }
            return result;
        }
        
        @Override
        public int hashCode() {
            // Starts from the class name hash plus 527, then folds every field in the order equals
            // checks them, multiplying by 31 before each.
            int result = this.getClass().getName().hashCode() + 527;
            // Same as Long.hashCode. Example: a = 1L << 32 gives a >>> 32 = 1, the xor is
            // 0x100000001, and the int cast keeps 1.
            result = result * 31 + (int)(this.a ^ this.a >>> 32);
            result = result * 31 + (int)(this.b ^ this.b >>> 32);
            result = result * 31 + (int)(this.c ^ this.c >>> 32);
            result = result * 31 + (this.d == null ? 0 : this.d.hashCode());
            result = result * 31 + this.e_3;
            result = result * 31 + this.g;
            // Booleans contribute the Boolean.hashCode values, as in c.
            result = result * 31 + (this.h ? 1231 : 1237);
            result = result * 31 + InternalNano.hashCode(this.i);
            result = result * 31 + (this.j == null ? 0 : this.j.hashCode());
            result = result * 31 + Arrays.hashCode(this.k);
            result = result * 31 + Arrays.hashCode(this.l);
            result = result * 31 + Arrays.hashCode(this.m);
            result = result * 31 + (this.n == null ? 0 : this.n.hashCode());
            result = result * 31 + (this.o == null ? 0 : this.o.hashCode());
            result = result * 31 + (int)(this.p ^ this.p >>> 32);
            result = result * 31 + (this.q == null ? 0 : this.q.hashCode());
            result = result * 31 + Arrays.hashCode(this.r);
            result = result * 31 + this.s;
            result = result * 31 + InternalNano.hashCode(this.t);
            // Unknown fields count only when non-empty, so this stays in step with the absent rule
            // in equals.
            result = result * 31 + (this.unknownFieldData != null
                    && !this.unknownFieldData.isEmpty() ? this.unknownFieldData.hashCode() : 0);
            return result;
        }
    }

    /**
     * Message with an int and two strings, carried by d as field 9.
     */
    final class b extends ExtendableMessageNano<b> {
        /**
         * Field 1; mergeFrom only stores values from 0 to 26.
         */
        public int a;
        /**
         * Field 2, string, written only when not "".
         */
        public String b;
        /**
         * Field 3, string, written only when not "".
         */
        public String c;

        public b() {
            clear();
        }
        
        public b clear() {
            this.a = 0;
            this.b = "";
            this.c = "";
            this.unknownFieldData = null;
            this.cachedSize = -1;
            return this;
        }
        
        @Override
        public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
            // Zero is the reset value and is not written, so a parsed a of 0 and an unset a look
            // the same on the wire.
            if (this.a != 0) {
                output.writeInt32(1, this.a);
            }
            if (!this.b.equals("")) {
                output.writeString(2, this.b);
            }
            if (!this.c.equals("")) {
                output.writeString(3, this.c);
            }
            super.writeTo(output);
        }
        
        @Override
        protected int computeSerializedSize() {
            int computeSize = super.computeSerializedSize();
            if (this.a != 0) {
                computeSize += CodedOutputByteBufferNano.computeInt32Size(1, this.a);
            }
            if (!this.b.equals("")) {
                computeSize += CodedOutputByteBufferNano.computeStringSize(2, this.b);
            }
            if (!this.c.equals("")) {
                computeSize += CodedOutputByteBufferNano.computeStringSize(3, this.c);
            }
            return computeSize;
        }
        
        @Override
        public b mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // The same tag loop as in the other messages: 0 ends the merge, unknown tags are
                // stored.
                final int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    default: {
                        if (storeUnknownField(input, tag)) {
                            continue;
                        }
                        return this;
                    }
                    // Tag 8 is field 1. A value outside 0 to 26, including any negative one, is
                    // read and dropped, leaving a unchanged and storing nothing for it.
                    case 8: {
                        final int value = input.readInt32();
                        switch (value) {
                            default: {
                                continue;
                            }
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 13:
                            case 14:
                            case 15:
                            case 16:
                            case 17:
                            case 18:
                            case 19:
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                            case 24:
                            case 25:
                            case 26: {
                                this.a = value;
                                continue;
                            }
                        }
                    }
                    // Tag 18 is field 2; a later occurrence replaces the earlier string.
                    case 18: {
                        this.b = input.readString();
                        continue;
                    }
                    // Tag 26 is field 3; a later occurrence replaces the earlier string.
                    case 26: {
                        this.c = input.readString();
                        continue;
                    }
                }
            }
        }
        
        @Override
        public boolean equals(final Object o) {
            // equal is a constant true, and result carries the outcome through the staged checks.
            final boolean equal = true;
            boolean result;
            if (o == this) {
                result = equal;
            }
            else {
                result = false;
                if (o instanceof b) {
                    final b other = (b)o;
                    result = equal;
                    if (this.a != other.a) {
                        result = false;
                    }
                    else if (this.b == null) {
                        if (other.b != null) {
                            result = false;
                        }
                        else {
                            result = equal;
                        }
                    }
                    else {
                        result = equal;
                        if (!this.b.equals(other.b)) {
                            result = false;
                        }
                    }
                    // A difference found earlier is carried past the remaining checks unchanged.
                    if (!result) {
                        result = false;
                    }
                    else if (this.c == null) {
                        if (other.c != null) {
                            result = false;
                        }
                        else {
                            result = equal;
                        }
                    }
                    else {
                        result = equal;
                        if (!this.c.equals(other.c)) {
                            result = false;
                        }
                    }
                    if (!result) {
                        result = false;
                    }
                    else {
                        result = equal;
                        if (this.unknownFieldData != null && !this.unknownFieldData.isEmpty()) {
                            result = this.unknownFieldData.equals(other.unknownFieldData);
                        }
                        else if (other.unknownFieldData != null) {
                            result = other.unknownFieldData.isEmpty();
                        }
                    }
                }
            }
            return result;
        }
        
        @Override
        public int hashCode() {
            int extensionHash = 0;
            // Same scheme as the other messages: start at name hash + 527, then multiply by 31 and
            // add each field in declaration order. unknownFieldData is added last, only when
            // present.
            final int base = (this.getClass().getName().hashCode() + 527) * 31 + this.a;
            int firstHash;
            if (this.b == null) {
                firstHash = 0;
            }
            else {
                firstHash = this.b.hashCode();
            }
            // Example of the fold: base already holds (name hash + 527) * 31 + a; multiplying by
            // 31 and adding b's hash, then by 31 again, leaves room for c.
            final int mixed = (firstHash + base * 31) * 31;
            int secondHash;
            if (this.c == null) {
                secondHash = 0;
            }
            else {
                secondHash = this.c.hashCode();
            }
            final int combined = secondHash + mixed;
            if (this.unknownFieldData == null || this.unknownFieldData.isEmpty()) {
                extensionHash = 0;
            }
            else {
                extensionHash = this.unknownFieldData.hashCode();
            }
            // The final * 31 plus the unknown-field hash completes the same fold the other
            // messages use.
            return combined * 31 + extensionHash;
        }
    }

    /**
     * Message with two strings, used as the element type of d's repeated field 3.
     */
    final class e extends ExtendableMessageNano<e> {
        /**
         * Cache for the shared zero-length array; volatile so a thread that sees it set also sees
         * the finished array.
         */
        private static volatile e[] c;
        public String a;
        public String b;

        public e() {
            clear();
        }

        /**
         * Lazily builds one zero-length array shared by every caller, such as d.clear().
         */
        public static e[] emptyArray() {
            if (c == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    // Checked again under the lock so that two threads racing past the first check
                    // create only one array.
                    if (c == null) {
                        c = new e[0];
                    }
                }
            }
            return c;
        }

        public e clear() {
            this.a = "";
            this.b = "";
            this.unknownFieldData = null;
            this.cachedSize = -1;
            return this;
        }
        
        @Override
        public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
            // Empty strings are the reset value and are not written.
            if (!this.a.equals("")) {
                output.writeString(1, this.a);
            }
            if (!this.b.equals("")) {
                output.writeString(2, this.b);
            }
            super.writeTo(output);
        }
        
        @Override
        protected int computeSerializedSize() {
            int computeSize = super.computeSerializedSize();
            if (!this.a.equals("")) {
                computeSize += CodedOutputByteBufferNano.computeStringSize(1, this.a);
            }
            if (!this.b.equals("")) {
                computeSize += CodedOutputByteBufferNano.computeStringSize(2, this.b);
            }
            return computeSize;
        }
        
        @Override
        public e mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // Same dispatch loop as the other messages; tag 10 is field 1 and tag 18 is field
                // 2, both length-delimited.
                final int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    default: {
                        if (storeUnknownField(input, tag)) {
                            continue;
                        }
                        return this;
                    }
                    case 10: {
                        // A later field 1 replaces the earlier string.
                        this.a = input.readString();
                        continue;
                    }
                    case 18: {
                        this.b = input.readString();
                        continue;
                    }
                }
            }
        }
        
        @Override
        public boolean equals(final Object o) {
            // Unlike the other equals methods, this one returns at the first difference instead of
            // carrying a result flag.
            boolean result;
            if (o == this) {
                result = true;
            }
            else {
                result = false;
                if (o instanceof e) {
                    final e other = (e)o;
                    if (this.a == null) {
                        if (other.a != null) {
                            return false;
                        }
                    }
                    else if (!this.a.equals(other.a)) {
                        return false;
                    }
                    if (this.b == null) {
                        if (other.b != null) {
                            return false;
                        }
                    }
                    else if (!this.b.equals(other.b)) {
                        return false;
                    }
                    if (this.unknownFieldData != null && !this.unknownFieldData.isEmpty()) {
                        // When this side has unknown fields, they must equal the other side's
                        // exactly.
                        return this.unknownFieldData.equals(other.unknownFieldData);
                    }
                    // When this side's unknownFieldData is absent, the objects are equal only if
                    // the other side's is absent too: null, or empty.
                    return other.unknownFieldData == null || other.unknownFieldData.isEmpty();
                }
            }
            return result;
        }
        
        @Override
        public int hashCode() {
            final int emptyHash = 0;
            // Same fold as the other messages: name hash plus 527, then each field multiplied in
            // by 31.
            final int base = this.getClass().getName().hashCode() + 527;
            int firstHash;
            if (this.a == null) {
                firstHash = 0;
            }
            else {
                firstHash = this.a.hashCode();
            }
            final int mixed = (firstHash + base * 31) * 31;
            int secondHash;
            if (this.b == null) {
                secondHash = 0;
            }
            else {
                secondHash = this.b.hashCode();
            }
            final int combined = secondHash + mixed;
            int extensionHash;
            if (this.unknownFieldData == null || this.unknownFieldData.isEmpty()) {
                // Null and empty unknownFieldData both add 0, matching equals.
                extensionHash = emptyHash;
            }
            else {
                extensionHash = this.unknownFieldData.hashCode();
            }
            return combined * 31 + extensionHash;
        }
    }

    /**
     * Message of four repeated fields, two of strings, one of int32 and one of int64, carried by d
     * as field 7.
     */
    final class a_2 extends ExtendableMessageNano<a_2> {
        /**
         * Field 1, repeated string; null elements are skipped when writing.
         */
        public String[] a;
        /**
         * Field 2, repeated string; null elements are skipped when writing.
         */
        public String[] b;
        /**
         * Field 3, repeated int32; read packed or unpacked, written unpacked.
         */
        public int[] c;
        /**
         * Field 4, repeated int64; read packed or unpacked, written unpacked.
         */
        public long[] d;

        public a_2() {
            clear();
        }
        
        /**
         * Shared empty arrays from WireFormatNano serve as the reset values; mergeFrom copies into
         * new arrays rather than writing into them.
         */
        public a_2 clear() {
            this.a = WireFormatNano.EMPTY_STRING_ARRAY;
            this.b = WireFormatNano.EMPTY_STRING_ARRAY;
            this.c = WireFormatNano.EMPTY_INT_ARRAY;
            this.d = WireFormatNano.EMPTY_LONG_ARRAY;
            this.unknownFieldData = null;
            this.cachedSize = -1;
            return this;
        }
        
        @Override
        public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
            if (this.a != null && this.a.length > 0) {
                for (int i = 0; i < this.a.length; ++i) {
                    final String value = this.a[i];
                    if (value != null) {
                        // Each string gets its own tag 10, a length and its UTF-8 bytes.
                        output.writeString(1, value);
                    }
                }
            }
            if (this.b != null && this.b.length > 0) {
                for (int j = 0; j < this.b.length; ++j) {
                    final String value = this.b[j];
                    if (value != null) {
                        // Same as field 1, with tag 18.
                        output.writeString(2, value);
                    }
                }
            }
            // Ints and longs are written one entry per value, never packed. computeSerializedSize()
            // therefore counts one tag byte per element, because these field numbers are all below
            // 16.
            if (this.c != null && this.c.length > 0) {
                for (int k = 0; k < this.c.length; ++k) {
                    output.writeInt32(3, this.c[k]);
                }
            }
            if (this.d != null && this.d.length > 0) {
                for (int l = 0; l < this.d.length; ++l) {
                    // Negative longs take ten varint bytes under int64 encoding.
                    output.writeInt64(4, this.d[l]);
                }
            }
            super.writeTo(output);
        }
        
        @Override
        protected int computeSerializedSize() {
            // Counts mirror writeTo: null strings are left out of count, and primitive arrays
            // count every element.
            int computeSize = super.computeSerializedSize();
            if (this.a != null && this.a.length > 0) {
                int dataSize = 0;
                int count = 0;
                for (int i = 0; i < this.a.length; ++i) {
                    final String value = this.a[i];
                    if (value != null) {
                        ++count;
                        dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(value);
                    }
                }
                // Example: a = {"ab", null} gives count 1 and dataSize 3 (one length byte plus two
                // characters), so 4 bytes are added.
                computeSize = computeSize + dataSize + count * 1;
            }
            if (this.b != null && this.b.length > 0) {
                int dataSize = 0;
                int count = 0;
                for (int j = 0; j < this.b.length; ++j) {
                    final String value = this.b[j];
                    if (value != null) {
                        ++count;
                        dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(value);
                    }
                }
                computeSize = computeSize + dataSize + count * 1;
            }
            if (this.c != null && this.c.length > 0) {
                int dataSize = 0;
                for (int k = 0; k < this.c.length; ++k) {
                    dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(this.c[k]);
                }
                // Example: c = {-1} gives computeInt32SizeNoTag(-1) = 10, since negative int32
                // values are sign-extended to ten bytes, so 11 bytes are added.
                computeSize = computeSize + dataSize + this.c.length * 1;
            }
            if (this.d != null && this.d.length > 0) {
                int dataSize = 0;
                for (int l = 0; l < this.d.length; ++l) {
                    dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(this.d[l]);
                }
                // One tag byte for each element of d, because tag 32 fits in a single byte.
                computeSize = computeSize + dataSize + this.d.length * 1;
            }
            return computeSize;
        }
        
        @Override
        public a_2 mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // Tag values: 10 and 18 for the string fields, 24 or 26 for c unpacked or packed,
                // 32 or 34 for d unpacked or packed.
                final int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    default: {
                        if (storeUnknownField(input, tag)) {
                            continue;
                        }
                        return this;
                    }
                    case 10: {
                        // The count covers only the run of consecutive tag 10 entries; a later run
                        // triggers this case again and appends.
                        final int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int length;
                        if (this.a == null) {
                            length = 0;
                        }
                        else {
                            length = this.a.length;
                        }
                        final String[] names = new String[length + count];
                        if (length != 0) {
                            System.arraycopy(this.a, 0, names, 0, length);
                        }
                        // All but the last string are followed by readTag so the next iteration
                        // starts at a value; the last tag is left for the outer loop.
                        while (length < names.length - 1) {
                            names[length] = input.readString();
                            input.readTag();
                            ++length;
                        }
                        names[length] = input.readString();
                        this.a = names;
                        continue;
                    }
                    case 18: {
                        // Same append scheme as field 1, for tag 18.
                        final int count = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int length;
                        if (this.b == null) {
                            length = 0;
                        }
                        else {
                            length = this.b.length;
                        }
                        final String[] tags = new String[length + count];
                        if (length != 0) {
                            System.arraycopy(this.b, 0, tags, 0, length);
                        }
                        while (length < tags.length - 1) {
                            tags[length] = input.readString();
                            input.readTag();
                            ++length;
                        }
                        tags[length] = input.readString();
                        this.b = tags;
                        continue;
                    }
                    case 24: {
                        // Unpacked field 3: one tag 24 per value, appended after any values
                        // already in c.
                        final int count = WireFormatNano.getRepeatedFieldArrayLength(input, 24);
                        int length;
                        if (this.c == null) {
                            length = 0;
                        }
                        else {
                            length = this.c.length;
                        }
                        final int[] ids = new int[length + count];
                        if (length != 0) {
                            System.arraycopy(this.c, 0, ids, 0, length);
                        }
                        while (length < ids.length - 1) {
                            ids[length] = input.readInt32();
                            input.readTag();
                            ++length;
                        }
                        ids[length] = input.readInt32();
                        this.c = ids;
                        continue;
                    }
                    case 26: {
                        // Packed values: count them first, then rewind and read them.
                        final int limit = input.pushLimit(input.readRawVarint32());
                        final int start = input.getPosition();
                        int count = 0;
                        while (input.getBytesUntilLimit() > 0) {
                            input.readInt32();
                            ++count;
                        }
                        // Rewinds after the counting pass so the values can be read again into the
                        // sized array.
                        input.rewindToPosition(start);
                        int length;
                        if (this.c == null) {
                            length = 0;
                        }
                        else {
                            length = this.c.length;
                        }
                        final int[] ids = new int[count + length];
                        if (length != 0) {
                            System.arraycopy(this.c, 0, ids, 0, length);
                        }
                        // No tags lie between packed values, so this loop fills every slot and has
                        // no final read after it.
                        while (length < ids.length) {
                            ids[length] = input.readInt32();
                            ++length;
                        }
                        this.c = ids;
                        // Restores the outer limit so reading resumes with the tag after the
                        // packed bytes.
                        input.popLimit(limit);
                        continue;
                    }
                    case 32: {
                        // Unpacked field 4: one tag 32 per value, appended after any values
                        // already in d.
                        final int count = WireFormatNano.getRepeatedFieldArrayLength(input, 32);
                        int length;
                        if (this.d == null) {
                            length = 0;
                        }
                        else {
                            length = this.d.length;
                        }
                        final long[] counts = new long[length + count];
                        if (length != 0) {
                            System.arraycopy(this.d, 0, counts, 0, length);
                        }
                        while (length < counts.length - 1) {
                            counts[length] = input.readInt64();
                            input.readTag();
                            ++length;
                        }
                        counts[length] = input.readInt64();
                        this.d = counts;
                        continue;
                    }
                    case 34: {
                        // Packed values: count them first, then rewind and read them.
                        final int limit = input.pushLimit(input.readRawVarint32());
                        final int start = input.getPosition();
                        int count = 0;
                        while (input.getBytesUntilLimit() > 0) {
                            input.readInt64();
                            ++count;
                        }
                        input.rewindToPosition(start);
                        int length;
                        if (this.d == null) {
                            length = 0;
                        }
                        else {
                            length = this.d.length;
                        }
                        final long[] counts = new long[count + length];
                        if (length != 0) {
                            System.arraycopy(this.d, 0, counts, 0, length);
                        }
                        // Example: packed bytes 05 07 count 2 values; with d already of length 1,
                        // counts gets length 3 and slots 1 and 2 are filled here.
                        while (length < counts.length) {
                            counts[length] = input.readInt64();
                            ++length;
                        }
                        this.d = counts;
                        input.popLimit(limit);
                        continue;
                    }
                }
            }
        }
        
        @Override
        public boolean equals(final Object o) {
            // equal is a constant true; each repeated field is compared by content through the
            // helper, in the order a, b, c, d.
            final boolean equal = true;
            boolean result;
            if (o == this) {
                result = true;
            }
            else {
                result = false;
                if (o instanceof a_2) {
                    final a_2 other = (a_2)o;
                    result = equal;
                    if (!InternalNano.equals(this.a, other.a)) {
                        result = false;
                    }
                    else if (!InternalNano.equals(this.b, other.b)) {
                        result = false;
                    }
                    else if (!InternalNano.equals(this.c, other.c)) {
                        result = false;
                    }
                    else if (!InternalNano.equals(this.d, other.d)) {
                        result = false;
                    }
                    else {
                        result = equal;
                        // Unknown fields are compared under the same absent rule used by the other
                        // messages.
                        if (this.unknownFieldData != null && !this.unknownFieldData.isEmpty()) {
                            result = this.unknownFieldData.equals(other.unknownFieldData);
                        }
                        else if (other.unknownFieldData != null) {
                            result = other.unknownFieldData.isEmpty();
                        }
                    }
                }
            }
            return result;
        }
        
        @Override
        public int hashCode() {
            int extensionHash = 0;
            final int nameHash = this.getClass().getName().hashCode();
            final int namesHash = InternalNano.hashCode(this.a);
            final int tagsHash = InternalNano.hashCode(this.b);
            final int idsHash = InternalNano.hashCode(this.c);
            final int countsHash = InternalNano.hashCode(this.d);
            // Unknown fields add to the hash only when non-empty, so objects that equals treats as
            // equal hash alike.
            if (this.unknownFieldData != null && !this.unknownFieldData.isEmpty()) {
                extensionHash = this.unknownFieldData.hashCode();
            }
            // The fields are folded in the order a, b, c, d, then unknownFieldData, with 527 and 31
            // as in the other messages, so hashing keeps pace with the field order in equals.
            return ((idsHash + (tagsHash + (namesHash + (nameHash + 527) * 31) * 31) * 31) * 31 + countsHash) * 31 + extensionHash;
        }
    }
}
