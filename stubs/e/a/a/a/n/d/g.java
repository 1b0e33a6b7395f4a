// Stand-in for the Fabric file storage: a working file and a target dir in one directory.
package e.a.a.a.n.d;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class g {

    public final File workingFile;
    public final File targetDir;

    public g(Context context, File directory, String workingFileName, String targetDirName)
            throws IOException {
        workingFile = new File(directory, workingFileName);
        workingFile.createNewFile();
        targetDir = new File(directory, targetDirName);
        targetDir.mkdirs();
    }

}
