/*
 * Stand-in for the interface that Realm's annotation processor generates for MessageBean (Realm can't run on the JVM):
 * the field accessors of the bean.
 */
package io.realm;

public interface com_briroza_core_bean_MessageBeanRealmProxyInterface {
    float realmGet$coupon();
    String realmGet$date();
    int realmGet$platform();
    String realmGet$sicon();
    String realmGet$sid();
    String realmGet$slink();
    String realmGet$sname();
    float realmGet$sprice();
    int realmGet$state();
    float realmGet$syprice();
    void realmSet$coupon(float v);
    void realmSet$date(String s);
    void realmSet$platform(int i);
    void realmSet$sicon(String s);
    void realmSet$sid(String s);
    void realmSet$slink(String s);
    void realmSet$sname(String s);
    void realmSet$sprice(float v);
    void realmSet$state(int i);
    void realmSet$syprice(float v);
}
