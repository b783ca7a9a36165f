package com.briroza.core.bean;

import android.text.TextUtils;

import io.realm.RealmObject;
import io.realm.com_briroza_core_bean_WareRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * 商品内存类
 */
public class Ware extends RealmObject implements com_briroza_core_bean_WareRealmProxyInterface, Serializable {

    /**
     * Every field is a primitive or a String, so Java serialization of an instance needs nothing
     * more.
     */
    private String cllink; // 券后小连接
    private float coupon; // 优惠券面额
    private String cslink; // 券后大链接
    private String ctoken; // 券后淘宝口令
    private int mtype; // 跳转类型
    private int sales; // 销售量
    private String sicon; // 商品列表图标
    @PrimaryKey
    private String sid; // 商品标识
    private String simgs; // 商品明细图标组
    private String sllink; // 商品小连接
    private String sname; // 商品名称
    private float sprice; // 销售价格
    private String sslink; // 商品大连接
    private String stoken; // 商品淘宝口令
    private float syprice; // 原销售价

    /**
     * Stored alongside the item fields. The constructor resets it to false.
     */
    private boolean collected;

    /**
     * Copies every stored field into a new unmanaged Ware. obj must be a Ware: any other
     * RealmObject throws ClassCastException, and null throws NullPointerException. Where the source
     * has no usable simgs, the copy gets getSimgs' fallback, sicon; the source is not changed.
     */
    public static Ware parse(RealmObject obj) {
        // new Ware() sets collected to false, and the later setCollected copies the source flag
        // over it.
        Ware bean = new Ware();

        Ware real = (Ware) obj;
        bean.setSid(real.getSid());
        bean.setSname(real.getSname());
        bean.setSprice(real.getSprice());
        bean.setSyprice(real.getSyprice());
        bean.setSicon(real.getSicon());
        bean.setSimgs(real.getSimgs());
        bean.setSslink(real.getSslink());
        bean.setSllink(real.getSllink());
        bean.setStoken(real.getStoken());
        bean.setCoupon(real.getCoupon());
        bean.setCslink(real.getCslink());
        bean.setCllink(real.getCllink());
        bean.setCtoken(real.getCtoken());
        bean.setMtype(real.getMtype());

        bean.setSales(real.getSales());
        bean.setCollected(real.isCollected());

        return bean;

    }

    /**
     * This constructor also runs for proxy subclasses. It injects the Realm context before it
     * writes the collected default.
     */
    public Ware() {
        // Realm代理对象注入上下文
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.setCollected(false);
    }

    /**
     * Public accessors go through realmGet$/realmSet$ so a Realm proxy's overrides are used. The
     * realm accessors further down read and write the fields directly.
     */
    public String getCllink() {
        return realmGet$cllink();
    }

    public float getCoupon() {
        return realmGet$coupon();
    }

    public String getCslink() {
        return realmGet$cslink();
    }

    public String getCtoken() {
        return realmGet$ctoken();
    }

    public int getMtype() {
        return realmGet$mtype();
    }

    public int getSales() {
        return realmGet$sales();
    }

    public String getSicon() {
        return realmGet$sicon();
    }

    public String getSid() {
        return realmGet$sid();
    }

    /**
     * Returns simgs unchanged if at least one piece remains after full-width commas become ASCII
     * ones and the string is split. E.g. "a，b" gives 2 pieces, and the returned text still has its
     * full-width comma, because only the split copy is normalised.
     */
    public String getSimgs() {
        if (!TextUtils.isEmpty(realmGet$simgs())) {
            // split drops trailing empty pieces, so a value made only of commas, such as ",，",
            // gives length 0 and falls through to the fallback.
            String images[] = realmGet$simgs().replace("，", ",").split(",");
            if (images != null && images.length > 0)
                return realmGet$simgs();
        }
        // Fallback for null, empty or comma-only simgs: sicon is returned, and the field is left
        // as it is, so a stored Ware can be read outside a write transaction. null when sicon is.
        return realmGet$sicon();
    }

    public String getSllink() {
        return realmGet$sllink();
    }

    public String getSname() {
        return realmGet$sname();
    }

    public float getSprice() {
        return realmGet$sprice();
    }

    public String getSslink() {
        return realmGet$sslink();
    }

    public String getStoken() {
        return realmGet$stoken();
    }

    public float getSyprice() {
        return realmGet$syprice();
    }

    public boolean isCollected() {
        return realmGet$collected();
    }

    public void setCllink(String cllink) {
        realmSet$cllink(cllink);
    }

    public void setCollected(boolean collected) {
        realmSet$collected(collected);
    }

    public void setCoupon(float coupon) {
        realmSet$coupon(coupon);
    }

    public void setCslink(String cslink) {
        realmSet$cslink(cslink);
    }

    public void setCtoken(String ctoken) {
        realmSet$ctoken(ctoken);
    }

    public void setMtype(int mtype) {
        realmSet$mtype(mtype);
    }

    public void setSales(int sales) {
        realmSet$sales(sales);
    }

    public void setSicon(String sicon) {
        realmSet$sicon(sicon);
    }

    public void setSid(String sid) {
        realmSet$sid(sid);
    }

    public void setSimgs(String simgs) {
        realmSet$simgs(simgs);
    }

    public void setSllink(String sllink) {
        realmSet$sllink(sllink);
    }

    public void setSname(String sname) {
        realmSet$sname(sname);
    }

    public void setSprice(float sprice) {
        realmSet$sprice(sprice);
    }

    public void setSslink(String sslink) {
        realmSet$sslink(sslink);
    }

    public void setStoken(String stoken) {
        realmSet$stoken(stoken);
    }

    public void setSyprice(float syprice) {
        realmSet$syprice(syprice);
    }

    /**
     * @return the cllink
     */
    @Override
    public String realmGet$cllink() {
        return cllink;
    }

    /**
     * @return the collected
     */
    @Override
    public boolean realmGet$collected() {
        return collected;
    }

    /**
     * @return the coupon
     */
    @Override
    public float realmGet$coupon() {
        return coupon;
    }

    /**
     * @return the cslink
     */
    @Override
    public String realmGet$cslink() {
        return cslink;
    }

    /**
     * @return the ctoken
     */
    @Override
    public String realmGet$ctoken() {
        return ctoken;
    }

    /**
     * @return the mtype
     */
    @Override
    public int realmGet$mtype() {
        return mtype;
    }

    /**
     * @return the sales
     */
    @Override
    public int realmGet$sales() {
        return sales;
    }

    /**
     * @return the sicon
     */
    @Override
    public String realmGet$sicon() {
        return sicon;
    }

    /**
     * @return the sid
     */
    @Override
    public String realmGet$sid() {
        return sid;
    }

    /**
     * @return the simgs
     */
    @Override
    public String realmGet$simgs() {
        return simgs;
    }

    /**
     * @return the sllink
     */
    @Override
    public String realmGet$sllink() {
        return sllink;
    }

    /**
     * @return the sname
     */
    @Override
    public String realmGet$sname() {
        return sname;
    }

    /**
     * @return the sprice
     */
    @Override
    public float realmGet$sprice() {
        return sprice;
    }

    /**
     * @return the sslink
     */
    @Override
    public String realmGet$sslink() {
        return sslink;
    }

    /**
     * @return the stoken
     */
    @Override
    public String realmGet$stoken() {
        return stoken;
    }

    /**
     * @return the syprice
     */
    @Override
    public float realmGet$syprice() {
        return syprice;
    }

    /**
     * @param s the cllink to set
     */
    @Override
    public void realmSet$cllink(String s) {
        cllink = s;
    }

    /**
     * @param b the collected to set
     */
    @Override
    public void realmSet$collected(boolean b) {
        collected = b;
    }

    /**
     * @param coupon the coupon to set
     */
    @Override
    public void realmSet$coupon(float coupon) {
        this.coupon = coupon;
    }

    /**
     * @param cslink the cslink to set
     */
    @Override
    public void realmSet$cslink(String cslink) {
        this.cslink = cslink;
    }

    /**
     * @param ctoken the ctoken to set
     */
    @Override
    public void realmSet$ctoken(String ctoken) {
        this.ctoken = ctoken;
    }

    /**
     * @param mtype the mtype to set
     */
    @Override
    public void realmSet$mtype(int mtype) {
        this.mtype = mtype;
    }

    /**
     * @param sales the sales to set
     */
    @Override
    public void realmSet$sales(int sales) {
        this.sales = sales;
    }

    /**
     * @param sicon the sicon to set
     */
    @Override
    public void realmSet$sicon(String sicon) {
        this.sicon = sicon;
    }

    /**
     * @param sid the sid to set
     */
    @Override
    public void realmSet$sid(String sid) {
        this.sid = sid;
    }

    /**
     * @param simgs the simgs to set
     */
    @Override
    public void realmSet$simgs(String simgs) {
        this.simgs = simgs;
    }

    /**
     * @param sllink the sllink to set
     */
    @Override
    public void realmSet$sllink(String sllink) {
        this.sllink = sllink;
    }

    /**
     * @param sname the sname to set
     */
    @Override
    public void realmSet$sname(String sname) {
        this.sname = sname;
    }

    /**
     * @param sprice the sprice to set
     */
    @Override
    public void realmSet$sprice(float sprice) {
        this.sprice = sprice;
    }

    /**
     * @param sslink the sslink to set
     */
    @Override
    public void realmSet$sslink(String sslink) {
        this.sslink = sslink;
    }

    /**
     * @param stoken the stoken to set
     */
    @Override
    public void realmSet$stoken(String stoken) {
        this.stoken = stoken;
    }

    /**
     * @param syprice the syprice to set
     */
    @Override
    public void realmSet$syprice(float syprice) {
        this.syprice = syprice;
    }


}
