/*
 * EventBus payload pairing a message of any type with an integer code that tells subscribers which
 * event it is. Both are set once in the constructor.
 */
package com.view.dazhu.dazhu.utils;

/**
 * EventBus 传递的消息：内容 + 消息码
 */
public class EventCenter<T> {

    private T msg;
    private int resultCode;

    public EventCenter(T msg, int resultCode) {
        this.msg = msg;
        this.resultCode = resultCode;
    }

    public T getMsg() {
        return msg;
    }

    public int getResultCode() {
        return resultCode;
    }
}
