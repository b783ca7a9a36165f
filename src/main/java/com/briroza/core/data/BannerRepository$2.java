package com.briroza.core.data;

import io.realm.ac;
import io.realm.p;

import java.util.List;

/**
 * The list is held by reference, so changes made to it before the callback runs are seen by it.
 */
public final class BannerRepository$2 implements ac.a_2 {

    final BannerRepository repository;
    final List banners;

    public BannerRepository$2(BannerRepository repository, List banners) {
        super();
        this.repository = repository;
        this.banners = banners;
    }

    @Override
    public final void a(ac realm) {
        realm.a(banners, new p[0]);
    }
}
