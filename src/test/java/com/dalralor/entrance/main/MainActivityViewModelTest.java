package com.dalralor.entrance.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalralor.foundation.BaseApplication;
import com.dalralor.foundation.utils.AppInfoProvider;
import com.dalralor.foundation.utils.SpUtils;

import java.lang.reflect.Proxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.BackendServer;

/**
 * The main screen's GlobalReach call against the backend stand-in (privacy-policy version "2", one letter): a
 * fresh install stores the server's version silently; a stored older version raises the update notice; a saved
 * current version does not.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (instrumentedPackages differs from the other server tests'), so ClientApiHolder's client is
// built for this class's server
@Config(application = MainActivityViewModelTest.TestApplication.class,
        instrumentedPackages = {"standin.backend", "com.dalralor.entrance.main"})
public class MainActivityViewModelTest {
    private static BackendServer server;

    public static class TestApplication extends BaseApplication {
        @Override
        public AppInfoProvider getAppHelper() {
            return (AppInfoProvider) Proxy.newProxyInstance(AppInfoProvider.class.getClassLoader(),
                    new Class<?>[] {AppInfoProvider.class}, (proxy, method, arguments) -> {
                        if (method.getName().equals("getOsVersion")) {
                            return server.getBaseUrl();
                        }
                        Class<?> type = method.getReturnType();
                        // Every other method gets its type's zero: 0 for int, false for boolean,
                        // null for the rest. A new primitive return type needs its own case here,
                        // because unboxing null for it throws.
                        return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
                    });
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static MainActivityViewModel fetch() throws InterruptedException {
        MainActivityViewModel viewModel = new MainActivityViewModel();
        viewModel.fetchGlobalReach(0);
        // the letter is posted after the policy version is handled
        for (int i = 0; i < 500 && viewModel.getLetterLiveData().getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(viewModel.getLetterLiveData().getValue());
        return viewModel;
    }

    private static String storedVersion() {
        // This is the preferences file and key the tests seed and the view model's saved version
        // is read from.
        return SpUtils.Companion.getSpInstance("MainViewModel").readString("key_last_update_privacy_version", "");
    }

    @Test
    public void freshInstallStoresTheVersionWithoutNotice() throws Exception {
        MainActivityViewModel viewModel = fetch();

        assertNull(viewModel.getVersionLiveData().getValue());
        assertEquals("2", storedVersion());
    }

    @Test
    public void olderStoredVersionRaisesTheNoticeUntilSaved() throws Exception {
        // A stored "1" is older than the server's "2".
        SpUtils.Companion.getSpInstance("MainViewModel").write("key_last_update_privacy_version", "1");

        MainActivityViewModel viewModel = fetch();
        assertEquals("2", viewModel.getVersionLiveData().getValue());
        // Raising the notice leaves the stored version alone; only saving replaces it.
        assertEquals("1", storedVersion());

        viewModel.savePrivacyVersion("2");
        // A new view model fetches again and now finds the stored version current.
        assertNull(fetch().getVersionLiveData().getValue());
    }
}
