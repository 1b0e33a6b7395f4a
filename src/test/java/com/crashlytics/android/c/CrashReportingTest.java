/*
 * Checks the crash-reporting start-up that launching MainActivity begins. The first test waits up
 * to ten seconds for the background task, then expects the files manager's working file and target
 * dir in the app's files dir, and session metadata holding the package name and a random id. The
 * second test builds the files manager on the test thread, which is the main looper thread, and
 * expects IllegalStateException.
 */
package com.crashlytics.android.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.braratia.customchannels.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import tvprovider.system.SystemTvProvider;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class CrashReportingTest {
    @Test
    public void startBuildsSessionFilesAndMetadataOffTheMainThread() throws Exception {
        Robolectric.setupContentProvider(SystemTvProvider.class, "android.media.tv");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Any failure in the background task is rethrown here wrapped in ExecutionException, and
        // the wait gives up after ten seconds.
        CrashlyticsKit.startup.get(10, TimeUnit.SECONDS);

        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getFilesDir(), CrashlyticsKit.filesManager.files.workingFile.getParentFile());
        assertTrue(CrashlyticsKit.filesManager.files.workingFile.isFile());
        assertTrue(CrashlyticsKit.filesManager.files.targetDir.isDirectory());
        e0 metadata = CrashlyticsKit.sessionMetadata;
        assertEquals(app.getPackageName(), metadata.appIdentifier);
        assertNotNull(metadata.randomId);
    }

    @Test
    public void filesManagerRefusesTheMainThread() {
        Application app = RuntimeEnvironment.getApplication();
        AnswersFilesManagerProvider provider = new AnswersFilesManagerProvider(app, new e.a.a.a.n.f.a_2(app));
        assertThrows(IllegalStateException.class, provider::a);
    }
}
