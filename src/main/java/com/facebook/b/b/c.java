package com.facebook.b.b;

import android.content.Context;

import java.io.File;

/**
 * Immutable settings object, built only through a_2.
 */
public final class c
{
    public final com.facebook.common.d.j<File> c;
    public final long d;
    public final h g_3;
    public final com.facebook.b.a.a_2 h;
    public final com.facebook.b.a.b i_2;
    public final com.facebook.common.a.a_2 j;
    public final boolean k;
    public final long e;
    public final long f_2;
    public final int a;
    public final String b_3;
    private final Context l;
    
    private c(final a_2 builder) {
        this.a = builder.a;
        this.b_3 = com.facebook.common.d.i.a(builder.b);
        this.c = com.facebook.common.d.i.a(builder.c);
        this.d = builder.d;
        this.e = builder.e;
        this.f_2 = builder.f;
        this.g_3 = com.facebook.common.d.i.a(builder.g);
        // Null h, i_2 and j fall back to defaults here, so the built object always has values for
        // them.
        this.h = ((builder.h == null) ? com.facebook.b.a.f.a() : builder.h);
        this.i_2 = ((builder.i_2 == null) ? com.facebook.b.a.g.a() : builder.i_2);
        this.j = ((builder.j == null) ? com.facebook.common.a.b.a() : builder.j);
        this.l = builder.l;
        this.k = builder.k;
    }

    c(final a_2 builder, final byte unused) {
        this(builder);
    }
    
    public static a_2 a(final Context context) {
        return new a_2(context, (byte)0);
    }
    
    public static final class a_2
    {
        public String b;
        public com.facebook.common.d.j<File> c;
        com.facebook.b.a.a_2 h;
        com.facebook.b.a.b i_2;
        com.facebook.common.a.a_2 j;
        long d;
        h g;
        long e;
        final Context l;
        long f;
        boolean k;
        int a;
        
        /**
         * Defaults: a = 1, b = "image_cache", d = 41943040 (40 × 1024 × 1024), e = 10485760 (10 ×
         * 1024 × 1024), f = 2097152 (2 × 1024 × 1024).
         */
        private a_2(final Context context) {
            this.a = 1;
            this.b = "image_cache";
            this.d = 41943040L;
            this.e = 10485760L;
            this.f = 2097152L;
            this.g = new b();
            this.l = context;
        }

        a_2(final Context context, final byte unused) {
            this(context);
        }
        
        public final c a() {
            // Precondition: at least one of c and the context must be non-null.
            com.facebook.common.d.i.b(this.c != null || this.l != null, "Either a non-null context or a base directory path or supplier must be provided.");
            if (this.c == null && this.l != null) {
                // Fall back to the application's cache directory
                this.c = new com.facebook.common.d.j<File>() {
                    @Override
                    public final File a() {
                        // The cache directory is read each time the supplier is called, not when
                        // the object is built.
                        return a_2.this.l.getApplicationContext().getCacheDir();
                    }
                };
            }
            return new c(this, (byte)0);
        }
    }
}
