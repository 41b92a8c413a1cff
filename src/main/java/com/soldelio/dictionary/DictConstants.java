package com.soldelio.dictionary;

/**
 * 常量定义
 */
public class DictConstants {
    // 词库系统关闭
    public static volatile boolean disabled;
}
