package com.pelvotia.lib.analysis;

/**
 * Event codes sent as the "type" field. 1xx covers startup, 2xx levels, 300 online time, 5xx ads
 * and 9000 exit. Changing a number changes what the server receives.
 */
public enum OKDataGAType {
    Init(100), // 进入游戏
    OpenLoading(101), // 游戏loading页
    OpenMain(102), // 主界面
    LoginSuccess(103), // 进入主界面成功

    LevelStart(200), // 开始闯某关
    LevelEnd(201), // 过关
    LevelTip(202), // 关卡内点击提示
    EndlessLevelStart(203), // 无尽模式开始
    EndlessLevelEnd(204), // 无尽模式结束
    LevelSkip(205), // 跳关
    LevelGetReward(206), // 通关获得，抽奖奖励

    OnlineTime(300), // 在线时长

    RewardADLoaded(500), // 激励广告加载完成
    RewardADPlayStart(501), // 激励广告开始播放
    RewardADClick(502), // 广告被点击
    RewardADPlayEnd(503), // 激励广告播放结束

    InterstitialADLoaded(510), // 插屏广告加载完成
    InterstitialADPlayStart(511), // 插屏广告开始播放
    InterstitialADClick(512), // 广告被点击
    InterstitialADPlayEnd(513), // 插屏广告播放结束

    BannerADLoaded(520), // banner广告加载完成
    BannerADPlayStart(521), // banner广告显示出来
    BannerADClick(522), // 广告被点击

    Exit(9000), // 退出游戏
    ;

    private final int value;

    OKDataGAType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
