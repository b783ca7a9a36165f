/*
 * Realm transaction that copies a list of banners into the realm. Rows whose primary key already
 * exists are updated, and the empty ImportFlag array applies no import flags.
 */
package com.briroza.core.data;

import io.realm.Realm;
import io.realm.ImportFlag;

import java.util.List;

public final class BannerSave implements Realm.Transaction {

    final BannerRepository repository;
    final List banners;

    public BannerSave(BannerRepository repository, List banners) {
        super();
        this.repository = repository;
        this.banners = banners;
    }

    @Override
    public final void execute(Realm realm) {
        realm.copyToRealmOrUpdate(banners, new ImportFlag[0]);
    }
}
