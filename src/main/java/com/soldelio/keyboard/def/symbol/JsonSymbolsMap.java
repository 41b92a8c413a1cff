/*
 * Wraps one JsonSymbolKbDef and exposes its symbols and version; call attach first, because both
 * getters dereference the stored definition.
 */
package com.soldelio.keyboard.def.symbol;

public class JsonSymbolsMap {
		private JsonSymbolKbDef jsonSymbolKbDef;
		
		public void attach(JsonSymbolKbDef def){
			jsonSymbolKbDef=def;
		}
		
		public JsonSymbolDef[] getJsonSymbols(){
			return jsonSymbolKbDef.symbols;
		}
		
		public int getVersion(){
			return jsonSymbolKbDef.version;
		}
}
