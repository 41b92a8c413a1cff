package com.soldelio.keyboard.views;

/**
 * Kinds of floating hint windows over the keyboard; each constant's comment gives its purpose.
 */
public enum FloatWindowType {
    WINDOW_TYPE_VOICENOTIFY,//语音黑桑提醒弹窗
    WINDOW_TYPE_SLIDEGUIDE,//空格轴，左右滑动引导
    WINDOW_TYPE_EMOJINOTIFY,//表情提示
    WINDOW_TYPE_GIFNOTIFY,//gif搜索引导
    WINDOW_TYPE_SKINEMOJINOTIFY,//动态主题switch弹窗界面
    WINDOW_TYPE_DETECTORSWITCH,//开关探测开关
    WINDOW_TYPE_GUIDESPACE,//个性化的空格键引导
    WINDOW_TYPE_FLING_KEY,//通过滑动key进行符号输入
    WINDOW_TYPE_PRIVACY,//隐私声明
    WINDOW_TYPE_DICT_UPDATE,// 字典更新
    WINDOW_TYPE_DICT_UPDATE_FOR_SWIPE,// 删除无意义词
    WINDOW_TYPE_SWITCH_LANGUAGE,// 初次语言更换后，之后的对应语言的第一个空格切换
}
