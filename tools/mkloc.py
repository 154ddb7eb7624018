#!/usr/bin/env python3
"""Builds src/main/resources/en.loc from tools/en.txt (layout: Localization.read) and
src/main/resources/a-t, the collation table (layout: LanguageCharTable.load).
Run from the repository root: python3 tools/mkloc.py"""
import struct, unicodedata

def utf(s):  # DataOutput.writeUTF (labels hold no NUL or non-BMP characters)
    b = s.encode('utf-8')
    return struct.pack('>H', len(b)) + b

plain, fmt = {}, {}
for line in open('tools/en.txt', encoding='utf-8'):
    if line.strip() and not line.startswith('#'):
        key, label = line.rstrip('\n').split('\t')
        if key.startswith('f'):
            fmt[int(key[1:])] = label.split('%s')
        else:
            plain[int(key)] = label
out = struct.pack('>i', max(plain) + 1)
out += b''.join(utf(plain.get(i, '')) for i in range(max(plain) + 1))
out += struct.pack('>i', max(fmt) + 1)
out += b''.join(utf(a) + utf(b) for a, b in (fmt.get(i, ('', '')) for i in range(max(fmt) + 1)))
out += struct.pack('>i', 0)                         # no categories
out += utf('en') + utf('English')
out += ''.join('-0..,%\u2030').encode('utf-16-be')  # minus, zero, monetary/decimal, grouping, percent, per mille
out += utf('\u221e') + utf('')                      # infinity; no locale block
open('src/main/resources/en.loc', 'wb').write(out)

# Collation: space < digits < letters, case-insensitive; Latin-1 accented letters weigh as their base letter.
order = ' 0123456789abcdefghijklmnopqrstuvwxyz'
weight = {c: order.index(c) + 1 for c in order}
weight.update({c.upper(): weight[c] for c in order[11:]})
for n in range(0xC0, 0x100):
    base = unicodedata.normalize('NFD', chr(n))[0].lower()
    if base in order[11:]:
        weight[chr(n)] = weight[base]
out = struct.pack('>i', 1) + utf('en') + struct.pack('>i', len(weight))
out += b''.join(struct.pack('>Hi', ord(c), weight[c]) for c in sorted(weight))
open('src/main/resources/a-t', 'wb').write(out)
