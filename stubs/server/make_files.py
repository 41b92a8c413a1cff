#!/usr/bin/env python3
"""Writes the files the local server (java/com/soldelio/stubserver/LocalServer.java) serves.

Run from anywhere: python3 stubs/server/make_files.py
Everything goes under stubs/server/files/; config/global.xml and the speed test files are not
touched. The output is the same on every run (fixed zip dates, no random data).

Conventions the server relies on:
- A request for /a/b is answered from files/a/b, else files/a/b.xml, .json, .txt or .pb (the
  extension gives the content type), so the files can carry an extension the app's path has not.
- In .xml, .json, .txt and .html files "{{SERVER}}" is replaced by http://<host the request was
  addressed to>:<server port>/, so absolute URLs lead back to the server the app uses.
- In protobuf answers (.pb) a string field that begins with "{{SERVER}}" gets the same base
  (the server writes the enclosing messages again with their new lengths), so the theme, button
  and font lists carry absolute URLs as the app uses them. The dictionary list's urls stay
  relative to <base>api/ as DownloadLanguage.resolveUrl reads them.
- Where the request selects its answer by a query value (a tag, category, page or id), the file is
  the catalogue: it holds every entry, each with the values that select it (a GIF's tags, a
  theme's categories, an image's sticker pack), and the server answers the entries that the query
  selects (LocalServer.selectAnswer); per-id answers that are whole messages (a sound pack) are
  files named by their id.

Binary files made here: PNG and GIF images, zip packs (theme .ssf, stickers, dictionaries,
keyboard layouts, emoji maker, language config, font), a tiny TrueType font and protobuf answers.
Two assets of the app are reused when present: src/main/assets/sound/tap_key.ogg (sound pack)
and src/main/assets/res/emoji.dict (emoji dictionary update); without them those two files are
skipped.
"""
import base64
import hashlib
import io
import json
import os
import struct
import sys
import zipfile
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, 'files')
ASSETS = os.path.normpath(os.path.join(HERE, '..', '..', 'src', 'main', 'assets'))
S = '{{SERVER}}'
ZIP_DATE = (2020, 1, 1, 0, 0, 0)

written = []


def write(rel, data):
    path = os.path.join(OUT, rel)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    if isinstance(data, str):
        data = data.encode('utf-8')
    with open(path, 'wb') as f:
        f.write(data)
    written.append((rel, len(data)))
    return data


def write_json(rel, obj):
    return write(rel, json.dumps(obj, ensure_ascii=False, indent=1) + '\n')


def md5(data):
    return hashlib.md5(data).hexdigest()


def make_zip(entries):
    """entries: list of (name, bytes). Fixed dates so the bytes (and md5) never change."""
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, 'w', zipfile.ZIP_DEFLATED) as z:
        for name, data in entries:
            info = zipfile.ZipInfo(name, ZIP_DATE)
            info.compress_type = zipfile.ZIP_DEFLATED
            info.external_attr = 0o644 << 16
            z.writestr(info, data)
    return buf.getvalue()


# ---------------------------------------------------------------------------------------------
# images

def png(w, h, pixel):
    """pixel(x, y) -> (r, g, b, a)."""
    raw = b''.join(b'\x00' + b''.join(bytes(pixel(x, y)) for x in range(w)) for y in range(h))

    def chunk(kind, body):
        return struct.pack('>I', len(body)) + kind + body + struct.pack('>I', zlib.crc32(kind + body) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def rgb(hexcolor, a=255):
    return (int(hexcolor[0:2], 16), int(hexcolor[2:4], 16), int(hexcolor[4:6], 16), a)


def solid_png(w, h, color):
    c = rgb(color)
    return png(w, h, lambda x, y: c)


def framed_png(w, h, fill, border, radius=0):
    f, b = rgb(fill), rgb(border)
    clear = (0, 0, 0, 0)

    def px(x, y):
        if radius and (min(x, w - 1 - x) + min(y, h - 1 - y)) < radius:
            return clear
        return b if x in (0, w - 1) or y in (0, h - 1) else f
    return png(w, h, px)


def face_png(size, fill, eye='202124'):
    """A round face: a filled circle with two eyes and a mouth line."""
    f, e, clear = rgb(fill), rgb(eye), (0, 0, 0, 0)
    r = size / 2.0

    def px(x, y):
        dx, dy = x + 0.5 - r, y + 0.5 - r
        if dx * dx + dy * dy > r * r:
            return clear
        for ex in (-r / 3, r / 3):
            if (dx - ex) ** 2 + (dy + r / 4) ** 2 < (r / 8) ** 2:
                return e
        if abs(dy - r / 3) < r / 12 and abs(dx) < r / 2.5:
            return e
        return f
    return png(size, size, px)


def gif(w, h, frames, palette, delay=20):
    """Animated GIF89a. frames: list of functions (x, y) -> palette index (0..3).

    LZW with a 2-bit minimum code size; a clear code after every two pixels keeps the code
    width at 3 bits, which every decoder reads the same way."""
    out = bytearray(b'GIF89a')
    out += struct.pack('<HHBBB', w, h, 0xF1, 0, 0)  # global table of 4 colours
    for c in palette:
        out += bytes(rgb(c)[:3])
    out += b'\x21\xFF\x0bNETSCAPE2.0\x03\x01\x00\x00\x00'  # loop forever
    for frame in frames:
        out += b'\x21\xF9\x04\x00' + struct.pack('<H', delay) + b'\x00\x00'
        out += b'\x2C' + struct.pack('<HHHHB', 0, 0, w, h, 0)
        codes = [4]
        pixels = [frame(x, y) for y in range(h) for x in range(w)]
        for i, p in enumerate(pixels):
            if i and i % 2 == 0:
                codes.append(4)
            codes.append(p)
        codes.append(5)
        bits, nbits, data = 0, 0, bytearray()
        for code in codes:
            bits |= code << nbits
            nbits += 3
            while nbits >= 8:
                data.append(bits & 0xff)
                bits >>= 8
                nbits -= 8
        if nbits:
            data.append(bits & 0xff)
        out += b'\x02'
        for i in range(0, len(data), 255):
            block = data[i:i + 255]
            out += bytes([len(block)]) + block
        out += b'\x00'
    out += b'\x3B'
    return bytes(out)


def bouncing_gif(palette):
    size = 16

    def frame(offset):
        def px(x, y):
            cx, cy = 8, 4 + offset
            if (x - cx) ** 2 + (y - cy) ** 2 <= 9:
                return 1
            return 2 if y == 15 else 0
        return px
    return gif(size, size, [frame(o) for o in (0, 3, 6, 9, 6, 3)], palette, delay=8)


# ---------------------------------------------------------------------------------------------
# protobuf wire format (only what the answers need)

def varint(n):
    out = b''
    while True:
        b = n & 0x7f
        n >>= 7
        if n:
            out += bytes([b | 0x80])
        else:
            return out + bytes([b])


def f_int(num, n):
    return varint(num << 3) + varint(n) if n else b''


def f_bool(num, v):
    return varint(num << 3) + b'\x01' if v else b''


def f_bytes(num, b):
    return varint((num << 3) | 2) + varint(len(b)) + b if b else b''


def f_str(num, s):
    return f_bytes(num, s.encode('utf-8')) if s else b''


def f_msg(num, b):
    return varint((num << 3) | 2) + varint(len(b)) + b


# ---------------------------------------------------------------------------------------------
# a tiny TrueType font: every letter and digit is a hollow box, space is blank

def ttf(family):
    upm, asc, desc = 1000, 800, 200
    chars = [c for c in '0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz']

    def box_glyph(x0, y0, x1, y1, t):
        # outer contour clockwise, inner counter-clockwise
        pts = [(x0, y0), (x0, y1), (x1, y1), (x1, y0),
               (x0 + t, y0 + t), (x1 - t, y0 + t), (x1 - t, y1 - t), (x0 + t, y1 - t)]
        data = struct.pack('>hhhhh', 2, x0, y0, x1, y1) + struct.pack('>HH', 3, 7) + struct.pack('>H', 0)
        data += bytes([1] * 8)  # on-curve, 2-byte signed deltas
        prev = 0
        for x, _ in pts:
            data += struct.pack('>h', x - prev)
            prev = x
        prev = 0
        for _, y in pts:
            data += struct.pack('>h', y - prev)
            prev = y
        if len(data) % 2:
            data += b'\x00'
        return data

    glyphs = [box_glyph(50, 0, 450, 700, 40), b'']  # .notdef, space
    advances = [(500, 50), (300, 0)]
    glyph_of = {' ': 1}
    for c in chars:
        glyph_of[c] = len(glyphs)
        glyphs.append(box_glyph(60, 0, 540, 700 if c.isupper() or c.isdigit() else 500, 70))
        advances.append((600, 60))
    n = len(glyphs)

    loca, glyf, off = [], b'', 0
    for g in glyphs:
        loca.append(off)
        glyf += g
        off += len(g)
    loca.append(off)
    loca_tbl = b''.join(struct.pack('>I', o) for o in loca)

    head = struct.pack('>IIIIHHqqhhhhHHhhh', 0x00010000, 0x00010000, 0, 0x5F0F3CF5, 0x000B, upm,
                       0, 0, 0, -desc, 600, asc, 0, 8, 2, 1, 0)
    hhea = struct.pack('>IhhhHhhhhhhhhhhhH', 0x00010000, asc, -desc, 0, 600, 0, 0, 600, 1, 0, 0,
                       0, 0, 0, 0, 0, n)
    maxp = struct.pack('>IHHHHHHHHHHHHHH', 0x00010000, n, 8, 2, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0)
    hmtx = b''.join(struct.pack('>Hh', a, lsb) for a, lsb in advances)
    os2 = struct.pack('>HhHHHhhhhhhhhhhh', 3, 550, 400, 5, 0, 500, 500, 0, 0, 500, 500, 0, 300,
                      50, 250, 0)
    os2 += bytes(10) + struct.pack('>IIII', 1, 0, 0, 0) + b'SDLO'
    os2 += struct.pack('>HHHhhhHH', 0x40, 0x20, 0x7A, asc, -desc, 0, asc, desc)
    os2 += struct.pack('>II', 1, 0) + struct.pack('>hhHHH', 500, 700, 0, 0x20, 0)

    # cmap format 4: one segment per run of consecutive characters with consecutive glyphs
    segs = []
    for c in sorted(glyph_of, key=ord):
        code, gid = ord(c), glyph_of[c]
        if segs and segs[-1][1] == code - 1 and segs[-1][2] + (code - segs[-1][0]) == gid:
            segs[-1][1] = code
        else:
            segs.append([code, code, gid])
    segs.append([0xFFFF, 0xFFFF, 0])
    segx2 = len(segs) * 2
    search = 2
    while search * 2 <= segx2:
        search *= 2
    entry = search.bit_length() - 2
    sub = struct.pack('>HHHHHH', 4, 0, 0, segx2, search, entry) + struct.pack('>H', segx2 - search)
    sub += b''.join(struct.pack('>H', s[1]) for s in segs) + b'\x00\x00'
    sub += b''.join(struct.pack('>H', s[0]) for s in segs)
    sub += b''.join(struct.pack('>h', ((s[2] - s[0]) + 0x8000) % 0x10000 - 0x8000) for s in segs)
    sub += b''.join(struct.pack('>H', 0) for _ in segs)
    sub = sub[:2] + struct.pack('>H', len(sub)) + sub[4:]
    cmap = struct.pack('>HH', 0, 2) + struct.pack('>HHI', 0, 3, 20) + struct.pack('>HHI', 3, 1, 20) + sub

    names = [(1, family), (2, 'Regular'), (3, family + ' Regular'), (4, family + ' Regular'),
             (5, 'Version 1.0'), (6, family.replace(' ', '') + '-Regular')]
    strings, recs = b'', b''
    for nid, text in names:
        enc = text.encode('utf-16-be')
        recs += struct.pack('>HHHHHH', 3, 1, 0x409, nid, len(enc), len(strings))
        strings += enc
    name = struct.pack('>HHH', 0, len(names), 6 + len(recs)) + recs + strings
    post = struct.pack('>IIhhIIIII', 0x00030000, 0, -100, 50, 0, 0, 0, 0, 0)

    tables = {b'OS/2': os2, b'cmap': cmap, b'glyf': glyf, b'head': head, b'hhea': hhea,
              b'hmtx': hmtx, b'loca': loca_tbl, b'maxp': maxp, b'name': name, b'post': post}

    def checksum(data):
        data += b'\x00' * ((4 - len(data) % 4) % 4)
        return sum(struct.unpack('>%dI' % (len(data) // 4), data)) & 0xffffffff

    tags = sorted(tables)
    num = len(tags)
    search = 1
    while search * 2 <= num:
        search *= 2
    header = struct.pack('>IHHHH', 0x00010000, num, search * 16, search.bit_length() - 1,
                         num * 16 - search * 16)
    offset = 12 + 16 * num
    directory, body = b'', b''
    for tag in tags:
        data = tables[tag]
        directory += struct.pack('>4sIII', tag, checksum(data), offset + len(body), len(data))
        body += data + b'\x00' * ((4 - len(data) % 4) % 4)
    font = bytearray(header + directory + body)
    head_off = offset + sum(len(tables[t]) + (4 - len(tables[t]) % 4) % 4 for t in tags[:tags.index(b'head')])
    adjust = (0xB1B0AFBA - checksum(bytes(font))) & 0xffffffff
    font[head_off + 8:head_off + 12] = struct.pack('>I', adjust)
    return bytes(font)


# ---------------------------------------------------------------------------------------------
# themes (skins)

def ssf(name, bg, key, key_pressed, fkey, text, extra=()):
    ini = '\n'.join([
        '[General]', 'POPUP_BG_COLOR=0xFF' + key, 'BG_PRESSED_COLOR=0xFF' + key_pressed,
        'CAND_PRESSED_COLOR=0xFF' + key_pressed,
        '[Keyboard]', 'BG_IMAGE=bg.png', 'BG_COLOR=0xFF' + bg, 'KEY_TONE=',
        '[KeyBg_Default]', 'NORMAL=key.png', 'PRESSED=key_pressed.png',
        '[KeyBg_Default_Latin]', 'NORMAL=key.png', 'PRESSED=key_pressed.png',
        '[KeyBg_Space_Qwerty]', 'NORMAL=key.png', 'PRESSED=key_pressed.png',
        '[KeyBg_Function_Qwerty]', 'NORMAL=fkey.png', 'PRESSED=fkey_pressed.png',
        '[Key_Backspace_Qwerty]', 'BG_IMAGES=KeyBg_Function_Qwerty',
        '[Key_Enter_Qwerty]', 'BG_IMAGES=KeyBg_Function_Qwerty',
        '[Key_Shift_Qwerty]', 'BG_IMAGES=KeyBg_Function_Qwerty',
        '[Key_Symbols_Qwerty]', 'BG_IMAGES=KeyBg_Function_Qwerty',
        '[CandidateView]', 'BG_IMAGE=CandidateBG', '[CandidateBG]', 'NORMAL=cand.png',
        '[PopupBG]', 'BG_IMAGE=PopupBGImages', 'PADDINGS=4,4,4,4', '[PopupBGImages]', 'NORMAL=key.png',
        '[TextStyle]', 'TEXT_COLOR=0xFF' + text, 'TEXT_COLOR_PRESSED=0xFF' + text,
        '[TextStyle_Candidate]', 'TEXT_COLOR=0xFF' + text,
        '[TextStyle_Candidate_Highlight]', 'TEXT_COLOR=0xFF' + text,
        '[TextStyle_Popup]', 'TEXT_COLOR=0xFF' + text,
        '[Animation]', 'ANIM_ENABLE=0', '']) + '\n'
    return make_zip([
        ('bg.png', solid_png(8, 8, bg)),
        ('cand.png', solid_png(8, 8, bg)),
        ('fkey.png', framed_png(12, 12, fkey, key_pressed, 2)),
        ('fkey_pressed.png', framed_png(12, 12, key_pressed, fkey, 2)),
        ('key.png', framed_png(12, 12, key, key_pressed, 2)),
        ('key_pressed.png', framed_png(12, 12, key_pressed, key, 2)),
        ('phoneSkin.ini', ini),
    ] + list(extra))


def preview_png(bg, key, fkey):
    """120 x 80 keyboard sketch: three rows of keys on the background."""
    b, k, f = rgb(bg), rgb(key), rgb(fkey)

    def px(x, y):
        row = (y - 8) // 22
        if 0 <= row < 3 and (y - 8) % 22 < 18:
            col = (x - 4) // 12
            if 0 <= col < 10 and (x - 4) % 12 < 10:
                return f if (row == 2 and col in (0, 9)) else k
        return b
    return png(120, 80, px)


THEMES = [
    # id, title, author, bg, key, key pressed, function key, text
    ('ocean', 'Ocean', 'Soldelio', '0B3D91', '1565C0', '64B5F6', '0D47A1', 'FFFFFF'),
    ('forest', 'Forest', 'Soldelio', '1B5E20', '2E7D32', '81C784', '144A17', 'FFFFFF'),
]


# A theme with a desktop wallpaper (skin2): its pack also holds skin.pb, the keyboard skin as the
# app's SkinUpgrade writes it from phoneSkin.ini, plus a DesktopWallPaper {1 imagePath, 2 thumbUrl};
# the theme page then offers "set as wallpaper", which downloads thumbUrl and sets it (WPInfo).
# thumbUrl begins with {{SERVER}}: the server fills in its base in .pb entries of the packs it serves.
WALLPAPER_THEME = 'forest'


def desktop_wallpaper_skin(tid, bg, text):
    wallpaper = write('themes/%s_wallpaper.png' % tid, framed_png(36, 64, bg, text))
    color = int('FF' + text, 16)

    def img(name):  # Img {1 name}
        return f_str(1, name)

    def key(normal, pressed):  # KeySkin {1 normal, 4 pressed; 2, 3, 5, 6 label colours}
        return (f_msg(1, img(normal)) + f_int(2, color) + f_int(3, color) + f_msg(4, img(pressed))
                + f_int(5, color) + f_int(6, color))
    letter, function = key('key.png', 'key_pressed.png'), key('fkey.png', 'fkey_pressed.png')
    # KeyboardSkin {1 background, 2 rows {1 keys}, 3 space, 4 shift .. 9 emoji}
    keyboard = (f_msg(1, img('bg.png')) + f_msg(2, f_msg(1, letter)) * 4 + f_msg(3, letter)
                + b''.join(f_msg(n, function) for n in range(4, 10)))
    # AllSkins {1 keyboard, 9 wallpaper {1 background}, 12 label, 20 desktop wallpaper}
    skins = (f_msg(1, keyboard) + f_msg(9, f_msg(1, img('bg.png'))) + f_str(12, tid)
             + f_msg(20, f_str(1, 'wallpaper.png') + f_str(2, S + 'themes/%s_wallpaper.png' % tid)))
    # AllSkinCollection {1 status {1 skins}, 5 name}
    return [('skin.pb', f_msg(1, f_msg(1, skins)) + f_str(5, tid)), ('wallpaper.png', wallpaper)]


def make_themes():
    items = []
    for tid, title, author, bg, key, keyp, fkey, text in THEMES:
        extra = desktop_wallpaper_skin(tid, bg, text) if tid == WALLPAPER_THEME else ()
        pack = write('themes/%s.ssf' % tid, ssf(title, bg, key, keyp, fkey, text, extra))
        write('themes/%s.png' % tid, preview_png(bg, key, fkey))
        items.append((tid, title, author, len(pack)))
    categories = [('1', 'Colorful', 'themes/ocean.png'), ('2', 'Nature', 'themes/forest.png')]
    cates = {'ocean': ['1'], 'forest': ['2']}  # the categories of each theme

    # XML lists (SkinContext: getthemecatelist, getthemelist; ThemeUtils.parseSkinList)
    xml = ['<?xml version="1.0" encoding="utf-8"?>', '<categories>']
    for cid, title, icon in categories:
        xml.append('    <category id="%s" title="%s" icon="%s%s"/>' % (cid, title, S, icon))
    xml.append('</categories>')
    write('getthemecatelist.xml', '\n'.join(xml) + '\n')
    xml = ['<?xml version="1.0" encoding="utf-8"?>', '<themes>']
    for tid, title, author, size in items:
        xml.append('    <theme id="%s" name="%s" title="%s" author="%s" preview="%sthemes/%s.png" '
                   'download="%sthemes/%s.ssf" key=""/>' % (tid, tid, title, author, S, tid, S, tid))
    xml.append('</themes>')
    write('getthemelist.xml', '\n'.join(xml) + '\n')
    write('api/getthemelist.xml', '\n'.join(xml) + '\n')

    # JSON lists (SkinInfoMgr: getnewthemeentry, getallfeaturetheme, getnewthemelistbycate;
    # SkinInfoParseUtil field names)
    def skin(tid, title, author, size):
        return {'si': tid, 'sn': tid, 'tt': title, 'au': author, 'fs': str(size), 'ppu': '%s.png' % tid,
                'sdu': '%s.ssf' % tid, 'rm': True, 'kt': False, 'ba': False, 'ek': ''}
    skins = [skin(*i) for i in items]
    base = S + 'themes/'
    write_json('getnewthemeentry.json', {
        'code': 200, 'baseResUrl': base, 'update_time': 1765843200000,
        'trending': skins, 'feature': skins,
        'Categories': [{'cate_id': cid, 'title': title, 'icon': icon[len('themes/'):]}
                       for cid, title, icon in categories]})
    # The paged lists (getallfeaturetheme?page=&pcount=, getnewthemelistbycate?cateid=&page=&pcount=)
    # hold every theme, those by category with their categories ("cates"); the server answers the
    # page asked for and its total_page (LocalServer.selectAnswer).
    write_json('getallfeaturetheme.json', {'code': 200, 'baseResUrl': base, 'total_page': 1, 'themes': skins})
    write_json('getnewthemelistbycate.json', {'code': 200, 'baseResUrl': base, 'total_page': 1, 'themes': [
        dict(s, cates=cates[s['si']]) for s in skins]})
    # ThemeDownloadActivity: similar themes (SuggestSkinRequest: "au" is the download for non-premium);
    # getjsonsuggestthemeapk?uid= answers the themes other than uid
    write_json('getjsonsuggestthemeapk.json', {'baseResUrl': base, 'themes': [
        {'si': s['si'], 'sn': s['sn'], 'fs': s['fs'], 'ppu': s['ppu'], 'tt': '1', 'sdu': s['sdu'], 'au': s['sdu']}
        for s in skins]})
    # Theme preview by id (NewSettingActivity getthemebyid?id=: every theme, the server keeps the
    # one whose skin_id is the id) and the wizard's remote theme (SetupWizardActivityBack
    # api/getremoteskin: the first): SkinXmlParser's <info>/<theme> elements.
    def theme_xml(themes):
        return ('<?xml version="1.0" encoding="utf-8"?>\n<skin>\n'
                '    <info baseResUrl="%sthemes/"/>\n' % S + ''.join(
                    '    <theme skin_id="%s" show_name="%s" theme_type="1" filesize="%d" '
                    'preview_square_pic_url="%s.png" ssf_download_url="%s.ssf" apk_url=""/>\n'
                    % (tid, title, size, tid, tid) for tid, title, author, size in themes)  # urls under baseResUrl
                + '</skin>\n')
    write('getthemebyid.xml', theme_xml(items))
    write('api/getremoteskin.xml', theme_xml(items[:1]))
    tid, title, author, size = items[0]
    write('api/getremotewizard.txt', 'false')  # remote wizard guide off
    write_json('api/getwizardtheme.json', {
        'code': 200, 'showtheme': True, 'baseResUrl': base, 'pos1': 1, 'pos2': 2, 'pos3': 3,
        'pos4': {'sn': title, 'ppu': '%s.png' % tid, 'si': tid}})
    write('api/checkthemenotify.txt', 'false')  # ThemeNotify: no new-theme reminder
    # Custom theme upload (Uploader: uploadtheme, then cusuploadtheme) and the download log
    write_json('uploadtheme.json', {'code': 200, 'id': 'custom-1', 'msg': 'ok'})
    write_json('cusuploadtheme.json', {'code': 200, 'id': 'custom-1', 'msg': 'ok'})
    write('api/collectskin.txt', 'OK')

    # protobuf: skin2 home, category list, skin list (SkinPersistentRepository field numbers)
    def skin_item(tid, title, author, size):
        return (f_str(1, tid) + f_str(2, S + 'themes/%s.png' % tid) + f_str(3, S + 'themes/%s.png' % tid)
                + f_str(4, S + 'themes/%s.ssf' % tid) + f_int(5, 1) + f_bool(6, True) + f_str(13, '1'))
    category = (f_str(1, 'Trending') + f_str(2, S + 'themes/ocean.png') + f_str(3, 'Popular themes')
                + b''.join(f_msg(4, skin_item(*i)) for i in items) + f_int(5, 1))
    collection_list = (f_str(1, 'Collections') + b''.join(
        f_msg(2, f_int(1, 1) + f_str(2, c[1]) + f_str(3, S + c[2])) for c in categories)
        + f_str(3, 'Theme collections') + f_int(4, len(categories)))
    header_items = f_msg(1, collection_list) + f_msg(2, category)
    header_home = f_msg(1, header_items) + f_str(2, 'Themes') + f_int(3, 1)
    write('api/getSkinHome.pb', f_int(1, 200) + f_str(2, 'ok') + f_msg(3, header_home))
    write('api/getSkinCategoryList.pb', f_int(1, 200) + f_str(2, 'ok')
          + f_msg(3, f_msg(1, collection_list)))
    # getSkinList?id=<category name>&page=&pcount=: every category (field 3 repeated); the server
    # answers the one named by the id, with the items of the page asked for
    by_name = b''.join(f_msg(3, f_str(1, title) + f_str(2, S + icon) + f_str(3, title + ' themes')
                             + b''.join(f_msg(4, skin_item(*i)) for i in items if cid in cates[i[0]]) + f_int(5, 1))
                       for cid, title, icon in categories)
    write('api/getSkinList.pb', f_int(1, 200) + f_str(2, 'ok') + f_msg(3, category) + by_name)
    # custom theme buttons (CustomSkinButtonRepository.ButtonInfoResponse): one button pack, a
    # zip holding phoneSkin.ini and the key images
    button = make_zip([('phoneSkin.ini', '[KeyBg_Default]\nNORMAL=key.png\nPRESSED=key_pressed.png\n'),
                       ('key.png', framed_png(12, 12, 'FFFFFF', '9E9E9E', 3)),
                       ('key_pressed.png', framed_png(12, 12, 'E0E0E0', '616161', 3))])
    write('themes/buttons/round.zip', button)
    write('themes/buttons/round.png', framed_png(24, 24, 'FFFFFF', '9E9E9E', 5))
    basic = (f_str(1, 'round') + f_str(2, 'Round') + f_str(3, S + 'themes/buttons/round.png')
             + f_str(4, S + 'themes/buttons/round.zip') + f_str(5, md5(button)))
    write('api/themeButton.pb', f_int(1, 200) + f_str(2, 'ok') + f_msg(3, f_msg(1, basic)))


# ---------------------------------------------------------------------------------------------
# stickers

STICKER_COLORS = ['FFB300', 'FB8C00', 'F4511E', '8E24AA']


def make_stickers():
    sid = 'smiles'
    images = [('%d.png' % (i + 1), face_png(48, c)) for i, c in enumerate(STICKER_COLORS)]
    icon = face_png(32, STICKER_COLORS[0])
    big = face_png(96, STICKER_COLORS[1])
    pack = write('stickers/%s.zip' % sid, make_zip(
        images + [('%s_small.png' % sid, icon), ('%s_big.png' % sid, big)]))
    write('stickers/%s_icon.png' % sid, icon)
    write('stickers/%s_preview.png' % sid, big)
    for name, data in images:
        write('stickers/%s/%s' % (sid, name), data)
    # StickContext.parseStickerList (api/getstickerlist?mode=2)
    write('api/getstickerlist.xml', (
        '<?xml version="1.0" encoding="utf-8"?>\n<stickers>\n'
        '    <sticker id="{id}" name="{id}" title="Smiles" downloadUrl="{s}stickers/{id}.zip" '
        'iconUrl="{s}stickers/{id}_icon.png" iconBig="{s}stickers/{id}_preview.png" '
        'previewUrl="{s}stickers/{id}_preview.png" picUrl="{s}stickers/{id}_preview.png" '
        'size="{size}" version="1" summary="Four smiling faces" description="Four smiling faces" '
        'detail="Round faces in warm colours" copyright="Soldelio" hidden="false"/>\n'
        '</stickers>\n').format(id=sid, s=S, size=len(pack)))
    # StickerDetailFragment.parseStickDetail (api/getstickerdetail?stickid=...): the <image>
    # elements of every pack, each naming its pack; the server keeps those of the stickid
    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<images>']
    for i, (name, _) in enumerate(images):
        lines.append('    <image sticker="{id}" baseResUrl="{s}stickers/{id}/" bakResUrl="{s}stickers/{id}/" '
                     'title="{t}" weight="{w}" image="{n}"/>'.format(s=S, id=sid, t='Smile %d' % (i + 1),
                                                                      w=len(images) - i, n=name))
    lines.append('</images>')
    write('api/getstickerdetail.xml', '\n'.join(lines) + '\n')
    # StickerSelectStorage (api/stickerselectconfig): the body must contain "code": 200
    write_json('api/stickerselectconfig.json', {'code': 200, 'version': '1', 'stickers': [
        {'sticker': sid, 'words': [{'word': 'happy', 'file': '1.png'}, {'word': 'smile', 'file': '2.png'},
                                   {'word': 'lol', 'file': '3.png'}, {'word': 'wow', 'file': '4.png'}]}]})


# ---------------------------------------------------------------------------------------------
# GIFs

GIF_PALETTES = [('FFFFFF', 'E53935', '424242', '000000'), ('FFFFFF', '1E88E5', '424242', '000000'),
                ('FFFFFF', '43A047', '424242', '000000'), ('FFFFFF', 'FDD835', '424242', '000000'),
                ('FFFFFF', '8E24AA', '424242', '000000'), ('FFFFFF', 'FB8C00', '424242', '000000')]
# The tags of each GIF above: the server answers a search or a category page with the GIFs tagged
# with its word, so each category (the hot words) shows its own GIFs.
GIF_TAGS = [['happy', 'smile', 'cat'], ['love', 'heart', 'cat'], ['wow', 'surprise', 'cat'],
            ['yes', 'ok', 'dog'], ['happy', 'dance', 'dog'], ['love', 'hug', 'dog']]


def make_gifs():
    models = []
    for i, pal in enumerate(GIF_PALETTES):
        data = write('gif/%d.gif' % (i + 1), bouncing_gif(pal))
        models.append({'id': 1001 + i, 'url': '%sgif/%d.gif' % (S, i + 1), 'size': len(data),
                       'purl': '%sgif/%d.gif' % (S, i + 1), 'psize': len(data), 'width': 16, 'height': 16,
                       'pwidth': 16, 'pheight': 16, 'type': 'gif', 'from': 'soldelio'})
    ok = {'code': '0', 'msg': 'suss'}
    words = ['happy', 'love', 'wow', 'yes']
    # GifCategoriesResource (api/gif/hotwords): data.version and data.list of {word, icon}; the
    # icon is the first GIF tagged with the word. Its version is not the hot list's: the app keeps
    # both under one setting (GIFLIST_HOT_VERSION) and drops a category list whose version it has.
    write_json('api/gif/hotwords.json', dict(ok, data={'version': '2', 'list': [
        {'word': w, 'icon': next(m['url'] for m, t in zip(models, GIF_TAGS) if w in t)} for w in words]}))
    # HotGifListResource (api/gif/hot): a plain list
    write_json('api/gif/hot.json', dict(ok, data={'version': '1', 'endFlag': True, 'list': models[:3]}))
    # The category pages and searches (api/gif/search?tag=&p=, GifRequestHelper JSON) and
    # NewGifRequest (oversea/search?tag=&p=, gson GifResultModel): every GIF with its tags; the
    # server answers the page p of those tagged with the tag (LocalServer.selectAnswer).
    write_json('api/gif/search.json', dict(ok, data={'version': '1', 'endFlag': True, 'list': [
        dict(m, tags=t) for m, t in zip(models, GIF_TAGS)]}))
    write_json('oversea/search.json', {'code': 0, 'msg': 'suss', 'token': '', 'data': {'list': [
        dict(m, listname='search', page=1, tags=t) for m, t in zip(models, GIF_TAGS)]}})
    # GifSender: share registration (POST), answer ignored
    write_json('api/tenor/registershare.json', {'code': 0, 'msg': 'ok'})
    # SearchHelper (search_config), SearchWordsMgr (getemojiwhites)
    write_json('search_config.json', {'open': True, 'updateTime': 1})
    write_json('getemojiwhites.json', {'data': {'clan': 'en', 'whiteList': words}})


# ---------------------------------------------------------------------------------------------
# dictionaries, keyboard layouts, language config

DICTS = {
    'fr': ('fr', 'Français', 'le la de et un une je tu il elle nous vous ils est être avoir faire '
                              'bonjour merci oui non avec pour dans sur pas plus très bien'),
    'de': ('de', 'Deutsch', 'der die das und ich du er sie wir ihr ist sein haben nicht mit für '
                            'auf hallo danke ja nein sehr gut auch noch aber'),
    'es': ('es', 'Español', 'el la de que y en un una yo tú él ella es ser estar tener hacer '
                            'hola gracias sí no con para por muy bien también'),
    'ja': ('ja', '日本語', 'です ます こんにちは ありがとう はい いいえ わたし あなた これ それ '
                         'なに どこ いつ だれ なぜ おはよう こんばんは すみません'),
    'ko': ('ko', '한국어', '안녕하세요 감사합니다 네 아니요 사랑 한국 한글 사람 오늘 내일'),
    'vi': ('vi', 'Tiếng Việt', 'xin chào cảm ơn không có người việt nam tôi bạn'),
    'bo': ('bo', 'བོད་ཡིག', 'བོད ཡིག བཀྲ ཤིས བདེ ལེགས'),
    'hi': ('hi', 'हिन्दी', 'नमस्ते धन्यवाद हाँ नहीं भारत हिन्दी मैं आप'),
    'zh': ('zh', '中文(简体)', '你好 谢谢 是 不 中国 我 你 他'),
    'zhTW': ('zh', '中文(注音)', '你好 謝謝 是 不 台灣 我 你 他'),
    'zhHK': ('zh', '中文(倉頡)', '你好 多謝 係 唔係 香港 我 你 佢'),
    'ru': ('ru', 'Русский', 'привет спасибо да нет я ты он она мы вы'),
    'ar': ('ar', 'العربية', 'مرحبا شكرا نعم لا أنا أنت هو هي نحن'),
}


def make_dicts():
    infos = {}
    for tag, (code, native, words) in DICTS.items():
        # same format as the built-in assets/dictionary/dict.zip: <tag>/<tag>_c.bin, word<TAB>freq
        lines = ''.join('%s\t%d\n' % (w, 3000 - 10 * i) for i, w in enumerate(words.split()))
        data = write('api/dict/%s.zip' % tag, make_zip([('%s/%s_c.bin' % (tag, tag), lines)]))
        infos[tag] = (code, native, md5(data), len(data))
    # MultiOnlineStorage (api/getAllDicts): MultiLanguage.AllDownloadLanguageResponse. The url is
    # relative to <server>api/ and carries the zip's md5 (DownloadLanguage.md5FromUrl).
    langs = b''
    for tag, (code, native, digest, size) in infos.items():
        langs += f_msg(1, f_str(1, tag) + f_str(2, code) + f_str(5, native) + f_int(6, 1)
                       + f_str(7, 'dict/%s.zip?md5=%s' % (tag, digest)) + f_int(9, size) + f_bool(10, True))
    write('api/getAllDicts.pb', f_int(1, 1765843200000) + f_str(2, 'ok') + f_msg(3, langs))
    # Dictionary lists of the old dictionary screen (DictAccessor, api/getalldictlist and
    # api/getselecteddictlist). Its parser is not in the tree; the attributes are named after
    # DownloadDictModel's fields.
    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<dicts>']
    for tag, (code, native, digest, size) in infos.items():
        lines.append('    <dict id="%s" token="%s" language="%s" name="%s" title="%s" displayName="%s" '
                     'url="%sapi/dict/%s.zip" md5="%s" version="1" size="%d" recommended="false"/>'
                     % (tag, tag, code, tag, native, native, S, tag, digest, size))
    lines.append('</dicts>')
    write('api/getalldictlist.xml', '\n'.join(lines) + '\n')
    write('api/getselecteddictlist.xml', '<?xml version="1.0" encoding="utf-8"?>\n<dicts>\n</dicts>\n')
    # UpdateChecker (api/v1/checkdictupdate) and the tool box (api/checkdictupdate): no update
    write_json('api/v1/checkdictupdate.json', {'code': 0, 'msg': 'ok', 'data': {}})
    write_json('api/checkdictupdate.json', {'code': 0, 'msg': 'ok', 'data': {}})
    # SlideDownloader: getdictslide?dictTokens=en,fr (slide typing per language: every language the
    # server knows; it answers those of the tokens) and base/switch (slide pingback)
    write_json('getdictslide.json', {'code': 0, 'msg': 'ok', 'data': [
        {'slideAvailable': tag == 'en', 'languageToken': tag} for tag in ['en'] + list(DICTS)]})
    write_json('base/switch.json', {'code': 0, 'msg': 'ok', 'data': False})
    # LSTMDownloader, unencrypted form (api/getlstm): no LSTM model is offered
    write_json('api/getlstm.json', {'status': 'close', 'lstm': []})

    # KeyboardChecker (api/getkeyboardversion): XML text "version,downloadUrl"; the zip is
    # unpacked into files/keyboard/. It holds the built-in English layout when the asset exists.
    layout = os.path.join(ASSETS, 'keyboard', 'en.protostr')
    if os.path.isfile(layout):
        write('keyboard/keyboard.zip', make_zip([('en.protostr', open(layout, 'rb').read())]))
        write('api/getkeyboardversion.xml', '<?xml version="1.0" encoding="utf-8"?>\n'
              '<keyboard>1,%skeyboard/keyboard.zip</keyboard>\n' % S)
    else:
        print('skipped keyboard/keyboard.zip: %s is missing' % layout, file=sys.stderr)

    # GetLanguageConfig (api/getlangconfig): lang_config.zip unpacked into files/langconfig/:
    # the language mode config (KeyConfDef), the ad strategies (none) and the explorer words.
    write('api/getlangconfig', make_zip([
        ('lang_config.json', json.dumps({'version': 1, 'value': 0, 'exception': [], 'entrytest': -1,
                                         'entryicon': 0, 'hotfix': -1, 'fb_banner': 0})),
        ('ads_config_v2.json', json.dumps({'code': 200, 'strategies': []})),
        ('explorer_popup_contents.json', json.dumps({'code': 0, 'data': []})),
    ]))
    # AdsStrategyReceiver (adsstrategy): no ad strategy, so no ad is requested
    write_json('adsstrategy.json', {'code': 200, 'strategies': []})


# ---------------------------------------------------------------------------------------------
# sounds and fonts

def make_sounds_fonts():
    # SoundViewModel (api/getSoundList): SoundInfoResponse {1 seq, 2 message, 3 SoundInfo {1 sounds}}
    sounds = [('click', 'Click')]
    info = b''.join(f_msg(1, f_str(1, sid) + f_str(2, name)) for sid, name in sounds)
    write('api/getSoundList.pb', f_int(1, 1) + f_str(2, 'ok') + f_msg(3, info))
    # SoundBoundItem (api/getSoundItem?id=click): SoundBundleContent {1 PositionInfo, 2 map<code, ogg>};
    # the server answers api/getSoundItem/<id>.pb
    ogg = os.path.join(ASSETS, 'sound', 'tap_key.ogg')
    if os.path.isfile(ogg):
        rows = b''.join(f_msg(1, b''.join(f_int(1, 50000) for _ in range(n))) for n in (10, 9, 7))
        position = f_msg(1, rows)  # PositionInfo {1 VocalPosition {1 rows}}
        entry = f_int(1, 50000) + f_bytes(2, open(ogg, 'rb').read())
        write('api/getSoundItem/click.pb', f_msg(1, position) + f_msg(2, entry))
    else:
        print('skipped api/getSoundItem/click.pb: %s is missing' % ogg, file=sys.stderr)

    # FontViewModel (api/getFontList): FontResponse {1 code, 2 name, 3 FontData {1 items}};
    # FontItem {1 name, 2 preview url, 3 checksum (md5 of the font file), 4 size, 5 path}
    font = ttf('Soldelio Blocks')
    pack = write('fonts/SoldelioBlocks.zip', make_zip([('SoldelioBlocks.ttf', font)]))
    # the preview card shows a sample of the font: a row of its hollow box glyphs
    def sample(x, y):
        gx = (x - 6) % 13
        glyph = 6 <= x < 58 and 8 <= y < 25 and gx < 10 and (gx < 2 or gx > 7 or y < 10 or y > 22)
        return rgb('202124') if glyph or x in (0, 63) or y in (0, 31) else rgb('FFFFFF')
    write('fonts/SoldelioBlocks.png', png(64, 32, sample))
    item = (f_str(1, 'SoldelioBlocks') + f_str(2, S + 'fonts/SoldelioBlocks.png') + f_str(3, md5(font))
            + f_int(4, len(pack)) + f_str(5, S + 'fonts/SoldelioBlocks.zip'))
    write('api/getFontList.pb', f_int(1, 200) + f_str(2, 'ok') + f_msg(3, f_msg(1, item)))


# ---------------------------------------------------------------------------------------------
# emoji, messages, update, configs

def make_emoji():
    # EmojiHotChecker (api/gethotemoji): content = URL-safe base64 of one emoji a line
    hot = '\n'.join(['\U0001F602', '\u2764\ufe0f', '\U0001F60D', '\U0001F44D', '\U0001F62D', '\U0001F64F'])
    write_json('api/gethotemoji.json', {'version': 1, 'content': base64.urlsafe_b64encode(hot.encode('utf-8')).decode('ascii')})
    # EmojiMakerChecker (api/getemojimaker): <emojipkg> and <info baseResUrl>; the zip is
    # unpacked into files/html/ and shown from html/emojimaker/index.html
    page = ('<!DOCTYPE html>\n<html><head><meta charset="utf-8"><title>Emoji maker</title></head>\n'
            '<body style="font-family:sans-serif;text-align:center">\n<h3>Emoji maker</h3>\n'
            '<p>Pick a face and save it.</p>\n<img src="face.png" width="96" height="96">\n</body></html>\n')
    write('emojimaker/emoji.zip', make_zip([('emojimaker/index.html', page),
                                            ('emojimaker/face.png', face_png(96, 'FFCA28'))]))
    write('api/getemojimaker.xml', '<?xml version="1.0" encoding="utf-8"?>\n<emojimaker>\n'
          '    <info baseResUrl="%semojimaker/"/>\n'
          '    <emojipkg label="emojimaker" path="emoji.zip" version="1"/>\n</emojimaker>\n' % S)
    # EmojiMakerModel (api/getemojimakerlist): EmojiList {code, baseResUrl, emojis[id, position, preview, path]}
    for i, c in enumerate(STICKER_COLORS[:3]):
        write('emojimaker/list/%d.png' % (i + 1), face_png(64, c))
    write_json('api/getemojimakerlist.json', {'code': 200, 'baseResUrl': S + 'emojimaker/list/',
                                              'bakResUrl': S + 'emojimaker/list/', 'emojis': [
        {'id': i + 1, 'position': i, 'preview': '%d.png' % (i + 1), 'path': '%d.png' % (i + 1)} for i in range(3)]})
    # EmojiDataMgr (emoji_config): the newest file's fileSize is its version; 20181206 is the
    # built-in one, so a newer version makes the app download emoji/emoji.dict.
    dict_path = os.path.join(ASSETS, 'res', 'emoji.dict')
    if os.path.isfile(dict_path):
        write('emoji/emoji.dict', open(dict_path, 'rb').read())
        write_json('emoji_config.json', {'version': 20181207, 'open': True, 'fileInfos': [
            {'fileName': 'emoji/emoji.dict', 'fileSize': 20181207}]})
    else:
        print('emoji dictionary update not offered: %s is missing' % dict_path, file=sys.stderr)
        write_json('emoji_config.json', {'version': 20181206, 'open': False, 'fileInfos': [
            {'fileName': 'emoji/emoji.dict', 'fileSize': 20181206}]})


def make_messages_configs():
    created = 1765843200000
    # NewMessagesChecker (api/getmessageupdate): the time of the newest message, in ms
    write('api/getmessageupdate.txt', '%d' % created)
    # MessageBoxFragment (api/gettoppicks): code 200, baseResUrl + thumb, items
    write('news/welcome.png', face_png(64, '42A5F5'))
    write('news/welcome.html', '<!DOCTYPE html>\n<html><head><meta charset="utf-8"><title>Welcome</title></head>\n'
          '<body><h3>Welcome to Soldelio Keyboard</h3><p>New themes and stickers are waiting in the '
          'store.</p></body></html>\n')
    write_json('api/gettoppicks.json', {'code': 200, 'baseResUrl': S + 'news/', 'result': [
        {'name': 'Welcome', 'desc': 'New themes and stickers', 'hotNumber': 1, 'url': S + 'news/welcome.html',
         'thumb': 'welcome.png', 'createDate': created, 'uid': 1}]})
    # UpdateModel (api/getupdatelist): XML text "version=title=message=type=url"; version 1 is
    # older than any build, so no update is offered
    write('api/getupdatelist.xml', '<?xml version="1.0" encoding="utf-8"?>\n'
          '<update>1=Soldelio Keyboard=You have the latest version=0=none</update>\n')
    # PatchChecker (api/getpatch): version 0 is "no patch applied", so nothing is downloaded
    write('api/getpatch.xml', '<?xml version="1.0" encoding="utf-8"?>\n'
          '<patches>\n    <hotfix label="none" url="" md5="" version="0"/>\n</patches>\n')
    # BillingSwitchChecker (api/getbillingconfig): premium screen switch off
    write_json('api/getbillingconfig.json', {'code': '0', 'msg': 'ok', 'data': False})
    # VoiceConfigChecker (api/canuploadvoice) and VoiceTokenChecker (api/getvoicetoken):
    # tk = md5(token) + token, ts = validity in ms
    write('api/canuploadvoice.txt', 'true')
    token = 'local-voice-token'
    write_json('api/getvoicetoken.json', {'tk': md5(token.encode('utf-8')) + token, 'ts': 86400000})
    # FeedBackActivity: market entry (api/getmarketinfo) off; feedback POST answered "succeed"
    write('api/getmarketinfo.xml', '<?xml version="1.0" encoding="utf-8"?>\n'
          '<market>\n    <emotion inuse="false" target="" icon=""/>\n</market>\n')
    write('api/feedback.txt', 'succeed')
    # ActivationRequest (notifications): the set-up reminder notification
    write_json('notifications.json', {'code': '200', 'data': {
        'id': '1', 'duration': 24, 'title': 'Soldelio Keyboard',
        'content': 'Finish setting up your keyboard', 'image': '', 'smallicon': '', 'largeicon': ''}})
    # LoginMgr (api/accountInfo): answer not read; nobody is signed in
    write_json('api/accountInfo.json', {'code': 0, 'msg': 'not signed in'})
    # EventViewModel (api/getActivityList): Activity.ActivityResponse {1 time, 2 text, 3 data {1 items}}
    item = (f_str(1, 'New themes') + f_str(2, 'Two new themes in the store') + f_str(3, 'themes/ocean.png')
            + f_str(4, 'news/welcome.html') + f_str(5, 'news/welcome.png') + f_int(6, created))
    write('api/getActivityList.pb', f_int(1, created) + f_str(2, 'ok') + f_msg(3, f_msg(1, item)))
    # Pingback (pingback.gif) answer: a 1 x 1 transparent GIF
    write('pingback.gif', gif(1, 1, [lambda x, y: 0], ('FFFFFF', '000000', '000000', '000000')))
    # Pages the app links to (privacy_url, terms_url, improgress_url, facebook_url)
    for name, title, text in [
            ('privacy.html', 'Privacy policy', 'This build talks only to the local server it is pointed at.'),
            ('terms.html', 'Terms of use', 'Local test build.'),
            ('improvement.html', 'Improvement program', 'Usage statistics are kept by the local server.'),
            ('facebook.html', 'Soldelio Keyboard', 'Community page.')]:
        write(name, '<!DOCTYPE html>\n<html><head><meta charset="utf-8"><title>%s</title></head>\n'
              '<body><h3>%s</h3><p>%s</p></body></html>\n' % (title, title, text))


def main():
    make_themes()
    make_stickers()
    make_gifs()
    make_dicts()
    make_sounds_fonts()
    make_emoji()
    make_messages_configs()
    total = sum(n for _, n in written)
    for rel, n in sorted(written):
        print('%7d  %s' % (n, rel))
    print('%d files, %d bytes' % (len(written), total))


if __name__ == '__main__':
    main()
