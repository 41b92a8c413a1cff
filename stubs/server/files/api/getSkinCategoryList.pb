Èokw
u
Collections(Colorful{{SERVER}}themes/ocean.png'Nature{{SERVER}}themes/forest.pngTheme collections 