// Stand-in for the Fabric file provider: the directory the session files live in.
package e.a.a.a.n.f;

import android.content.Context;

import java.io.File;

public class a_2 {

    private final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    /**
     * The app's files dir.
     */
    public File a() {
        return context.getFilesDir();
    }

}
