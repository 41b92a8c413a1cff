package com.soldelio.service.handler;

import android.content.Context;
import android.content.Intent;

import com.soldelio.service.ITaskHandler;

/**
 * ConnectivityReadyHdlr
 */
public class ConnectivityReadyHdlr implements ITaskHandler
{

    /**
     * constructor
     */
    public ConnectivityReadyHdlr()
    {
        // void
    }

    /**
     * Method handle
     *
     * @param context Context
     * @param intent  Intent
     */
    @Override
    public final void handle(Context context, Intent intent)
    {
    }

}
