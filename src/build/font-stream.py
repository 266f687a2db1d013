#!/usr/bin/env python3
# Converts a TrueType font into the font stream format that pdfjet 5.75's
# Font(PDF, InputStream, boolean) reads (com.pdfjet.FastFont.register).
# Usage: python3 src/build/font-stream.py in.ttf out
#
# Stream layout (big-endian): u8 name length, PostScript name; int32 unitsPerEm,
# bbox xMin yMin xMax yMax, ascent, descent, firstChar, lastChar, capHeight,
# underlinePosition, underlineThickness (all in font units); int32 count +
# u16 advance width per glyph id; int32 count + u16 advance width per char code
# 0..lastChar; int32 65536 + u16 glyph id per BMP char code; int32 TTF size,
# int32 compressed size, then the whole TTF zlib-compressed (/FontFile2).
import struct
import sys
import zlib


def main(src, dst):
    data = open(src, 'rb').read()
    num_tables = struct.unpack_from('>H', data, 4)[0]
    tables = {}
    for i in range(num_tables):
        tag, _, offset, length = struct.unpack_from('>4sIII', data, 12 + 16 * i)
        tables[tag.decode('latin-1')] = data[offset:offset + length]

    head, hhea, os2, post = tables['head'], tables['hhea'], tables['OS/2'], tables['post']
    units_per_em = struct.unpack_from('>H', head, 18)[0]
    bbox = struct.unpack_from('>4h', head, 36)
    ascent, descent = struct.unpack_from('>2h', hhea, 4)
    num_hmetrics = struct.unpack_from('>H', hhea, 34)[0]
    num_glyphs = struct.unpack_from('>H', tables['maxp'], 4)[0]
    first_char, last_char = struct.unpack_from('>2H', os2, 64)
    version = struct.unpack_from('>H', os2, 0)[0]
    underline_position, underline_thickness = struct.unpack_from('>2h', post, 8)

    hmtx = tables['hmtx']
    advance = [struct.unpack_from('>H', hmtx, 4 * i)[0] for i in range(num_hmetrics)]
    advance += [advance[-1]] * (num_glyphs - num_hmetrics)

    unicode_to_gid = read_cmap(tables['cmap'])
    if version >= 2:
        cap_height = struct.unpack_from('>h', os2, 88)[0]
    else:  # OS/2 before version 2 has no sCapHeight: take the top of the 'H' glyph
        long_loca = struct.unpack_from('>h', head, 50)[0]
        h = unicode_to_gid[ord('H')]
        at = struct.unpack_from('>I', tables['loca'], 4 * h)[0] if long_loca else \
            2 * struct.unpack_from('>H', tables['loca'], 2 * h)[0]
        cap_height = struct.unpack_from('>h', tables['glyf'], at + 8)[0]
    glyph_width = [advance[unicode_to_gid[c]] for c in range(last_char + 1)]

    out = bytearray()
    name = postscript_name(tables['name']).encode('latin-1')
    out += struct.pack('>B', len(name)) + name
    out += struct.pack('>12i', units_per_em, *bbox, ascent, descent, first_char, last_char,
                       cap_height, underline_position, underline_thickness)
    for values in (advance, glyph_width, unicode_to_gid):
        out += struct.pack('>i%dH' % len(values), len(values), *values)
    compressed = zlib.compress(data, 9)
    out += struct.pack('>2i', len(data), len(compressed)) + compressed
    open(dst, 'wb').write(out)


def read_cmap(cmap):
    """Glyph id for each BMP char code, from a Unicode format 4 or 12 subtable."""
    gids = [0] * 65536
    subtables = {}
    for i in range(struct.unpack_from('>H', cmap, 2)[0]):
        platform, encoding, offset = struct.unpack_from('>HHI', cmap, 4 + 8 * i)
        if platform == 0 or (platform == 3 and encoding in (1, 10)):
            subtables.setdefault(struct.unpack_from('>H', cmap, offset)[0], offset)
    if 4 in subtables:
        o = subtables[4]
        segs = struct.unpack_from('>H', cmap, o + 6)[0] // 2
        ends = struct.unpack_from('>%dH' % segs, cmap, o + 14)
        starts = struct.unpack_from('>%dH' % segs, cmap, o + 16 + 2 * segs)
        deltas = struct.unpack_from('>%dh' % segs, cmap, o + 16 + 4 * segs)
        range_offsets_at = o + 16 + 6 * segs
        for s in range(segs):
            range_offset = struct.unpack_from('>H', cmap, range_offsets_at + 2 * s)[0]
            for c in range(starts[s], ends[s] + 1):
                if range_offset == 0:
                    gids[c] = (c + deltas[s]) & 0xFFFF
                else:
                    at = range_offsets_at + 2 * s + range_offset + 2 * (c - starts[s])
                    g = struct.unpack_from('>H', cmap, at)[0]
                    gids[c] = (g + deltas[s]) & 0xFFFF if g else 0
    elif 12 in subtables:
        o = subtables[12]
        for i in range(struct.unpack_from('>I', cmap, o + 12)[0]):
            start, end, gid = struct.unpack_from('>3I', cmap, o + 16 + 12 * i)
            for c in range(start, min(end, 0xFFFF) + 1):
                gids[c] = gid + c - start
    else:
        sys.exit('no Unicode cmap format 4 or 12 subtable')
    return gids


def postscript_name(table):
    count, strings = struct.unpack_from('>2xHH', table, 0)
    for i in range(count):
        platform, encoding, _, name_id, length, offset = struct.unpack_from('>6H', table, 6 + 12 * i)
        if name_id == 6:
            raw = table[strings + offset:strings + offset + length]
            return raw.decode('utf-16-be' if platform in (0, 3) else 'latin-1')
    sys.exit('no PostScript name (name id 6)')


if __name__ == '__main__':
    if len(sys.argv) != 3:
        sys.exit('usage: python3 src/build/font-stream.py in.ttf out')
    main(sys.argv[1], sys.argv[2])
