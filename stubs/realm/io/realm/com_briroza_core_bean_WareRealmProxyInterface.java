/*
 * Stand-in for the interface that Realm's annotation processor generates for Ware (Realm can't run on the JVM):
 * the field accessors of the bean.
 */
package io.realm;

public interface com_briroza_core_bean_WareRealmProxyInterface {
    String realmGet$cllink();
    boolean realmGet$collected();
    float realmGet$coupon();
    String realmGet$cslink();
    String realmGet$ctoken();
    int realmGet$mtype();
    int realmGet$sales();
    String realmGet$sicon();
    String realmGet$sid();
    String realmGet$simgs();
    String realmGet$sllink();
    String realmGet$sname();
    float realmGet$sprice();
    String realmGet$sslink();
    String realmGet$stoken();
    float realmGet$syprice();
    void realmSet$cllink(String s);
    void realmSet$collected(boolean b);
    void realmSet$coupon(float coupon);
    void realmSet$cslink(String cslink);
    void realmSet$ctoken(String ctoken);
    void realmSet$mtype(int mtype);
    void realmSet$sales(int sales);
    void realmSet$sicon(String sicon);
    void realmSet$sid(String sid);
    void realmSet$simgs(String simgs);
    void realmSet$sllink(String sllink);
    void realmSet$sname(String sname);
    void realmSet$sprice(float sprice);
    void realmSet$sslink(String sslink);
    void realmSet$stoken(String stoken);
    void realmSet$syprice(float syprice);
}
