/*
 * Update kinds returned by UpdateTypeHelper.getUpdateType for a config.
 */
package com.soldelio.ui.update;

/**
 * 与服务端约定的可用的type
 */

public enum UpdateType
{
    UPDATE_TYPE_NORMAL,
    UPDATE_TYPE_FORCE_1,
    UPDATE_TYPE_FORCE_2,
    UPDATE_TYPE_FORCE_3
}
