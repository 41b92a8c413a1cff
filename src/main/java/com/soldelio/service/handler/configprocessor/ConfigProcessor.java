package com.soldelio.service.handler.configprocessor;

import android.content.Context;

/**
 * Implement the config to change the local status
 */
public interface ConfigProcessor {
    void process(Context context, ConfigModel configModel);
}
