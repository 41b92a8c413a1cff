package com.soldelio.skin.skininfo;

/**
 * On success errCode is 0 and result is a SkinPageInfo. On failure errCode is 1 and result is
 * null.
 */
public interface IRequestResult {
    /**
     * @param errCode 0:没有错误，1:出错
     * @param result SkinPageInfo对象
     */
    void onPageResult(int errCode, int page, Object result);
}
