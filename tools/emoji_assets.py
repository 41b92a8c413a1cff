#!/usr/bin/env python3
"""Writes the emoji data the expression panels open, in its plainest working form:

  src/main/assets/res/emoji.dict       emoji by category
  src/main/assets/res/ywz.dict         kaomoji (ywz) by group
  src/main/assets/res/combine.dict     puzzles (ASCII art) and groups: several characters each
  src/main/assets/res/hotcodes.data    the hot list, one emoji a line
  src/main/assets/res/forbiddenywz.data  kaomoji hidden on old Android versions (none)
  src/main/assets/res/emoji_keywords.txt words -> emoji, for emoji search and prediction

Dictionary format (read by com.soldelio.resource.emoji.EmojiDictionary, little-endian):
  header (32 bytes): 0xAA551188, version 1, type (0x11 emoji, 0x12 combine, 0x13 ywz,
  0x14 alias), file size, entry count, table offset (32), table size, 0xAA55AA55;
  entries: short 0xFE00|subtype, short entry size (8 + content), int
  (index << 16) | (category << 8) | (flags << 4) | apiLevel, then the UTF-8 content;
  footer: 0x1188AA55.
Category codes (high nibble, DataHelperV3.categoryFromCode): 0x10 people, 0x30 nature,
0x40 food, 0x50 places, 0x70 activity, 0x80 objects, 0xA0 symbols, 0xB0 flags, 0xC0 ywz
(low nibble: its YwzCategoryId), 0xD0 puzzles, 0xE0 groups.
Run from the project root: python3 tools/emoji_assets.py
"""
import os
import struct

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets', 'res')

EMOJI = {
    0x10: "😀 😃 😄 😁 😆 😅 😂 🤣 😊 😇 🙂 🙃 😉 😌 😍 😘 😗 😙 😚 😋 😛 😝 😜 🤪 🤨 🧐 🤓 😎 🤩 😏 😒 😞 😔 😟 😕 🙁 😣 😖 😫 😩 😢 😭 😤 😠 😡 🤯 😳 😱 😨 😰 😥 😓 🤗 🤔 🤭 🤫 🤥 😶 😐 😑 😬 🙄 😯 😦 😧 😮 😲 😴 🤤 😪 😵 🤐 🤢 🤮 🤧 😷 🤒 🤕 🤑 🤠 😈 👿 👹 👺 🤡 💩 👻 💀 👽 🤖 🎃 😺 😸 😹 😻 😼 😽 🙀 😿 😾 👋 🤚 ✋ 👌 ✌ 🤞 🤟 🤘 🤙 👈 👉 👆 👇 ☝ 👍 👎 ✊ 👊 🤛 🤜 👏 🙌 👐 🤲 🙏 💪 👶 👦 👧 👨 👩 👴 👵 👮 👷 💂 🕵 🎅 🤶 👸 🤴 👰 🤵 👼 🤰 🙇 💁 🙅 🙆 🙋 🤦 🤷 💆 💇 🚶 🏃 💃 🕺 ❤ 🧡 💛 💚 💙 💜 🖤 💔 💕 💞 💓 💗 💖 💘 💝 💋",
    0x30: "🐶 🐱 🐭 🐹 🐰 🦊 🐻 🐼 🐨 🐯 🦁 🐮 🐷 🐸 🐵 🙈 🙉 🙊 🐔 🐧 🐦 🐤 🦆 🦅 🦉 🐺 🐗 🐴 🦄 🐝 🐛 🦋 🐌 🐞 🐜 🐢 🐍 🦎 🐙 🦑 🦀 🐡 🐠 🐟 🐬 🐳 🐋 🦈 🐊 🐅 🐆 🦓 🐘 🐪 🦒 🐃 🐄 🐎 🐖 🐑 🐐 🦌 🐕 🐈 🐓 🦃 🐇 🐁 🐿 🌵 🎄 🌲 🌳 🌴 🌱 🌿 ☘ 🍀 🍁 🍂 🍃 🍄 🌷 🌹 🥀 🌺 🌸 🌼 🌻 🌞 🌝 🌚 🌙 ⭐ 🌟 ✨ ⚡ 🔥 🌈 ☀ ⛅ ☁ 🌧 ⛄ ❄ 💧 🌊",
    0x40: "🍏 🍎 🍐 🍊 🍋 🍌 🍉 🍇 🍓 🍈 🍒 🍑 🍍 🥥 🥝 🍅 🍆 🥑 🥦 🥒 🌶 🌽 🥕 🥔 🍠 🥐 🍞 🥖 🧀 🥚 🍳 🥞 🥓 🍗 🍖 🌭 🍔 🍟 🍕 🥪 🌮 🌯 🥗 🍝 🍜 🍲 🍛 🍣 🍱 🥟 🍤 🍙 🍚 🍘 🍢 🍡 🍧 🍨 🍦 🥧 🍰 🎂 🍮 🍭 🍬 🍫 🍿 🍩 🍪 🥛 ☕ 🍵 🍶 🍺 🍻 🥂 🍷 🥃 🍸 🍹 🍾",
    0x70: "⚽ 🏀 🏈 ⚾ 🎾 🏐 🏉 🎱 🏓 🏸 🥅 🏒 🏑 🏏 ⛳ 🏹 🎣 🥊 🥋 🎽 ⛸ 🎿 🏂 🏋 🤺 🤼 🤸 ⛹ 🤾 🏌 🏄 🏊 🤽 🚣 🏇 🚴 🚵 🏆 🥇 🥈 🥉 🏅 🎖 🎗 🎫 🎟 🎪 🎭 🎨 🎬 🎤 🎧 🎼 🎹 🥁 🎷 🎺 🎸 🎻 🎲 🎯 🎳 🎮 🎰",
    0x50: "🚗 🚕 🚙 🚌 🚎 🏎 🚓 🚑 🚒 🚐 🚚 🚛 🚜 🛴 🚲 🛵 🏍 🚨 🚔 🚍 🚘 🚖 🚡 🚠 🚟 🚃 🚋 🚞 🚝 🚄 🚅 🚈 🚂 🚆 🚇 🚊 🚉 ✈ 🛫 🛬 💺 🚀 🛸 🚁 🛶 ⛵ 🚤 🛥 🛳 ⛴ 🚢 ⚓ ⛽ 🚧 🚦 🚥 🗺 🗿 🗽 🗼 🏰 🏯 🏟 🎡 🎢 🎠 ⛲ ⛱ 🏖 🏝 🏜 🌋 ⛰ 🏔 🗻 🏕 ⛺ 🏠 🏡 🏘 🏚 🏗 🏭 🏢 🏬 🏣 🏤 🏥 🏦 🏨 🏪 🏫 🏩 💒 🏛 ⛪ 🕌 🕍 🕋 ⛩ 🗾 🎑 🏞 🌅 🌄 🌠 🎇 🎆 🌇 🌆 🏙 🌃 🌌 🌉 🌁",
    0x80: "⌚ 📱 📲 💻 ⌨ 🖥 🖨 🖱 🖲 🕹 🗜 💽 💾 💿 📀 📼 📷 📸 📹 🎥 📽 🎞 📞 ☎ 📟 📠 📺 📻 🎙 🎚 🎛 ⏱ ⏲ ⏰ 🕰 ⌛ ⏳ 📡 🔋 🔌 💡 🔦 🕯 🗑 🛢 💸 💵 💴 💶 💷 💰 💳 💎 ⚖ 🔧 🔨 ⚒ 🛠 ⛏ 🔩 ⚙ ⛓ 🔫 💣 🔪 🗡 ⚔ 🛡 🚬 ⚰ ⚱ 🏺 🔮 📿 💈 ⚗ 🔭 🔬 🕳 💊 💉 🌡 🚽 🚰 🚿 🛁 🛀 🛎 🔑 🗝 🚪 🛋 🛏 🛌 🖼 🛍 🛒 🎁 🎈 🎏 🎀 🎊 🎉 🎎 🏮 🎐 ✉ 📩 📨 📧 💌 📥 📤 📦 🏷 📪 📫 📬 📭 📮 📯 📜 📃 📄 📑 📊 📈 📉 🗒 🗓 📆 📅 📇 🗃 🗳 🗄 📋 📁 📂 🗂 🗞 📰 📓 📔 📒 📕 📗 📘 📙 📚 📖 🔖 🔗 📎 🖇 📐 📏 📌 📍 ✂ 🖊 🖋 ✒ 🖌 🖍 📝 ✏ 🔍 🔎 🔏 🔐 🔒 🔓",
    0xA0: "❣ 💟 ☮ ✝ ☪ 🕉 ☸ ✡ 🔯 🕎 ☯ ☦ 🛐 ⛎ ♈ ♉ ♊ ♋ ♌ ♍ ♎ ♏ ♐ ♑ ♒ ♓ 🆔 ⚛ 🉑 ☢ ☣ 📴 📳 🈶 🈚 🈸 🈺 🈷 ✴ 🆚 💮 🉐 ㊙ ㊗ 🈴 🈵 🈹 🈲 🅰 🅱 🆎 🆑 🅾 🆘 ❌ ⭕ 🛑 ⛔ 📛 🚫 💯 💢 ♨ 🚷 🚯 🚳 🚱 🔞 📵 🚭 ❗ ❕ ❓ ❔ ‼ ⁉ 🔅 🔆 〽 ⚠ 🚸 🔱 ⚜ 🔰 ♻ ✅ 🈯 💹 ❇ ✳ ❎ 🌐 💠 Ⓜ 🌀 💤 🏧 🚾 ♿ 🅿 🈳 🈂 🛂 🛃 🛄 🛅 🚹 🚺 🚼 🚻 🚮 🎦 📶 🈁 🔣 ℹ 🔤 🔡 🔠 🆖 🆗 🆙 🆒 🆕 🆓 🔟 🔢 ▶ ⏸ ⏯ ⏹ ⏺ ⏭ ⏮ ⏩ ⏪ ⏫ ⏬ ◀ 🔼 🔽 ➡ ⬅ ⬆ ⬇ ↗ ↘ ↙ ↖ ↕ ↔ ↪ ↩ ⤴ ⤵ 🔀 🔁 🔂 🔄 🔃 🎵 🎶 ➕ ➖ ➗ ✖ 💲 💱 ™ © ® 〰 ➰ ➿ 🔚 🔙 🔛 🔝 🔜 ✔ ☑ 🔘 ⚪ ⚫ 🔴 🔵 🔺 🔻 🔸 🔹 🔶 🔷 🔳 🔲 ▪ ▫ ◾ ◽ ◼ ◻ ⬛ ⬜ 🔈 🔇 🔉 🔊 🔔 🔕 📣 📢 💬 💭 🗯 ♠ ♣ ♥ ♦ 🃏 🎴 🀄",
    0xB0: "🏳 🏴 🏁 🚩 🇦🇷 🇦🇺 🇦🇹 🇧🇪 🇧🇷 🇨🇦 🇨🇱 🇨🇳 🇨🇴 🇨🇿 🇩🇰 🇪🇬 🇫🇮 🇫🇷 🇩🇪 🇬🇷 🇭🇰 🇮🇳 🇮🇩 🇮🇪 🇮🇱 🇮🇹 🇯🇵 🇰🇷 🇲🇽 🇳🇱 🇳🇿 🇳🇴 🇵🇰 🇵🇪 🇵🇭 🇵🇱 🇵🇹 🇷🇺 🇸🇦 🇸🇬 🇿🇦 🇪🇸 🇸🇪 🇨🇭 🇹🇭 🇹🇷 🇺🇦 🇦🇪 🇬🇧 🇺🇸 🇻🇳",
}

# Puzzles: ASCII art, committed as it is (category 0xD0).
PUZZLES = [
    "(╯°□°）╯︵ ┻━┻",
    "┬─┬ノ( º _ ºノ)",
    "¯\\_(ツ)_/¯",
    "ʕ•ᴥ•ʔ",
    "(づ｡◕‿‿◕｡)づ",
    "♪┏(・o･)┛♪┗ ( ･o･) ┓♪",
    "(=^･ω･^=)",
    "@}-;-'---",
    "<(￣︶￣)>",
    "(ง'̀-'́)ง",
    "( ͡° ͜ʖ ͡°)",
    "♥‿♥",
]

# Groups: several emoji sent together (category 0xE0).
GROUPS = ["🎂🎉🎁", "❤😍😘", "👍👍👍", "😂😂😂", "🌹🌹🌹", "🍕🍔🍟", "⚽🏆🥇", "🎄🎅🎁"]

# Kaomoji by YwzCategoryId (1 basic ... 12 animal), category 0xC0 | group.
YWZ = {
    1: ["(^_^)", "(^o^)", "(*^_^*)", "(^_-)", "(-_-)", "(o_o)", "(>_<)", "(T_T)"],
    2: ["( ͡° ͜ʖ ͡°)", "¯\\_(ツ)_/¯", "(ಠ_ಠ)", "(☞ﾟヮﾟ)☞", "ᕦ(ò_óˇ)ᕤ"],
    3: ["(≧▽≦)", "(๑˃ᴗ˂)ﻭ", "＼(^o^)／", "(ﾉ◕ヮ◕)ﾉ*:･ﾟ✧", "ヽ(•‿•)ノ"],
    4: ["(♥ω♥*)", "(´∀｀)♡", "(灬º‿º灬)♡", "(づ￣ ³￣)づ", "(*˘︶˘*).｡*♡"],
    5: ["(｡◕‿◕｡)", "(◕‿◕✿)", "(✿◠‿◠)", "(｡♥‿♥｡)", "(ﾉ´ヮ`)ﾉ*: ･ﾟ"],
    6: ["(・・?)", "(⊙_☉)", "(。ヘ°)", "(￣ヘ￣;)", "(・_・ヾ"],
    7: ["(°o°)", "(⊙o⊙)", "Σ(°△°|||)", "(ﾟДﾟ;)", "w(°ｏ°)w"],
    8: ["(╥﹏╥)", "(ಥ﹏ಥ)", "(;´༎ຶД༎ຶ`)", "(｡•́︿•̀｡)", "(っ˘̩╭╮˘̩)っ"],
    9: ["(ง •̀_•́)ง", "ε=ε=┌( >_<)┘", "(ﾉ°▽°)ﾉ", "┌(・。・)┘♪", "ヾ(・ω・)ﾉ"],
    10: ["(╬ Ò﹏Ó)", "(ノಠ益ಠ)ノ", "(¬_¬)", "ヽ(`⌒´メ)ノ", "(＃`Д´)"],
    11: ["(っ´▽`)っ", "(*・ω・)ﾉ", "(^_^)/", "ヾ(＾∇＾)", "(^０^)ノ"],
    12: ["ʕ•ᴥ•ʔ", "(=^･ω･^=)", "(•ㅅ•)", "/ᐠ｡ꞈ｡ᐟ\\", "(°▽°)/ 🐾"],
}

HOT = "😂 ❤ 😍 😭 😊 👍 😘 🙏 😁 🔥 🥰 😅 🤣 💕 😉 🎉 😎 💯 👏 🙂".split()

KEYWORDS = """\
# word<TAB>emoji, best first (lower-case keys; a key may be a phrase)
love	❤ 😍 🥰 😘 💕 💖 💘
i love you	❤ 😘 💕
heart	❤ 💖 💕 💔
happy	😊 😀 😁 😄 🙂
smile	😊 🙂 😀 😄
laugh	😂 🤣 😆
lol	😂 🤣
haha	😂 🤣 😆
funny	😂 🤣 😆
sad	😢 😭 😞 😔
cry	😭 😢
angry	😠 😡 🤬
mad	😡 😠
wow	😮 😲 🤩
cool	😎 🆒
kiss	😘 💋 😗
sleep	😴 💤
tired	😩 😫 😴
sick	🤒 🤢 😷
think	🤔
ok	👌 👍
okay	👌 👍
yes	👍 ✅
no	👎 ❌ 🙅
thanks	🙏 😊
thank you	🙏 😊 💕
please	🙏
hello	👋 😊
hi	👋 😊
bye	👋
good night	🌙 😴 💤
good morning	☀ 🌞 ☕
night	🌙 🌃
morning	☀ 🌅
party	🎉 🥳 🎊
birthday	🎂 🎉 🎁
happy birthday	🎂 🎉 🎁 🥳
congratulations	🎉 👏 🏆
congrats	🎉 👏
cake	🎂 🍰
gift	🎁
fire	🔥
hot	🔥 🥵
cold	🥶 ❄
coffee	☕
tea	🍵
beer	🍺 🍻
wine	🍷
pizza	🍕
burger	🍔
food	🍔 🍕 🍟 🍝
eat	🍽 😋
hungry	😋 🍔
dog	🐶 🐕
cat	🐱 🐈
sun	☀ 🌞
rain	🌧 ☔
snow	❄ ⛄
flower	🌸 🌹 🌷
rose	🌹
money	💰 💵 🤑
music	🎵 🎶 🎧
phone	📱
car	🚗
home	🏠
work	💼 💻
school	🏫 📚
book	📚 📖
soccer	⚽
football	⚽ 🏈
win	🏆 🥇
star	⭐ 🌟
christmas	🎄 🎅 🎁
music party	🎶 🎉
strong	💪
clap	👏
pray	🙏
sorry	😔 🙏
omg	😱 😲
scared	😱 😨
shock	😱 😲
ghost	👻
poop	💩
""" 


def entry(content, category, index, subtype=0, flags=0, api=0):
    data = content.encode('utf-8')
    size = 8 + len(data)
    raw = (index << 16) | (category << 8) | (flags << 4) | api
    return struct.pack('<HHI', 0xFE00 | subtype, size, raw) + data


def dictionary(dict_type, entries):
    body = b''.join(entries)
    size = 32 + len(body) + 4
    header = struct.pack('<IIIIIIII', 0xAA551188, 1, dict_type, size, len(entries), 32, len(body),
                         0xAA55AA55)
    return header + body + struct.pack('<I', 0x1188AA55)


def main():
    os.makedirs(OUT, exist_ok=True)
    emoji_entries = []
    for category, text in EMOJI.items():
        for i, e in enumerate(text.split()):
            emoji_entries.append(entry(e, category, i + 1))
    # Puzzles and groups are several characters each: the loaders take them from the combine
    # dictionary, whose records go to their category as they are (the emoji dictionary's records
    # pass a one-glyph renderability check first).
    combine_entries = [entry(g, 0xE0, i + 1) for i, g in enumerate(GROUPS)]
    combine_entries += [entry(p, 0xD0, i + 1) for i, p in enumerate(PUZZLES)]
    ywz_entries = []
    for group, items in YWZ.items():
        for i, k in enumerate(items):
            ywz_entries.append(entry(k, 0xC0 | group, i + 1))
    files = {
        'emoji.dict': dictionary(0x11, emoji_entries),
        'ywz.dict': dictionary(0x13, ywz_entries),
        'combine.dict': dictionary(0x12, combine_entries),
        'hotcodes.data': ('\n'.join(HOT) + '\n').encode('utf-8'),
        'forbiddenywz.data': b'',
        'emoji_keywords.txt': KEYWORDS.encode('utf-8'),
    }
    for name, data in files.items():
        with open(os.path.join(OUT, name), 'wb') as f:
            f.write(data)
        print(name, len(data))


if __name__ == '__main__':
    main()
