#!/usr/bin/env python3
"""Swaps resource type ids 0x01 and 0x02 of package 0x7f in a linked apk and in R text files.

aapt 1 must give type 0x01 to attributes, while the committed R.java has anim at 0x01: the anims
are linked as type 0x02 and then swapped with the attributes in resources.arsc, in every compiled
XML file, and in the R.txt / R.java files named after the apk.
usage: swap-types.py APK [R_FILE ...]"""
import re, struct, sys, zipfile

REFS = (0x01, 0x02, 0x07, 0x08)  # Res_value: reference, attribute, dynamic reference/attribute


def swap(x):
    if x >> 24 == 0x7f and (x >> 16) & 0xff in (1, 2):
        return x ^ 0x30000  # 0x7f01.... <-> 0x7f02....
    return x


def fix_u32(d, o):
    struct.pack_into('<I', d, o, swap(struct.unpack_from('<I', d, o)[0]))


def fix_value(d, o):  # Res_value at o: size u16, res0 u8, dataType u8, data u32
    if d[o + 3] in REFS:
        fix_u32(d, o + 4)


def arsc(d):
    pkg = 12 + struct.unpack_from('<I', d, 16)[0]  # after the table header and global string pool
    head = struct.unpack_from('<H', d, pkg + 2)[0]
    end = pkg + struct.unpack_from('<I', d, pkg + 4)[0]
    types = pkg + struct.unpack_from('<I', d, pkg + 268)[0]  # typeStrings pool: swap "attr" and "anim"
    n, _, flags, start = struct.unpack_from('<IIII', d, types + 8)
    offs = [types + start + struct.unpack_from('<I', d, types + 28 + 4 * i)[0] for i in range(2)]
    assert flags & 0x100 and all(d[o + 1] == 4 for o in offs), 'unexpected type string pool'
    a, b = bytes(d[offs[0] + 2:offs[0] + 6]), bytes(d[offs[1] + 2:offs[1] + 6])
    d[offs[0] + 2:offs[0] + 6], d[offs[1] + 2:offs[1] + 6] = b, a
    o = pkg + head
    while o < end:
        t, h, s = struct.unpack_from('<HHI', d, o)
        if t in (0x0201, 0x0202) and d[o + 8] in (1, 2):
            d[o + 8] ^= 3
        if t == 0x0201:  # type chunk: entries with values or bags
            count, entries = struct.unpack_from('<II', d, o + 12)
            for i in range(count):
                e = struct.unpack_from('<I', d, o + h + 4 * i)[0]
                if e == 0xffffffff:
                    continue
                e += o + entries
                size, eflags = struct.unpack_from('<HH', d, e)
                if eflags & 1:  # complex: parent, count, then (name, Res_value) maps
                    fix_u32(d, e + 8)
                    for j in range(struct.unpack_from('<I', d, e + 12)[0]):
                        fix_u32(d, e + size + 12 * j)
                        fix_value(d, e + size + 12 * j + 4)
                else:
                    fix_value(d, e + size)
        o += s


def xml(d):
    o = struct.unpack_from('<H', d, 2)[0]
    while o < len(d):
        t, h, s = struct.unpack_from('<HHI', d, o)
        if t == 0x0180:  # resource map
            for p in range(o + h, o + s, 4):
                fix_u32(d, p)
        elif t == 0x0102:  # start element: attributes with typed values
            start, size, count = struct.unpack_from('<HHH', d, o + h + 8)
            for i in range(count):
                fix_value(d, o + h + start + size * i + 12)
        o += s


def main(apk, *rfiles):
    src = zipfile.ZipFile(apk)
    items = [(i, bytearray(src.read(i))) for i in src.infolist()]
    src.close()
    with zipfile.ZipFile(apk, 'w') as out:
        for info, d in items:
            if info.filename == 'resources.arsc':
                arsc(d)
            elif info.filename.endswith('.xml') and d[:2] == b'\x03\x00':
                xml(d)
            out.writestr(info, bytes(d))
    for f in rfiles:
        text = open(f).read()
        text = re.sub(r'0x7f0([12])([0-9a-fA-F]{4})', lambda m: '0x7f0%d%s' % (3 - int(m.group(1)), m.group(2)), text)
        open(f, 'w').write(text)


if __name__ == '__main__':
    main(*sys.argv[1:])
