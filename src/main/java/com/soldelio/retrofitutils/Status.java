package com.soldelio.retrofitutils;

/**
 * 返回状态分类
 */
public enum Status {
    /**
     * 成功并且返回业务数据
     */
    SUCCESS,
    /**
     * 请求错误
     */
    ERROR,
    /**
     * 加载中
     */
    LOADING,

    /**
     * A download that was cancelled or paused.
     */
    CANCEL
}
