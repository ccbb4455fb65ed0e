/*
 * Runtime handle required by SonicEngine.createInstance, built from the Application.
 */
package com.view.dazhu.dazhu.sonic;

import android.app.Application;

/**
 * 引擎运行环境
 */
public class SonicRuntimeImpl {

    public SonicRuntimeImpl(Application application) {
    }
}
