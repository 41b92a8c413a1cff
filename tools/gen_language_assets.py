# Writes the language list assets (protobuf wire format of soldelio.keyboard.MultiLanguage).
import struct, os
def varint(n):
    out=b''
    while True:
        b=n&0x7f; n>>=7
        if n: out+=bytes([b|0x80])
        else: out+=bytes([b]); return out
def fstr(num, s):
    b=s.encode('utf-8')
    return varint((num<<3)|2)+varint(len(b))+b if b else b''
def fmsg(num, b): return varint((num<<3)|2)+varint(len(b))+b
def fint(num, n): return varint((num<<3)|0)+varint(n) if n else b''
def fbool(num, v): return varint((num<<3)|0)+varint(1) if v else b''
def layout(code,name,typ): return fstr(1,code)+fstr(2,name)+fstr(3,typ)
# tag, languageCode, native name, display (keyboardId), layouts, default layout, characters
LANGS=[
 ("en","en","English","English",[("en_us_qwerty","QWERTY","Latn")],"QWERTY","abcdefghijklmnopqrstuvwxyz"),
 ("ko","ko","한국어","Korean",[("ko_kr_dubeolsik","DUBEOLSIK","Hang")],"DUBEOLSIK","ㅂㅈㄷㄱㅅㅛㅕㅑㅐㅔㅁㄴㅇㄹㅎㅗㅓㅏㅣㅋㅌㅊㅍㅠㅜㅡ"),
 ("vi","vi","Tiếng Việt","Vietnamese",[("vi_vn_telex","TELEX","Latn")],"TELEX","abcdefghijklmnopqrstuvwxyzăâđêôơư"),
 ("bo","bo","བོད་ཡིག","Tibetan",[("bo_cn_tibetan","TIBETAN","Tibt")],"TIBETAN","ཀཁགངཅཆཇཉཏཐདནཔཕབམཙཚཛཝཞཟའཡརལཤསཧཨ"),
 ("hi","hi","हिन्दी","Hindi",[("hi_in_inscript","INSCRIPT","Deva"),("hi_in_phonetic","PHONETIC","Deva")],"INSCRIPT","कखगघङचछजझञटठडढणतथदधनपफबभमयरलवशषसहअआइईउऊएऐओऔ"),
 ("ja","ja","日本語","Japanese",[("ja_jpn_qwerty","QWERTY","Jpan"),("ja_jpn_12_key","12_KEY","Jpan")],"QWERTY","あいうえおかきくけこさしすせそたちつてとなにぬねのはひふへほまみむめもやゆよらりるれろわをん"),
 ("zh","zh","中文(简体)","Chinese (Pinyin)",[("zh_cn_pinyin","PINYIN","Hani")],"PINYIN","abcdefghijklmnopqrstuvwxyz"),
 ("zhTW","zh","中文(注音)","Chinese (Bopomofo)",[("zh_tw_bopomofo","BOPOMOFO","Hani")],"BOPOMOFO","ㄅㄆㄇㄈㄉㄊㄋㄌㄍㄎㄏㄐㄑㄒㄓㄔㄕㄖㄗㄘㄙㄧㄨㄩㄚㄛㄜㄝㄞㄟㄠㄡㄢㄣㄤㄥㄦ"),
 ("zhHK","zh","中文(倉頡)","Chinese (Cangjie)",[("zh_hk_cangjie","CANGJIE","Hani")],"CANGJIE","日月金木水火土竹戈十大中一弓人心手口尸廿山女田難卜"),
 ("fr","fr","Français","French",[("fr_fr_azerty","AZERTY","Latn")],"AZERTY","abcdefghijklmnopqrstuvwxyzàâçéèêëîïôûùüÿœ"),
 ("de","de","Deutsch","German",[("de_de_qwertz","QWERTZ","Latn")],"QWERTZ","abcdefghijklmnopqrstuvwxyzäöüß"),
 ("es","es","Español","Spanish",[("es_es_qwerty","QWERTY","Latn")],"QWERTY","abcdefghijklmnopqrstuvwxyzáéíñóúü"),
 ("ru","ru","Русский","Russian",[("ru_ru_jcuken","JCUKEN","Cyrl")],"JCUKEN","абвгдеёжзийклмнопрстуфхцчшщъыьэюя"),
 ("ar","ar","العربية","Arabic",[("ar_ar_arabic","ARABIC","Arab")],"ARABIC","ابتثجحخدذرزسشصضطظعغفقكلمنهوي"),
]
def language(tag,code,native,display,layouts,default,chars):
    b=fstr(1,tag)+fstr(2,code)+fstr(3,native)+fstr(4,display)
    for l in layouts: b+=fmsg(8,layout(*l))
    b+=fstr(9,default)+fstr(10,chars)
    return b
ALL_VERSION=1
all_lang=b''.join(fmsg(1,language(*l)) for l in LANGS)+fint(2,ALL_VERSION)
base='/work/main/src/main/assets/multi_language/'
open(base+'all_languages.protostr','wb').write(all_lang)
# online list: relative urls are resolved against GlobalConfiguration.getApiUrl() at run time.
def dl(tag,code,native,version,url,size,enabled=True):
    return fstr(1,tag)+fstr(2,code)+fstr(5,native)+fint(6,version)+fstr(7,url)+fint(9,size)+fbool(10,enabled)
ONLINE=[("vi","vi","Tiếng Việt"),("bo","bo","བོད་ཡིག"),("hi","hi","हिन्दी"),("ja","ja","日本語"),("zh","zh","中文(简体)"),("zhTW","zh","中文(注音)"),("zhHK","zh","中文(倉頡)"),("fr","fr","Français"),("de","de","Deutsch"),("es","es","Español"),("ru","ru","Русский"),("ar","ar","العربية")]
RECOMMENDED=[("ko","ko","한국어")]
online=b''.join(fmsg(1,dl(t,c,n,1,"dict/%s.zip"%t,0)) for t,c,n in ONLINE)
online+=b''.join(fmsg(2,dl(t,c,n,1,"dict/%s.zip"%t,0)) for t,c,n in RECOMMENDED)
open(base+'online_recommend_languages.protostr','wb').write(online)
print(len(all_lang), len(online))
