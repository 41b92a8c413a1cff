��ӣ�3ok�
L
frfr*	Français0:0dict/fr.zip?md5=498b75ecb9c8b2cb2fe5a09603e8227bH�P
J
dede*Deutsch0:0dict/de.zip?md5=f2d7fc179db1f4e6ff4caf9df06238c9H�P
K
eses*Español0:0dict/es.zip?md5=5187e229b5e0090d31bbdf3bac1adc61H�P
L
jaja*	日本語0:0dict/ja.zip?md5=3c5180c3561672085190990af26b7b22H�P
L
koko*	한국어0:0dict/ko.zip?md5=b50918bad74422ed9a2e781c2e3e6493H�P
Q
vivi*Tiếng Việt0:0dict/vi.zip?md5=4bc208556f9fe3a1db28b53df179771bH�P
X
bobo*བོད་ཡིག0:0dict/bo.zip?md5=c9670bd668bad3f0ed0776c4b2a82c0aH�P
U
hihi*हिन्दी0:0dict/hi.zip?md5=320fa63d7b6ceb1caeddb87a9c8e8529H�P
Q
zhzh*中文(简体)0:0dict/zh.zip?md5=fd827814a5523287c9983a890045680bH�P
U
zhTWzh*中文(注音)0:2dict/zhTW.zip?md5=63f0ac5ca1b84316552f3f65cf2460e3H�P
U
zhHKzh*中文(倉頡)0:2dict/zhHK.zip?md5=cffee6d32b6806a27ce88e330357588aH�P
Q
ruru*Русский0:0dict/ru.zip?md5=80c6c72d30ec83f96eee77e2615f3267H�P
Q
arar*العربية0:0dict/ar.zip?md5=bd2571a51d5bfe3e98174c22f67bda77H�P