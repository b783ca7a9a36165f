/*
 * Realm record of one device activation, holding device id, IMEI, token and version code. It is
 * keyed by the day it was created. Each accessor goes through a realmGet$ or realmSet$ method. On
 * an unmanaged instance these read plain fields; on a managed one, Realm's proxy subclass
 * overrides them to read and write storage.
 */
package com.briroza.core.bean;

import com.briroza.core.util.CommonUtils;

import io.realm.RealmObject;
import io.realm.com_briroza_core_bean_ActiveBeanRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * 活跃实体
 */
public class ActiveBean extends RealmObject implements com_briroza_core_bean_ActiveBeanRealmProxyInterface {

    private String cid; // 设备标识

    /**
     * Primary key. The constructor fills it with today's date as yyyy-MM-dd, so every bean built
     * on the same day carries the same key unless setDate changes it.
     */
    @PrimaryKey
    private String date; // 激活时间
    private String imei; // 设备IMEI
    private String token; // 标识情况
    private int vscode; // 版本代号

    /**
     * Context injection runs before the setters below, so on a proxy instance those setters
     * already work against Realm.
     */
    public ActiveBean() {
        // Realm代理对象注入上下文
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Defaults to 101, the same number used as the Realm schema version and as vscode in
        // ShopApi reports.
        this.setVscode(101);
        this.setDate(CommonUtils.formatNow("yyyy-MM-dd"));
    }

    public String getCid() {
        return realmGet$cid();
    }

    public String getDate() {
        return realmGet$date();
    }

    public String getImei() {
        return realmGet$imei();
    }

    public String getToken() {
        return realmGet$token();
    }

    public int getVscode() {
        return realmGet$vscode();
    }

    public void setCid(String cid) {
        realmSet$cid(cid);
    }

    public void setDate(String date) {
        realmSet$date(date);
    }

    public void setImei(String imei) {
        realmSet$imei(imei);
    }

    public void setToken(String token) {
        realmSet$token(token);
    }

    public void setVscode(int vscode) {
        realmSet$vscode(vscode);
    }

    @Override
    public String realmGet$cid() {
        return cid;
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public String realmGet$imei() {
        return imei;
    }

    @Override
    public String realmGet$token() {
        return token;
    }

    @Override
    public int realmGet$vscode() {
        return vscode;
    }

    @Override
    public void realmSet$cid(String s) {
        cid = s;
    }

    @Override
    public void realmSet$date(String s) {
        date = s;
    }

    @Override
    public void realmSet$imei(String s) {
        imei = s;
    }

    @Override
    public void realmSet$token(String s) {
        token = s;
    }

    @Override
    public void realmSet$vscode(int i) {
        vscode = i;
    }
}
