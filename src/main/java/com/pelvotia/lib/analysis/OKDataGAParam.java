/*
 * Defines the key names used in report data. commit fills the type, time, duration, app and device
 * keys itself, and the remaining keys are available to callers through addData.
 */
package com.pelvotia.lib.analysis;

public class OKDataGAParam {
    // 类型
    public static final String TYPE = "type";
    // 时间
    public static final String TIMESTAP = "timestamp";
    // 在线时长
    public static final String ONLINETIME = "duration";
    // 玩法关卡开始结束时的停留关卡时长
    public static final String LEVELDURATION = "levelDuration";

    // 游戏关卡编号
    public static final String LEVEL = "level";
    /**
     * These keys have no comment of their own and, like most keys here, are never written by
     * commit.
     */
    public static final String OPENID = "openid";
    public static final String PHONENUM = "phone";
    public static final String SEX = "sex";
    // 拥有金币数
    public static final String GOLD = "gold";
    // 拥有的卷轴数
    public static final String RES = "res";

    // 城市
    public static final String CITY = "city";

    // 唯一ID
    public static final String GUID = "guid";

    // 是否多人
    public static final String ISMULTIPLE = "isMultiple";

    // 游戏参数
    public static final String GAMEKEY = "gamekey";
    /**
     * commit fills each of these keys on every report.
     */
    public static final String APPVERSION = "appVersion";
    public static final String APPBUILD = "appBuild";
    public static final String DEVICEMODEL = "deviceModel";
    public static final String DEVICEBRAND = "deviceBrand";
    public static final String DEVICESYSTEM = "deviceSystem";
    public static final String MAC = "mac";
    /**
     * commit sends "1" for wifi and "2" for mobile, and omits this key for other network types.
     */
    public static final String NET = "net";
    public static final String DEVICEID = "deviceId";
}
