#!/usr/bin/env python3
"""Writes PLACEHOLDER images: a blank PNG into src/main/resources for every
"/....png" path named in src/main/java/unnamed, sized as its name says (..._25x25...), else 1x1:
fully transparent, but opaque white for the floatingbox_* frames that dialogs and menus are drawn on.
They only let the code load its images; they are not the product's artwork.
Run from the repository root: python3 tools/mkpng.py"""
import glob, re, struct, zlib

def chunk(kind, data):
    return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))

names = set()
for path in glob.glob('src/main/java/unnamed/*.java'):
    names.update(re.findall(r'"/([^"/]+\.png)"', open(path, encoding='utf-8', errors='replace').read()))
for name in sorted(names):
    size = re.findall(r'_(\d+)x(\d+)', name)
    w, h = map(int, size[-1]) if size else (1, 1)
    pixel = b'\xff\xff\xff\xff' if name.startswith('floatingbox') else b'\0\0\0\0'
    rows = (b'\0' + pixel * w) * h  # filter byte + RGBA per pixel
    png = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
    png += chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b'')
    open('src/main/resources/' + name, 'wb').write(png)
