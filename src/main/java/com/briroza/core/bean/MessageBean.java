/*
 * Realm record of one product message: id, name, icon, link, sale price, original price, coupon
 * value, platform, handling state and load time. It is keyed by sid. The constructor gives sid,
 * slink, platform and state fixed defaults and stamps the date to the second. Accessors route
 * through realmGet$ and realmSet$, which Realm's proxy overrides for managed objects.
 */
package com.briroza.core.bean;

import com.briroza.core.util.CommonUtils;

import io.realm.RealmObject;
import io.realm.com_briroza_core_bean_MessageBeanRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * 消息实体
 */
public class MessageBean extends RealmObject implements com_briroza_core_bean_MessageBeanRealmProxyInterface {

    /**
     * float and 0 when never set. The class attaches no currency or rounding rule.
     */
    private float coupon; // 推荐优惠券面值
    private String date; // 加载日期
    /**
     * Starts at 0 from the constructor. Which values mean which state is not fixed here.
     */
    private int state; // 处理状态
    /**
     * Starts at 0 from the constructor; setPlatform names its parameter type.
     */
    private int platform; // 平台类型
    /**
     * Current price, which sits beside syprice, the earlier price. Both are floats, so values such
     * as 9.9 are stored approximately.
     */
    private float sprice; // 销售价格
    /**
     * Primary key. The constructor sets the same fixed default on every bean, so beans stored
     * without calling setSid share a single key.
     */
    @PrimaryKey
    private String sid; // 商品标识
    private String sicon; // 主图连接
    private String sname; // 商品名称
    private String slink; // 商品链接
    private float syprice; // 原销售价格

    /**
     * Injection comes first so the default-setting calls below also work on a proxy instance.
     */
    public MessageBean() {
        // Realm代理对象注入上下文
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The link gets the same fixed default as the id, so neither field is null on a fresh
        // bean.
        this.setSid("");
        this.setSlink("");
        this.setPlatform(0);
        // Second precision in yyyy-MM-dd HH:mm:ss. This is finer than the other beans' date
        // formats, so these strings sort in creation order to the second.
        this.setDate(CommonUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
        this.setState(0);
    }

    public float getCoupon() {
        return realmGet$coupon();
    }

    public String getDate() {
        return realmGet$date();
    }

    public int getPlatform() {
        return realmGet$platform();
    }

    public String getSicon() {
        return realmGet$sicon();
    }

    public String getSid() {
        return realmGet$sid();
    }

    public String getSlink() {
        return realmGet$slink();
    }

    public String getSname() {
        return realmGet$sname();
    }

    public float getSprice() {
        return realmGet$sprice();
    }

    public int getState() {
        return realmGet$state();
    }

    public float getSyprice() {
        return realmGet$syprice();
    }

    public void setCoupon(float coupon) {
        realmSet$coupon(coupon);
    }

    public void setDate(String date) {
        realmSet$date(date);
    }

    /**
     * The parameter name type differs from the field it sets, platform.
     */
    public void setPlatform(int type) {
        realmSet$platform(type);
    }

    public void setSicon(String sicon) {
        realmSet$sicon(sicon);
    }

    public void setSid(String sid) {
        realmSet$sid(sid);
    }

    public void setSlink(String slink) {
        realmSet$slink(slink);
    }

    public void setSname(String sname) {
        realmSet$sname(sname);
    }

    public void setSprice(float sprice) {
        realmSet$sprice(sprice);
    }

    /**
     * This is the only way to change state after construction; no transition rules are checked.
     */
    public void setState(int state) {
        realmSet$state(state);
    }

    public void setSyprice(float syprice) {
        realmSet$syprice(syprice);
    }

    @Override
    public float realmGet$coupon() {
        return coupon;
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public int realmGet$platform() {
        return platform;
    }

    @Override
    public String realmGet$sicon() {
        return sicon;
    }

    @Override
    public String realmGet$sid() {
        return sid;
    }

    @Override
    public String realmGet$slink() {
        return slink;
    }

    @Override
    public String realmGet$sname() {
        return sname;
    }

    @Override
    public float realmGet$sprice() {
        return sprice;
    }

    @Override
    public int realmGet$state() {
        return state;
    }

    @Override
    public float realmGet$syprice() {
        return syprice;
    }

    @Override
    public void realmSet$coupon(float v) {
        coupon = v;
    }

    @Override
    public void realmSet$date(String s) {
        date = s;
    }

    @Override
    public void realmSet$platform(int i) {
        platform = i;
    }

    @Override
    public void realmSet$sicon(String s) {
        sicon = s;
    }

    @Override
    public void realmSet$sid(String s) {
        sid = s;
    }

    @Override
    public void realmSet$slink(String s) {
        slink = s;
    }

    @Override
    public void realmSet$sname(String s) {
        sname = s;
    }

    @Override
    public void realmSet$sprice(float v) {
        sprice = v;
    }

    @Override
    public void realmSet$state(int i) {
        state = i;
    }

    @Override
    public void realmSet$syprice(float v) {
        syprice = v;
    }
}
