/*
 * Stand-in for the interface that Realm's annotation processor generates for ActiveBean (Realm can't run on the JVM):
 * the field accessors of the bean.
 */
package io.realm;

public interface com_briroza_core_bean_ActiveBeanRealmProxyInterface {
    String realmGet$cid();
    String realmGet$date();
    String realmGet$imei();
    String realmGet$token();
    int realmGet$vscode();
    void realmSet$cid(String s);
    void realmSet$date(String s);
    void realmSet$imei(String s);
    void realmSet$token(String s);
    void realmSet$vscode(int i);
}
