package com.soldelio.keyboard;
