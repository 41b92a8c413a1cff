package com.soldelio.keyboard.def;

// short field names match the JSON keys
public class JsonMainCodesDef$KeyMap {
        /**
         * Renaming any of these fields breaks matching against the JSON keys.
         */
        public int k;//代码
        public int[] e;//扩展码
        public int vowel; //元音
}
