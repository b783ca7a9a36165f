/*
 * Realm record of one banner entry: icon, name, type, target link, target shop and load time. It
 * also holds an optional link to another BannerBean. With no primary key, every stored bean is its
 * own row, so the same banner saved twice appears twice. Accessors route through realmGet$ and
 * realmSet$, which Realm's proxy overrides for managed objects.
 */
package com.briroza.core.bean;

import com.briroza.core.util.CommonUtils;

import io.realm.RealmObject;
import io.realm.com_briroza_core_bean_BannerBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * 广告实体
 */
public class BannerBean extends RealmObject implements com_briroza_core_bean_BannerBeanRealmProxyInterface {

    private String bicon; // 广告图标
    private String bname; // 广告名称
    /**
     * Object link to another BannerBean. It stays null unless setBean is called and is stored by
     * Realm as a relationship, not as a copy.
     */
    private BannerBean bean;
    /**
     * Plain int that defaults to 0 when setBtype is never called. This class gives no meaning to
     * particular values.
     */
    private int btype; // 广告类型
    private String date; // 加载日期
    private String links; // 跳转链接

    private String shops; // 跳转店铺

    /**
     * Injection comes before setDate so the setter works on a proxy instance too.
     */
    public BannerBean() {
        // Realm代理对象注入上下文
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Minute precision with a colon before the time. For example, a bean built at 09:05 gets a
        // string ending in ":0905", so two beans built within the same minute get equal dates.
        this.setDate(CommonUtils.formatNow("yyyyMMdd:HHmm"));
    }

    public BannerBean getBean() {
        return realmGet$bean();
    }

    public String getBicon() {
        return realmGet$bicon();
    }

    public String getBname() {
        return realmGet$bname();
    }

    public int getBtype() {
        return realmGet$btype();
    }

    public String getDate() {
        return realmGet$date();
    }

    public String getLinks() {
        return realmGet$links();
    }

    public String getShops() {
        return realmGet$shops();
    }

    public void setBean(BannerBean bean) {
        realmSet$bean(bean);
    }

    public void setBicon(String bicon) {
        realmSet$bicon(bicon);
    }

    public void setBname(String bname) {
        realmSet$bname(bname);
    }

    /**
     * The parameter is named type but sets btype.
     */
    public void setBtype(int type) {
        realmSet$btype(type);
    }

    public void setDate(String date) {
        realmSet$date(date);
    }

    public void setLinks(String links) {
        realmSet$links(links);
    }

    public void setShops(String shops) {
        realmSet$shops(shops);
    }

    @Override
    public BannerBean realmGet$bean() {
        return bean;
    }

    @Override
    public String realmGet$bicon() {
        return bicon;
    }

    @Override
    public String realmGet$bname() {
        return bname;
    }

    @Override
    public int realmGet$btype() {
        return btype;
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public String realmGet$links() {
        return links;
    }

    @Override
    public String realmGet$shops() {
        return shops;
    }

    @Override
    public void realmSet$bean(BannerBean bannerBean) {
        bean = bannerBean;
    }

    @Override
    public void realmSet$bicon(String s) {
        bicon = s;
    }

    @Override
    public void realmSet$bname(String s) {
        bname = s;
    }

    @Override
    public void realmSet$btype(int i) {
        btype = i;
    }

    @Override
    public void realmSet$date(String s) {
        date = s;
    }

    @Override
    public void realmSet$links(String s) {
        links = s;
    }

    @Override
    public void realmSet$shops(String s) {
        shops = s;
    }
}
