Ä–”£≤3okÁ
L
frfr*	Fran√ßais0:0dict/fr.zip?md5=498b75ecb9c8b2cb2fe5a09603e8227bHüP
J
dede*Deutsch0:0dict/de.zip?md5=f2d7fc179db1f4e6ff4caf9df06238c9HçP
K
eses*Espa√±ol0:0dict/es.zip?md5=5187e229b5e0090d31bbdf3bac1adc61HòP