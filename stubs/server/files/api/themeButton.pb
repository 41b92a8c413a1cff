Èokz
x
roundRound"{{SERVER}}themes/buttons/round.png""{{SERVER}}themes/buttons/round.zip* f5423dccfa7ab308867db91e0dee35f7