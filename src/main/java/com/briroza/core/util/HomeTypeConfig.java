package com.briroza.core.util;

import android.util.SparseArray;

/**
 * 首页入口配置: what a home type button (ids 10 to 17) or banner page (its position) shows and does.
 * action 0 opens content as a web page, any other action shows content as a notice; only category 0
 * acts from the banner.
 */
public final class HomeTypeConfig {
    public final String title;
    public final String content;
    public final int action;
    public final int category;

    private static final SparseArray<HomeTypeConfig> CONFIGS = new SparseArray<>();

    static {
        CONFIGS.put(0, new HomeTypeConfig("夏日连衣裙专场", "https://s.click.example/activity/summer", 0, 0));
        CONFIGS.put(1, new HomeTypeConfig("今日爆款", "https://s.click.example/activity/hot", 0, 0));
        CONFIGS.put(2, new HomeTypeConfig("领券中心", "https://s.click.example/activity/coupons", 0, 0));
        CONFIGS.put(10, new HomeTypeConfig("聚划算", "https://s.click.example/activity/ju", 0, 1));
        CONFIGS.put(11, new HomeTypeConfig("天猫超市", "https://s.click.example/activity/chaoshi", 0, 1));
        CONFIGS.put(12, new HomeTypeConfig("9块9", "https://s.click.example/activity/99", 0, 1));
        CONFIGS.put(13, new HomeTypeConfig("品牌券", "https://s.click.example/activity/brand", 0, 1));
        CONFIGS.put(14, new HomeTypeConfig("淘抢购", "https://s.click.example/activity/qiang", 0, 1));
        CONFIGS.put(15, new HomeTypeConfig("每日上新", "https://s.click.example/activity/new", 0, 1));
        CONFIGS.put(16, new HomeTypeConfig("会员日", "会员日活动即将开始, 敬请期待", 1, 1));
        CONFIGS.put(17, new HomeTypeConfig("更多", "更多分类正在准备中", 1, 1));
    }

    private HomeTypeConfig(String title, String content, int action, int category) {
        this.title = title;
        this.content = content;
        this.action = action;
        this.category = category;
    }

    /**
     * The config of a type id or banner position, null when there is none.
     */
    public static HomeTypeConfig of(int id) {
        return CONFIGS.get(id);
    }
}
