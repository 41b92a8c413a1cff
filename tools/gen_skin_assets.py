#!/usr/bin/env python3
"""Builds the built-in theme packages and the default key-click sounds under src/main/assets.

Each theme id gets builtintheme/<id>.ssf (a zip: phoneTheme.ini, phoneSkin.ini, skin.pb and
solid-shape PNGs) and builtintheme/<id>.png (its preview). skin.pb is written by GenSkinPb
(java, against the build's Skin classes). Sounds: sound/bundles/default/5000{0,5}.ogg and
sound/tap_key.ogg, short synthesised clicks encoded with oggenc.
"""
import math, os, struct, subprocess, sys, tempfile, wave, zipfile, zlib

ASSETS = sys.argv[1]
GEN_CP = sys.argv[2]  # class path for GenSkinPb

THEMES = {
    # id: (wallpaper, key, key pressed, function key, function pressed, text, panel)
    "White2_0":   (0xE8EAED, 0xFFFFFF, 0xDADCE0, 0xDADCE0, 0xBDC1C6, 0x202124, 0xF1F3F4),
    "Dark2_0":    (0x202124, 0x3C4043, 0x5F6368, 0x2D2E30, 0x5F6368, 0xE8EAED, 0x292A2D),
    "Dark2_1":    (0x000000, 0x2B2B2B, 0x4A4A4A, 0x1E1E1E, 0x4A4A4A, 0xFFFFFF, 0x121212),
    "Blue":       (0x1A73E8, 0x4285F4, 0x8AB4F8, 0x1967D2, 0x8AB4F8, 0xFFFFFF, 0x185ABC),
    "1001001042": (0xF8BBD0, 0xFFFFFF, 0xF48FB1, 0xF06292, 0xEC407A, 0x880E4F, 0xFCE4EC),
    "1001001054": (0x1A237E, 0x283593, 0x3949AB, 0x121858, 0x3949AB, 0xE8EAF6, 0x151C6A),
    "White":      (0xE8EAED, 0xFFFFFF, 0xDADCE0, 0xDADCE0, 0xBDC1C6, 0x202124, 0xF1F3F4),
    "Dark":       (0x202124, 0x3C4043, 0x5F6368, 0x2D2E30, 0x5F6368, 0xE8EAED, 0x292A2D),
    "Light":      (0xF5F5F5, 0xFFFFFF, 0xE0E0E0, 0xEEEEEE, 0xD6D6D6, 0x212121, 0xFAFAFA),
}
KEY_W, KEY_H = 40, 48


def png(path, w, h, pixel):
    """Writes an RGBA PNG; pixel(x, y) -> (r, g, b, a)."""
    raw = bytearray()
    for y in range(h):
        raw.append(0)
        for x in range(w):
            raw.extend(pixel(x, y))
    def chunk(tag, data):
        c = struct.pack(">I", len(data)) + tag + data
        return c + struct.pack(">I", zlib.crc32(tag + data) & 0xFFFFFFFF)
    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n")
        f.write(chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0)))
        f.write(chunk(b"IDAT", zlib.compress(bytes(raw), 9)))
        f.write(chunk(b"IEND", b""))


def rgb(c):
    return ((c >> 16) & 255, (c >> 8) & 255, c & 255)


def solid(c):
    r, g, b = rgb(c)
    return lambda x, y: (r, g, b, 255)


def rounded(c, w, h, radius=6, margin=2):
    r, g, b = rgb(c)
    def px(x, y):
        x0, y0, x1, y1 = margin, margin, w - 1 - margin, h - 1 - margin
        if x < x0 or x > x1 or y < y0 or y > y1:
            return (0, 0, 0, 0)
        cx = min(max(x, x0 + radius), x1 - radius)
        cy = min(max(y, y0 + radius), y1 - radius)
        if (x - cx) ** 2 + (y - cy) ** 2 > radius * radius:
            return (0, 0, 0, 0)
        return (r, g, b, 255)
    return px


def preview(path, t):
    bg, key, _, fkey = t[0], t[1], t[2], t[3]
    w, h = 120, 80
    bgc, kc, fc = rgb(bg), rgb(key), rgb(fkey)
    def px(x, y):
        col, row = x // 12, y // 20
        inx, iny = x % 12, y % 20
        if 1 <= inx <= 10 and 3 <= iny <= 17:
            return (*(fc if (col in (0, 9) and row == 3) else kc), 255)
        return (*bgc, 255)
    png(path, w, h, px)


def ini_skin(t):
    text = 0xFF000000 | t[5]
    return "\n".join([
        "[General]",
        "POPUP_BG_COLOR=0x%08X" % (0xFF000000 | t[1]),
        "BG_PRESSED_COLOR=0x%08X" % (0xFF000000 | t[2]),
        "CAND_PRESSED_COLOR=0x%08X" % (0xFF000000 | t[2]),
        "[Keyboard]", "BG_IMAGE=bg.png", "BG_COLOR=0x%08X" % (0xFF000000 | t[0]), "KEY_TONE=",
        "[KeyBg_Default]", "NORMAL=key.png", "PRESSED=key_pressed.png",
        "[KeyBg_Default_Latin]", "NORMAL=key.png", "PRESSED=key_pressed.png",
        "[KeyBg_Space_Qwerty]", "NORMAL=key.png", "PRESSED=key_pressed.png",
        "[KeyBg_Function_Qwerty]", "NORMAL=fkey.png", "PRESSED=fkey_pressed.png",
        "[Key_Backspace_Qwerty]", "BG_IMAGES=KeyBg_Function_Qwerty",
        "[Key_Enter_Qwerty]", "BG_IMAGES=KeyBg_Function_Qwerty",
        "[Key_Shift_Qwerty]", "BG_IMAGES=KeyBg_Function_Qwerty",
        "[Key_Symbols_Qwerty]", "BG_IMAGES=KeyBg_Function_Qwerty",
        "[Key_SymbolTable_Qwerty]", "BG_IMAGES=KeyBg_Function_Qwerty",
        "[CandidateView]", "BG_IMAGE=CandidateBG",
        "[CandidateBG]", "NORMAL=cand.png",
        "[PopupBG]", "BG_IMAGE=PopupBGImages", "PADDINGS=4,4,4,4",
        "[PopupBGImages]", "NORMAL=key.png",
        "[TextStyle]", "TEXT_COLOR=0x%08X" % text, "TEXT_COLOR_PRESSED=0x%08X" % text,
        "[TextStyle_Candidate]", "TEXT_COLOR=0x%08X" % text,
        "[TextStyle_Candidate_Highlight]", "TEXT_COLOR=0x%08X" % text,
        "[TextStyle_Popup]", "TEXT_COLOR=0x%08X" % text,
        "[Animation]", "ANIM_ENABLE=0",
        "",
    ])


def theme(tid, t, tmp):
    d = os.path.join(tmp, tid)
    os.makedirs(d, exist_ok=True)
    png(os.path.join(d, "bg.png"), 64, 64, solid(t[0]))
    png(os.path.join(d, "cand.png"), 64, 16, solid(t[6]))
    png(os.path.join(d, "key.png"), KEY_W, KEY_H, rounded(t[1], KEY_W, KEY_H))
    png(os.path.join(d, "key_pressed.png"), KEY_W, KEY_H, rounded(t[2], KEY_W, KEY_H))
    png(os.path.join(d, "fkey.png"), KEY_W, KEY_H, rounded(t[3], KEY_W, KEY_H))
    png(os.path.join(d, "fkey_pressed.png"), KEY_W, KEY_H, rounded(t[4], KEY_W, KEY_H))
    with open(os.path.join(d, "phoneTheme.ini"), "w", encoding="ascii") as f:
        f.write("[General]\ntheme_type=phone\nname=%s\n" % tid)
    with open(os.path.join(d, "phoneSkin.ini"), "w", encoding="ascii") as f:
        f.write(ini_skin(t))
    subprocess.check_call(["java", "-cp", GEN_CP, "GenSkinPb", os.path.join(d, "skin.pb"), tid,
                           "FF%06X" % t[5], "FF%06X" % t[0], "FF%06X" % t[6]])
    out = os.path.join(ASSETS, "builtintheme", tid + ".ssf")
    with zipfile.ZipFile(out, "w", zipfile.ZIP_DEFLATED) as z:
        for name in sorted(os.listdir(d)):
            info = zipfile.ZipInfo(name, date_time=(2020, 1, 1, 0, 0, 0))
            info.compress_type = zipfile.ZIP_DEFLATED
            with open(os.path.join(d, name), "rb") as f:
                z.writestr(info, f.read())
    preview(os.path.join(ASSETS, "builtintheme", tid + ".png"), t)


def click(path_ogg, freq, ms=45, rate=22050):
    wav = path_ogg[:-4] + ".wav"
    n = rate * ms // 1000
    with wave.open(wav, "wb") as w:
        w.setnchannels(1)
        w.setsampwidth(2)
        w.setframerate(rate)
        frames = bytearray()
        for i in range(n):
            env = math.exp(-i / (n / 6.0))
            v = int(12000 * env * math.sin(2 * math.pi * freq * i / rate))
            frames += struct.pack("<h", v)
        w.writeframes(bytes(frames))
    subprocess.check_call(["oggenc", "-Q", "-q", "3", "-o", path_ogg, wav])
    os.remove(wav)


def main():
    os.makedirs(os.path.join(ASSETS, "builtintheme"), exist_ok=True)
    os.makedirs(os.path.join(ASSETS, "sound", "bundles", "default"), exist_ok=True)
    with tempfile.TemporaryDirectory() as tmp:
        for tid, t in THEMES.items():
            theme(tid, t, tmp)
    click(os.path.join(ASSETS, "sound", "bundles", "default", "50000.ogg"), 1800)
    click(os.path.join(ASSETS, "sound", "bundles", "default", "50005.ogg"), 1200)
    click(os.path.join(ASSETS, "sound", "tap_key.ogg"), 1800)


if __name__ == "__main__":
    main()
