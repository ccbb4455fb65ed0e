/*
 * Fluent builder for session settings. Each setter returns the builder so calls can chain, and
 * build returns a new config.
 */
package com.view.dazhu.dazhu.sonic;

/**
 * 会话配置（这个极简会话不做差量与模式区分，设置项不保存）
 */
public class SonicSessionConfig {

    public static class Builder {

        public Builder setAcceptDiff(boolean acceptDiff) {
            return this;
        }

        public Builder setSessionMode(int sessionMode) {
            return this;
        }

        public SonicSessionConfig build() {
            return new SonicSessionConfig();
        }
    }
}
