package com.soldelio.skin.skininfo;

/**
 * 封装皮肤主页请求响应
 *
 */
public interface IMainPageRequestResult extends IRequestResult {
    /**
     * @param errCode 0:没有错误，1:出错
     * @param result MainPageInfo对象
     */
    void onMainPageResult(int errCode, Object result);
}
