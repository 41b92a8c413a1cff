»okÑ
Trending{{SERVER}}themes/ocean.pngPopular themes"b
ocean{{SERVER}}themes/ocean.png{{SERVER}}themes/ocean.png"{{SERVER}}themes/ocean.ssf(0j1"f
forest{{SERVER}}themes/forest.png{{SERVER}}themes/forest.png"{{SERVER}}themes/forest.ssf(0j1(ù
Colorful{{SERVER}}themes/ocean.pngColorful themes"b
ocean{{SERVER}}themes/ocean.png{{SERVER}}themes/ocean.png"{{SERVER}}themes/ocean.ssf(0j1(û
Nature{{SERVER}}themes/forest.pngNature themes"f
forest{{SERVER}}themes/forest.png{{SERVER}}themes/forest.png"{{SERVER}}themes/forest.ssf(0j1(