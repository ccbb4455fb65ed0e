/*
 * Builds an engine configuration with no settings; Builder.build returns a new instance.
 */
package com.view.dazhu.dazhu.sonic;

/**
 * 引擎配置（无可选项）
 */
public class SonicConfig {

    public static class Builder {
        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
