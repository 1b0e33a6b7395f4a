// Stand-in for the Crashlytics (Answers) session files manager: holds what it was built from.
package com.crashlytics.android.c;

import android.content.Context;

import e.a.a.a.n.d.g;

class z {

    final Context context;
    final f0 transform;
    final e.a.a.a.n.b.v dependencies;
    final g files;

    z(Context context, f0 transform, e.a.a.a.n.b.v dependencies, g files) {
        this.context = context;
        this.transform = transform;
        this.dependencies = dependencies;
        this.files = files;
    }

}
