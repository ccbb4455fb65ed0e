/*
 * Creates a provider reflectively through its no-arg constructor and stores the owner, which
 * BaseProvider attaches as the tag of each request it builds. Any reflection failure becomes a
 * RuntimeException.
 */
package com.view.dazhu.dazhu.presenter;

/**
 * 创建 Provider，owner 作为其请求的 tag
 */
public class ProviderFactory {

    public static <T extends BaseProvider> T create(Class<T> clazz) {
        // A null owner means requests carry no tag.
        return create(clazz, null);
    }

    public static <T extends BaseProvider> T create(Class<T> clazz, Object owner) {
        try {
            T provider = clazz.newInstance();
            provider.owner = owner;
            return provider;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
