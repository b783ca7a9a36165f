/*
 * Stand-in for the interface that Realm's annotation processor generates for HistoryBean (Realm can't run on the JVM):
 * the field accessors of the bean.
 */
package io.realm;

public interface com_briroza_core_bean_HistoryBeanRealmProxyInterface {
    String realmGet$date();
    String realmGet$keyword();
    void realmSet$date(String s);
    void realmSet$keyword(String s);
}
