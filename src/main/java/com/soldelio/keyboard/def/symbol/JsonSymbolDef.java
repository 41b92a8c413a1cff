package com.soldelio.keyboard.def.symbol;

/**
 * Same row, index and code triple as JsonMainCodesDef$Symbol, spelled out.
 */
public class JsonSymbolDef {//符号
	public int index;//索引
	public int code;//代码
	public int row;
}
