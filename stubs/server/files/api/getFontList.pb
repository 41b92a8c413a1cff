Èok
}
SoldelioBlocks"{{SERVER}}fonts/SoldelioBlocks.png 4a20be6740537cc19373661c9c90c5dd «*"{{SERVER}}fonts/SoldelioBlocks.zip