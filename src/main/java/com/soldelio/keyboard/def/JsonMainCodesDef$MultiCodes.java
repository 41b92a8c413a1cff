package com.soldelio.keyboard.def;

// short field names match the JSON keys
public class JsonMainCodesDef$MultiCodes {
        /**
         * Field names must stay as short as the JSON keys they bind.
         */
        public int k; //键
        public int[] v; //值

}
