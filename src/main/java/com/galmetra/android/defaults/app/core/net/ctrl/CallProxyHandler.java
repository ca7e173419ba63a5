package com.galmetra.android.defaults.app.core.net.ctrl;

/**
 * 返回 Call 的服务接口的动态代理
 */
public class CallProxyHandler extends ProxyHandler {
}
