#!/usr/bin/env python3
# Writes the ad server's media files: ad.mp4, one grey H.263 frame (128x96) shown for a second in a
# 3GP/MP4 file, and ad.mp3, a quarter second of silent MPEG-1 Layer III frames. Run it here.
import struct


def box(kind, *parts):
    body = b''.join(parts)
    return struct.pack('>I', 8 + len(body)) + kind + body


def full(kind, version, flags, *parts):
    return box(kind, struct.pack('>I', (version << 24) | flags), *parts)


def h263_frame():
    bits = '0000000000000000100000'       # picture start code
    bits += '00000000'                     # temporal reference
    bits += '10' + '000' + '001' + '0' + '0000'  # PTYPE: sub-QCIF, intra
    bits += '01000' + '0' + '0'            # PQUANT 8, CPM, PEI
    for _ in range(8 * 6):                 # every macroblock intra, DC only, mid grey
        bits += '1' + '0011' + '11111111' * 6
    bits += '0' * (-len(bits) % 8)
    return int(bits, 2).to_bytes(len(bits) // 8, 'big')


MATRIX = struct.pack('>9I', 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)


def mp4():
    frame = h263_frame()
    ftyp = box(b'ftyp', b'3gp4', struct.pack('>I', 0), b'3gp4isom')
    mdat = box(b'mdat', frame)
    sample_entry = box(b's263', b'\0' * 6, struct.pack('>H', 1), b'\0' * 16,
                       struct.pack('>HHIIIH', 128, 96, 0x480000, 0x480000, 0, 1), b'\0' * 32,
                       struct.pack('>Hh', 0x18, -1), box(b'd263', b'none', bytes([0, 10, 0])))
    stbl = box(b'stbl',
               full(b'stsd', 0, 0, struct.pack('>I', 1), sample_entry),
               full(b'stts', 0, 0, struct.pack('>III', 1, 1, 1000)),
               full(b'stsc', 0, 0, struct.pack('>IIII', 1, 1, 1, 1)),
               full(b'stsz', 0, 0, struct.pack('>III', 0, 1, len(frame))),
               full(b'stco', 0, 0, struct.pack('>II', 1, len(ftyp) + 8)))
    minf = box(b'minf', full(b'vmhd', 0, 1, b'\0' * 8),
               box(b'dinf', full(b'dref', 0, 0, struct.pack('>I', 1), full(b'url ', 0, 1))), stbl)
    mdia = box(b'mdia', full(b'mdhd', 0, 0, struct.pack('>IIIIHH', 0, 0, 1000, 1000, 0x55c4, 0)),
               full(b'hdlr', 0, 0, struct.pack('>I', 0), b'vide', b'\0' * 12, b'Video\0'), minf)
    tkhd = full(b'tkhd', 0, 3, struct.pack('>IIIII', 0, 0, 1, 0, 1000), b'\0' * 8,
                struct.pack('>hhhH', 0, 0, 0, 0), MATRIX, struct.pack('>II', 128 << 16, 96 << 16))
    mvhd = full(b'mvhd', 0, 0, struct.pack('>IIIIIH', 0, 0, 1000, 1000, 0x10000, 0x100), b'\0' * 10,
                MATRIX, b'\0' * 24, struct.pack('>I', 2))
    return ftyp + mdat + box(b'moov', mvhd, box(b'trak', tkhd, mdia))


def mp3():
    # MPEG-1 Layer III, 128 kbit/s, 44100 Hz, mono: 417-byte frames whose side info is all zero.
    frame = bytes([0xff, 0xfb, 0x90, 0xc0]) + b'\0' * 413
    return frame * 10


open('ad.mp4', 'wb').write(mp4())
open('ad.mp3', 'wb').write(mp3())
