package ms.bd.device;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

public final class EglCore {
    public EGLDisplay display;
    public EGLContext context;

    public EglCore() {
        this.display = EGL14.EGL_NO_DISPLAY;
        this.context = EGL14.EGL_NO_CONTEXT;
        if (this.display != EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException((String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{}));
        }
        EGLContext sharedContext = EGL14.EGL_NO_CONTEXT;
        EGLConfig config;
        display = EGL14.eglGetDisplay(0);
        if (EGL14.EGL_NO_DISPLAY == display) {
            throw new RuntimeException((String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{}));
        } else {
            int versions[] = new int[2];
            if (!EGL14.eglInitialize(display, versions, 0, versions, 1)) {
                display = null;
                throw new RuntimeException((String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{}));
            } else {
                config = this.chooseConfig(3);
                EGLContext eglContext;
                if (config != null) {
                    // EGL_CONTEXT_CLIENT_VERSION 3, EGL_NONE
                    int[] attr = new int[3];
                    attr[0] = 12440;
                    attr[1] = 3;
                    attr[2] = 12344;
                    eglContext = EGL14.eglCreateContext(display, config, sharedContext, attr, 0);
                    // 12288 is EGL_SUCCESS
                    if (EGL14.eglGetError() == 12288) {
                        context = eglContext;
                    }
                }

                EGLConfig config2;
                if (context == EGL14.EGL_NO_CONTEXT) {
                    config2 = this.chooseConfig(2);
                    if (config2 == null) {
                        throw new RuntimeException((String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{}));
                    }

                    int[] attr = new int[3];
                    attr[0] = 12440;
                    attr[1] = 2;
                    attr[2] = 12344;

                    eglContext = EGL14.eglCreateContext(display, config2, sharedContext, attr, 0);

                    String errorMsg = (String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{});
                    int err = EGL14.eglGetError();
                    if (err != 12288) {
                        throw new RuntimeException(errorMsg + (String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{})
                                + Integer.toHexString(err));
                    }

                    context = eglContext;
                }

                int[] values = new int[1];
                EGL14.eglQueryContext(display, context, 12440, values, 0);
            }
        }
    }

    public final EGLConfig chooseConfig(int num) {
        int[] attrList = new int[13];
        attrList[0] = 12324;
        attrList[1] = 8;
        attrList[2] = 12323;
        attrList[3] = 8;
        attrList[4] = 12322;
        attrList[5] = 8;
        attrList[6] = 12321;
        attrList[7] = 8;
        attrList[8] = 12352;
        int versionInt = 3;
        int egl_opengl_es2_bit = 4;
        int egl_opengl_es3_bit = 68;
        int versionVal = 0;
        egl_opengl_es3_bit = (num < versionInt) ? egl_opengl_es2_bit : egl_opengl_es3_bit;
        versionVal = egl_opengl_es3_bit;
        attrList[9] = versionVal;
        attrList[10] = 12344;
        attrList[11] = 0;
        attrList[12] = 12344;

        int configCount = 1;
        EGLConfig[] configs = new EGLConfig[configCount];

        int[] numConfigs = new int[configCount];

        EGLDisplay eglDisplay = display;
        boolean success = EGL14.eglChooseConfig(eglDisplay, attrList, 0, configs, 0, configCount, numConfigs, 0);
        if (!success) {
            return null;
        }

        EGLConfig config = configs[0];
        return config;
    }

    public final void makeCurrent(EGLSurface surface) {
        boolean made = EGL14.eglMakeCurrent(display, surface, surface, context);
        if (made == false) {
            RuntimeException exception = new RuntimeException((String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{}));
            throw exception;
        }
    }

    @Override
    public final void finalize() throws Throwable {
        try {
            if (this.display != EGL14.EGL_NO_DISPLAY) {
                release();
            }
        } finally {
            super.finalize();
        }
    }

    public final void release() {
        if (this.display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglDestroyContext(this.display, this.context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(this.display);
        }

        this.display = EGL14.EGL_NO_DISPLAY;
        this.context = EGL14.EGL_NO_CONTEXT;
    }
}
