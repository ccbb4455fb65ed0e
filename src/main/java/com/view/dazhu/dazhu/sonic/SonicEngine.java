/*
 * Keeps one process-wide engine, created on demand, and opens a SonicSession per url. getInstance
 * returns null until createInstance has run, and isGetInstanceAllowed reports whether it has.
 * Repeated createInstance calls return the existing engine.
 */
package com.view.dazhu.dazhu.sonic;

/**
 * 极简的 Sonic 引擎：单例，按 url 创建会话
 */
public class SonicEngine {

    private static SonicEngine instance;

    public static synchronized boolean isGetInstanceAllowed() {
        return instance != null;
    }

    public static synchronized SonicEngine createInstance(SonicRuntimeImpl runtime, SonicConfig config) {
        if (instance == null) {
            instance = new SonicEngine();
        }
        return instance;
    }

    public static synchronized SonicEngine getInstance() {
        return instance;
    }

    public SonicSession createSession(String url, SonicSessionConfig sessionConfig) {
        // Each call builds a new session, and nothing is cached per url.
        return new SonicSession(url);
    }
}
