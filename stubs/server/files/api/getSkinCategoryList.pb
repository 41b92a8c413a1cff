Èokc
a
CollectionsColorfulthemes/ocean.pngNaturethemes/forest.pngTheme collections 