package com.soldelio.engine.tools;
