€ÐÓ£²3oki
g

New themesTwo new themes in the storethemes/ocean.png"news/welcome.html*news/welcome.png0€ÐÓ£²3