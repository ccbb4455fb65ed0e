/*
 * Behavior backed by a plain BaseProvider, created in a no-arg constructor so BehaviorFactory can
 * build it.
 */
package com.view.dazhu.dazhu.modle;

import com.view.dazhu.dazhu.presenter.BaseProvider;

/**
 * 登录
 */
public class LoginBehavior extends BaseBehavior {

    public LoginBehavior() {
        super(BaseProvider.class);
    }
}
