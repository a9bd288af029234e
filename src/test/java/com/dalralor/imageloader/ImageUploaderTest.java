package com.dalralor.imageloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalralor.foundation.BaseApplication;
import com.dalralor.foundation.utils.AppInfoProvider;
import com.dalralor.foundation.utils.ResourceConfig;
import com.dalralor.xxy.model.nano.RespOfGetImageXUploadAuthToken;
import com.google.protobuf.nano.MessageNano;
import com.ss.ttuploader.UploadTransport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendServer;

/** Search by photo's upload: the uploader sends the image with the backend's token and the caller gets the stored URI. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImageUploaderTest.TestApplication.class)
public class ImageUploaderTest {

    /** The app's helper as the test sets it: its upload settings, the domain being overridden by the stand-in URL. */
    public static class TestApplication extends BaseApplication {
        @Override
        public AppInfoProvider getAppHelper() {
            // Named methods get fixed values. Every other method returns the host string, which
            // throws ClassCastException for any other return type.
            ResourceConfig storage = (ResourceConfig) Proxy.newProxyInstance(getClassLoader(),
                    new Class<?>[]{ResourceConfig.class}, (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "getResourceType": return 10;
                            case "getResourceList": return Collections.emptyList();
                            case "isResourceAvailable": return false;
                            case "getSortOrder": return 0;
                            // A .invalid host never resolves, so uploads reach a server only
                            // through the base URL property set in startServer.
                            default: return "upload-host.invalid";
                        }
                    });
            return (AppInfoProvider) Proxy.newProxyInstance(getClassLoader(),
                    new Class<?>[]{AppInfoProvider.class}, (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "getStorage": return storage;
                            case "isTestEnv": return true;
                            // Every other getter returns null, which would throw on unboxing for a
                            // primitive return type.
                            default: return null;
                        }
                    });
        }
    }

    private static class RecordingCallback implements ImageUploader.UploadCallback {
        final CountDownLatch done = new CountDownLatch(1);
        volatile String storeUri;
        /**
         * -1 means no failure was reported.
         */
        volatile int failedIndex = -1;

        @Override public void onComplete(int index) { }
        @Override public void onProgress(long progress, int index) { }

        @Override
        public void onUploaded(String uri, int index) {
            storeUri = uri;
            // Both success and failure count the latch down, so the wait in upload ends on either
            // outcome.
            done.countDown();
        }

        @Override
        public void onFailure(int index) {
            failedIndex = index;
            done.countDown();
        }
    }

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
        System.setProperty(UploadTransport.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(UploadTransport.BASE_URL_PROPERTY);
        server.stop();
    }

    private String uploadToken() throws Exception {
        try (InputStream in = new URL(server.getBaseUrl()
                + "/el/v0/vcloud/getImageXUploadAuthToken?auth_type=0&service_id=standin").openStream()) {
            return MessageNano.mergeFrom(new RespOfGetImageXUploadAuthToken(), in.readAllBytes()).getToken();
        }
    }

    private RecordingCallback upload(String path, String token) throws Exception {
        RecordingCallback callback = new RecordingCallback();
        ImageUploader uploader = ImageUploader.Companion.create();
        uploader.setCallback(callback);
        uploader.prepareUpload(new String[]{path}, token);
        uploader.start();
        // 20 seconds at most. Neither callback arriving fails the test rather than hanging it.
        assertTrue(callback.done.await(20, TimeUnit.SECONDS));
        return callback;
    }

    @Test
    public void uploadedImageIsStoredAndTheCallerGetsItsUri() throws Exception {
        File image = File.createTempFile("photo", ".jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4};
        Files.write(image.toPath(), bytes);

        RecordingCallback callback = upload(image.getAbsolutePath(), uploadToken());

        // The URI is the assert message, so a failure shows what came back.
        assertTrue(callback.storeUri, callback.storeUri.startsWith("standin-upload/"));
        try (InputStream in = new URL(server.getBaseUrl() + "/upload/object/" + callback.storeUri).openStream()) {
            // The stored object must match the file byte for byte.
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void refusedUploadReachesTheCallersErrorPath() throws Exception {
        File image = File.createTempFile("photo", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});

        assertEquals(0, upload(image.getAbsolutePath(), "not-issued").failedIndex);
        assertEquals(0, upload(new File("no-such-photo.jpg").getAbsolutePath(), uploadToken()).failedIndex);
    }
}
