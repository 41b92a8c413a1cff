package com.soldelio.keyboard.def.symbol;

/**
 * Pairs a code with an upper value; both are plain ints.
 */
public class JsonCapDef {//大写
	public int code;//码
	public int upper;//大写
}
