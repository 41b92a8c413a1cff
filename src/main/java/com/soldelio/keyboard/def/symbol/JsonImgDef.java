/*
 * One entry of JsonSymbolKbDef.imgs, pairing an int code with a name.
 */
package com.soldelio.keyboard.def.symbol;

public class JsonImgDef {//图片
	public int code;
	public String name;
}
