package com.briroza.core.data;

import com.briroza.core.bean.Ware;

import io.realm.ac;

public final class WareRepository$3 implements ac.a_2 {

    final WareRepository repository;
    final Ware newWare;

    public WareRepository$3(WareRepository repository, Ware newWare) {
        super();
        this.repository = repository;
        this.newWare = newWare;
    }

    @Override
    public final void a(ac realm) {
        // Looks up by sid. When a stored Ware exists, only its collected flag is taken from
        // newWare and its other fields stay as stored; otherwise newWare itself is written.
        Ware oldWare = (Ware) realm.a(Ware.class)
                .a("sid", newWare.getSid())
                .c();
        if (oldWare == null) {
            oldWare = newWare;
        } else {
            oldWare.setCollected(newWare.isCollected());
        }
        realm.b(oldWare);
    }
}
