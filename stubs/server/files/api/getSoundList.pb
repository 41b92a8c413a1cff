ok

clickClick