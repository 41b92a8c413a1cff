package com.soldelio.keyboard.def;

// short field names match the JSON keys
public class JsonMainCodesDef$Symbol {
        /**
         * Same row, index and code triple as JsonSymbolDef, under short keys.
         */
        public int r; //行
        public int i; //索引
        public int c; //代码
}
