Èokf
d
roundRoundthemes/buttons/round.png"themes/buttons/round.zip* f5423dccfa7ab308867db91e0dee35f7