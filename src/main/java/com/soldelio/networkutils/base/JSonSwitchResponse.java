package com.soldelio.networkutils.base;

/**
 * 返回格式为 JSonBaseResponse<Boolean>
 */

public class JSonSwitchResponse extends JSonBaseResponse<Boolean> {
}
