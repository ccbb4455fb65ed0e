package com.view.dazhu.dazhu.sonic;

/**
 * 会话配置
 */
public class SonicSessionConfig {

    boolean acceptDiff;
    int sessionMode;

    public static class Builder {
        private final SonicSessionConfig config = new SonicSessionConfig();

        public Builder setAcceptDiff(boolean acceptDiff) {
            config.acceptDiff = acceptDiff;
            return this;
        }

        public Builder setSessionMode(int sessionMode) {
            config.sessionMode = sessionMode;
            return this;
        }

        public SonicSessionConfig build() {
            return config;
        }
    }
}
