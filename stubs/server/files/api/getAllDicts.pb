€ĞÓ£²3okµ
L
frfr*	FranÃ§ais0:0dict/fr.zip?md5=498b75ecb9c8b2cb2fe5a09603e8227bHŸP
J
dede*Deutsch0:0dict/de.zip?md5=f2d7fc179db1f4e6ff4caf9df06238c9HP
K
eses*EspaÃ±ol0:0dict/es.zip?md5=5187e229b5e0090d31bbdf3bac1adc61H˜P
L
jaja*	æ—¥æœ¬èª0:0dict/ja.zip?md5=3c5180c3561672085190990af26b7b22H˜P