Èok¾
Trendingthemes/ocean.pngPopular themes"D
oceanthemes/ocean.pngthemes/ocean.png"themes/ocean.ssf(0j1"H
forestthemes/forest.pngthemes/forest.png"themes/forest.ssf(0j1(