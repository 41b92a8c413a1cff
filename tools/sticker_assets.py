#!/usr/bin/env python3
"""Writes the sticker pack shipped with the app, in its plainest working form:

  src/main/assets/stickers/builtin4/1.png .. 4.png  the stickers (round faces)
  src/main/assets/stickers/builtin4.png             the pack's icon
  src/main/assets/stickers/builtin4Big.png          the pack's preview

StickContext.prepareStickers copies assets/stickers into the stickers directory when no pack is
there yet (the keyboard's sticker tab and the settings' sticker list start from it);
StickerListModel.mergeOrderedStickers keeps the pack named builtin4 in the list.
The images are drawn with the server stand-in's face_png (stubs/server/make_files.py).
Run from the project root: python3 tools/sticker_assets.py
"""
import importlib.util
import os

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, '..', 'src', 'main', 'assets', 'stickers')
spec = importlib.util.spec_from_file_location('make_files', os.path.join(HERE, '..', 'stubs', 'server', 'make_files.py'))
make_files = importlib.util.module_from_spec(spec)
spec.loader.exec_module(make_files)

PACK = 'builtin4'
COLORS = ['43A047', '1E88E5', 'E53935', '00ACC1']


def put(rel, data):
    path = os.path.join(OUT, rel)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)
    print('%6d  %s' % (len(data), rel))


def main():
    for i, color in enumerate(COLORS):
        put('%s/%d.png' % (PACK, i + 1), make_files.face_png(48, color))
    put('%s.png' % PACK, make_files.face_png(32, COLORS[0]))
    put('%sBig.png' % PACK, make_files.face_png(96, COLORS[1]))


if __name__ == '__main__':
    main()
