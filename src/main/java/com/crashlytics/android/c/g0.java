/*
 * Builds an e0 from values read from the r source b, a value from i.n on the context, and a newly
 * generated random UUID, together with the stored strings c and d. Each call to a() reads the
 * source again, so the result reflects the current values.
 */
package com.crashlytics.android.c;

import android.content.Context;

import java.util.Map;
import java.util.UUID;

class g0 {

    private final String c;

    private final String d;

    private final Context a;

    private final e.a.a.a.n.b.r b;

    public g0(
        Context context,
        e.a.a.a.n.b.r identifierSource,
        String appIdentifier,
        String appVersion) {
        a = context;
        b = identifierSource;
        c = appIdentifier;
        d = appVersion;
    }

    public e0 a()
    {
        // The identifier map is read once, and only its FONT_TOKEN entry is used below.
        Map<e.a.a.a.n.b.r.a_2, String> identifiers = b.e();
        String primaryId = b.c();
        String secondaryId = b.d();
        Boolean flag = b.k();
        // Map.get gives null when the map has no FONT_TOKEN entry, so fontToken can be null.
        String fontToken = identifiers.get(e.a.a.a.n.b.r.a_2.FONT_TOKEN);
        String contextValue = e.a.a.a.n.b.i.n(a);
        String firstDetail = b.j();
        String secondDetail = b.g();
        // A new random UUID is made on each call, so two calls to a() give e0 objects with
        // different values in this slot.
        String randomId = UUID.randomUUID().toString();

        // The e0 arguments are positional. The random id comes second, between the two ids from b,
        // and c and d come last, so reordering these arguments changes which value lands in each
        // field.
        e0 result = new e0(
            primaryId,
            randomId,
            secondaryId,
            flag,
            fontToken,
            contextValue,
            firstDetail,
            secondDetail,
            c,
            d);
        return result;
    }

}
