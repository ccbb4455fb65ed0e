/*
 * Creates a behavior by calling its public no-arg constructor reflectively, wrapping any failure
 * in a RuntimeException.
 */
package com.view.dazhu.dazhu.modle;

/**
 * 创建 Behavior
 */
public class BehaviorFactory {

    public static BaseBehavior create(Class<? extends BaseBehavior> clazz) {
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
