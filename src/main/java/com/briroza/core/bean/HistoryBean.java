/*
 * Realm record of one search keyword and when it was last stamped. It is keyed by the keyword, so
 * each distinct keyword maps to at most one row. The constructor stamps the date as yyyyMMdd
 * HH:mm, with a space before the time.
 */
package com.briroza.core.bean;

import com.briroza.core.util.CommonUtils;

import io.realm.RealmObject;
import io.realm.com_briroza_core_bean_HistoryBeanRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * 历史实体
 */
public class HistoryBean extends RealmObject implements com_briroza_core_bean_HistoryBeanRealmProxyInterface {

    private String date; // 加载日期
    /**
     * The constructor leaves this null, so setKeyword must run before the bean is stored under its
     * key.
     */
    @PrimaryKey
    private String keyword; // 搜索关键词

    public HistoryBean() {
        // Realm代理对象注入上下文
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.setDate(CommonUtils.formatNow("yyyyMMdd HH:mm"));
    }

    public String getDate() {
        return realmGet$date();
    }

    public String getKeyword() {
        return realmGet$keyword();
    }

    public void setDate(String date) {
        realmSet$date(date);
    }

    public void setKeyword(String keyword) {
        realmSet$keyword(keyword);
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public String realmGet$keyword() {
        return keyword;
    }

    @Override
    public void realmSet$date(String s) {
        date = s;
    }

    @Override
    public void realmSet$keyword(String s) {
        keyword = s;
    }
}
