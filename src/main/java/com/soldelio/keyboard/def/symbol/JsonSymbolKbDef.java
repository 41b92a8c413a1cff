/*
 * Symbol keyboard definition holding a version, symbol placements, uppercase pairs and image
 * entries; keyCount is deprecated.
 */
package com.soldelio.keyboard.def.symbol;

public class JsonSymbolKbDef {//符号键盘定义
	public int version;//版本
	public JsonSymbolDef symbols[];
	public JsonCapDef caps[];//大写
	public JsonImgDef imgs[];//图片
	@Deprecated
	public int keyCount[];
}
