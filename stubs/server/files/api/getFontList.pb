Èokk
i
SoldelioBlocksfonts/SoldelioBlocks.png 4a20be6740537cc19373661c9c90c5dd «*fonts/SoldelioBlocks.zip