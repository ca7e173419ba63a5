/*
 * Forwards every proxied call to the object given to setObject by reflection, and rethrows the
 * target's own exception instead of the reflection wrapper.
 */
package com.galmetra.android.defaults.app.core.net.ctrl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 服务接口的动态代理：转发到 Retrofit 生成的实现，并抛出其原始异常
 */
public class ProxyHandler implements InvocationHandler {

    private Object object;

    /**
     * Must be called before any proxied call; the target is null until then.
     */
    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(object, args);
        } catch (InvocationTargetException e) {
            // Unwrapping lets callers catch the real error, for example an IOException rather than
            // InvocationTargetException.
            throw e.getCause();
        }
    }
}
