/*
 * Stand-in for the interface that Realm's annotation processor generates for BannerBean (Realm can't run on the JVM):
 * the field accessors of the bean.
 */
package io.realm;

import com.briroza.core.bean.BannerBean;

public interface com_briroza_core_bean_BannerBeanRealmProxyInterface {
    BannerBean realmGet$bean();
    String realmGet$bicon();
    String realmGet$bname();
    int realmGet$btype();
    String realmGet$date();
    String realmGet$links();
    String realmGet$shops();
    void realmSet$bean(BannerBean bannerBean);
    void realmSet$bicon(String s);
    void realmSet$bname(String s);
    void realmSet$btype(int i);
    void realmSet$date(String s);
    void realmSet$links(String s);
    void realmSet$shops(String s);
}
