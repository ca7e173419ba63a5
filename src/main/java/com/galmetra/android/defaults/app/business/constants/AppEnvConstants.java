/*
 * Mutable server host and the base URL built from it.
 */
package com.galmetra.android.defaults.app.business.constants;

/**
 * 服务端地址设置：默认指向本机，运行时可改
 */
public class AppEnvConstants {

    public static String host = "localhost:8866";

    /**
     * Built once when the class loads, so changing host later does not change baseUrl.
     */
    public static String baseUrl = GlobalH5UrlDefine.wxProtocol + host + "/ws/";
}
