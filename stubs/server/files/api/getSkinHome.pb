Èok±
¤
a
CollectionsColorfulthemes/ocean.pngNaturethemes/forest.pngTheme collections ¾
Trendingthemes/ocean.pngPopular themes"D
oceanthemes/ocean.pngthemes/ocean.png"themes/ocean.ssf(0j1"H
forestthemes/forest.pngthemes/forest.png"themes/forest.ssf(0j1(Themes