#!/usr/bin/env python3
"""Draws the keyboard function-key glyphs (48x48 black on transparent, tinted by the key label
colour at draw time): shift states, delete, return and the editor-action icons.
Usage: gen_key_icons.py src/main/res/drawable"""
import struct, zlib, sys, math
def png(path, w, h, pix):
    raw = bytearray()
    for y in range(h):
        raw.append(0)
        for x in range(w):
            raw.extend(pix(x, y))
    def chunk(t, d):
        c = struct.pack(">I", len(d)) + t + d
        return c + struct.pack(">I", zlib.crc32(t + d) & 0xFFFFFFFF)
    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n")
        f.write(chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0)))
        f.write(chunk(b"IDAT", zlib.compress(bytes(raw), 9)))
        f.write(chunk(b"IEND", b""))
S = 48
def inside_poly(x, y, pts):
    c = False
    j = len(pts) - 1
    for i in range(len(pts)):
        xi, yi = pts[i]; xj, yj = pts[j]
        if (yi > y) != (yj > y) and x < (xj - xi) * (y - yi) / (yj - yi) + xi:
            c = not c
        j = i
    return c
def dist_seg(px, py, a, b):
    (x1, y1), (x2, y2) = a, b
    dx, dy = x2 - x1, y2 - y1
    t = max(0, min(1, ((px - x1) * dx + (py - y1) * dy) / float(dx * dx + dy * dy)))
    return math.hypot(px - (x1 + t * dx), py - (y1 + t * dy))
def outline(pts, width):
    segs = list(zip(pts, pts[1:] + pts[:1]))
    return lambda x, y: min(dist_seg(x + .5, y + .5, a, b) for a, b in segs) <= width / 2.0
def filled(pts):
    return lambda x, y: inside_poly(x + .5, y + .5, pts)
def lines(segs, width):
    return lambda x, y: min(dist_seg(x + .5, y + .5, a, b) for a, b in segs) <= width / 2.0
def any_of(*fs):
    return lambda x, y: any(f(x, y) for f in fs)
def write(name, f):
    png(name, S, S, lambda x, y: (0, 0, 0, 255) if f(x, y) else (0, 0, 0, 0))
arrow = [(24, 12), (35, 24), (29, 24), (29, 33), (19, 33), (19, 24), (13, 24)]
d = sys.argv[1]
write(d + "/sym_keyboard_unshift.png", outline(arrow, 2.2))
write(d + "/sym_keyboard_shift_pressed.png", filled(arrow))
write(d + "/sym_keyboard_shift_locked.png", any_of(filled([(24, 11), (35, 22), (29, 22), (29, 30), (19, 30), (19, 22), (13, 22)]),
                                                   filled([(19, 33), (29, 33), (29, 36), (19, 36)])))
bs = [(12, 24), (19, 16), (36, 16), (36, 32), (19, 32)]
write(d + "/sym_keyboard_delete.png", any_of(outline(bs, 2.2), lines([((23, 20), (31, 28)), ((31, 20), (23, 28))], 2.2)))
write(d + "/sym_keyboard_return.png", any_of(lines([((34, 15), (34, 27)), ((34, 27), (15, 27))], 2.4),
                                             filled([(13, 27), (20, 21), (20, 33)])))
write(d + "/sym_keyboard_done.png", lines([((14, 25), (21, 32)), ((21, 32), (34, 17))], 2.6))
right = any_of(lines([((13, 24), (33, 24))], 2.4), lines([((26, 17), (34, 24)), ((34, 24), (26, 31))], 2.4))
write(d + "/sym_keyboard_go.png", right)
write(d + "/sym_keyboard_next.png", right)
write(d + "/sym_keyboard_search.png", any_of(lambda x, y: abs(math.hypot(x + .5 - 21, y + .5 - 21) - 7) <= 1.2,
                                             lines([((26, 26), (34, 34))], 2.6)))
write(d + "/sym_keyboard_send.png", outline([(13, 14), (36, 24), (13, 34), (17, 24)], 2.2))
