package com.uzmap.pkg.uzmodules.uzWx;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/**
 * Stand-in for the APICloud wx module: only the JS call that waits for a mini program's message.
 */
public class UzWx {

    public static UZModuleContext miniToApp;
}
