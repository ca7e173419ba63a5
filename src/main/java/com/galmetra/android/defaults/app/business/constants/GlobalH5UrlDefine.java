/*
 * URL pieces: wxProtocol prefixes the host in AppEnvConstants.baseUrl, and the race path is
 * relative to a host.
 */
package com.galmetra.android.defaults.app.business.constants;

public class GlobalH5UrlDefine {

    public static final String wxProtocol = "http://";

    //竞赛详情
    public static final String raceDetailUrl = "/wx/html/front/race/raceDetail.do";
}
