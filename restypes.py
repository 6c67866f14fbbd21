#!/usr/bin/env python3
"""Swaps two resource type ids of the app package (0x7f) in a resource APK and in text files (run by android-res.sh).

Usage: restypes.py A B APK [TEXT_FILE ...]   (A, B: type ids, e.g. 1 3)
aapt v1 always gives attr the type id 01, where aapt2 gives it 03 (the first commit's R classes hold attr ids
0x7f03....). Swapping the two ids everywhere keeps the table whole: in resources.arsc the type names, the
typeSpec and type chunks, and every reference (values, bag keys, bag parents); in each compiled XML file its
resource map and the references of its attributes; in R.java and R.txt every 0x7fAA.... and 0x7fBB.... number.
"""
import re
import struct
import sys
import zipfile

REFERENCE_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute


class Swapper:
    def __init__(self, a, b):
        self.a, self.b = a, b

    def res_id(self, value):
        if value >> 24 == 0x7F:
            t = (value >> 16) & 0xFF
            if t == self.a:
                return (value & 0xFF00FFFF) | (self.b << 16)
            if t == self.b:
                return (value & 0xFF00FFFF) | (self.a << 16)
        return value

    def type_id(self, t):
        return self.b if t == self.a else self.a if t == self.b else t

    def patch_id(self, buf, pos):
        struct.pack_into("<I", buf, pos, self.res_id(struct.unpack_from("<I", buf, pos)[0]))

    def patch_value(self, buf, pos):
        """A Res_value at pos: size u16, res0 u8, dataType u8, data u32."""
        if buf[pos + 3] in REFERENCE_TYPES:
            self.patch_id(buf, pos + 4)

    def chunks(self, buf, start, end):
        while start < end:
            kind, header_size, size = struct.unpack_from("<HHI", buf, start)
            yield start, kind, header_size
            start += size

    def arsc(self, data):
        buf = bytearray(data)
        _, table_header, table_size = struct.unpack_from("<HHI", buf, 0)
        for package, kind, header_size in self.chunks(buf, table_header, table_size):
            if kind != 0x0200:
                continue
            if struct.unpack_from("<I", buf, package + 8)[0] != 0x7F:
                continue
            type_strings = package + struct.unpack_from("<I", buf, package + 268)[0]
            package_end = package + struct.unpack_from("<I", buf, package + 4)[0]
            for chunk, kind, chunk_header in self.chunks(buf, package + header_size, package_end):
                if kind == 0x0001 and chunk == type_strings:
                    offsets = chunk + chunk_header
                    a, b = offsets + 4 * (self.a - 1), offsets + 4 * (self.b - 1)
                    buf[a:a + 4], buf[b:b + 4] = buf[b:b + 4], buf[a:a + 4]
                elif kind == 0x0202:
                    buf[chunk + 8] = self.type_id(buf[chunk + 8])
                elif kind == 0x0201:
                    buf[chunk + 8] = self.type_id(buf[chunk + 8])
                    self.type_entries(buf, chunk, chunk_header)
        return bytes(buf)

    def type_entries(self, buf, chunk, chunk_header):
        entry_count, entries_start = struct.unpack_from("<II", buf, chunk + 12)
        for i in range(entry_count):
            offset = struct.unpack_from("<I", buf, chunk + chunk_header + 4 * i)[0]
            if offset == 0xFFFFFFFF:
                continue
            entry = chunk + entries_start + offset
            size, flags = struct.unpack_from("<HH", buf, entry)
            if flags & 0x0001:  # a bag: parent, count, then count maps of (name, Res_value)
                self.patch_id(buf, entry + 8)
                count = struct.unpack_from("<I", buf, entry + 12)[0]
                for m in range(count):
                    self.patch_id(buf, entry + size + 12 * m)
                    self.patch_value(buf, entry + size + 12 * m + 4)
            else:
                self.patch_value(buf, entry + size)

    def xml(self, data):
        buf = bytearray(data)
        _, header_size, size = struct.unpack_from("<HHI", buf, 0)
        for chunk, kind, chunk_header in self.chunks(buf, header_size, size):
            chunk_size = struct.unpack_from("<I", buf, chunk + 4)[0]
            if kind == 0x0180:  # resource map
                for pos in range(chunk + chunk_header, chunk + chunk_size, 4):
                    self.patch_id(buf, pos)
            elif kind == 0x0102:  # start element
                ext = chunk + chunk_header
                attr_start, attr_size, attr_count = struct.unpack_from("<HHH", buf, ext + 8)
                for i in range(attr_count):
                    self.patch_value(buf, ext + attr_start + attr_size * i + 12)
            elif kind == 0x0104:  # CDATA
                self.patch_value(buf, chunk + chunk_header + 4)
        return bytes(buf)

    def text(self, content):
        pattern = re.compile(r"0x7f(%02x|%02x)([0-9a-f]{4})" % (self.a, self.b))
        return pattern.sub(lambda m: "0x7f%02x%s" % (self.type_id(int(m.group(1), 16)), m.group(2)), content)


def main(a, b, apk, *texts):
    swapper = Swapper(int(a), int(b))
    with zipfile.ZipFile(apk) as source:
        entries = [(info, source.read(info)) for info in source.infolist()]
    with zipfile.ZipFile(apk, "w") as target:
        for info, data in entries:
            if info.filename == "resources.arsc":
                data = swapper.arsc(data)
            elif info.filename.endswith(".xml") and data[:2] == b"\x03\x00":
                data = swapper.xml(data)
            target.writestr(info, data)
    for path in texts:
        with open(path, encoding="utf-8") as f:
            content = f.read()
        with open(path, "w", encoding="utf-8") as f:
            f.write(swapper.text(content))


if __name__ == "__main__":
    main(*sys.argv[1:])
