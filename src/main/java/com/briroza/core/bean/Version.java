/*
 * Plain mutable holder for update information: forced flag, message, expiry time, download link,
 * version code and display name. It is not a Realm object and has no validation.
 */
package com.briroza.core.bean;

/**
 * 版本类
 */
public class Version {

    /**
     * int flag; the class does not decide which values force an update.
     */
    private int forcea; // 强制更新
    private String info; // 更新信息
    /**
     * Kept as a string, so any date comparison has to parse it first.
     */
    private String ltime; // 过期时间
    private String src; // 下载连接
    private int vscode; // 版本代号
    private String vsname; // 版本显示


    public int getForcea() {
        return forcea;
    }

    public String getInfo() {
        return info;
    }

    public String getLtime() {
        return ltime;
    }

    public String getSrc() {
        return src;
    }

    public int getVscode() {
        return vscode;
    }

    public String getVsname() {
        return vsname;
    }

    public void setForcea(int forcea) {
        this.forcea = forcea;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setLtime(String ltime) {
        this.ltime = ltime;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setVscode(int vscode) {
        this.vscode = vscode;
    }

    public void setVsname(String vsname) {
        this.vsname = vsname;
    }
}
