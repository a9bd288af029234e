package ms.bd.device;

import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Build;

public abstract class GlRendererInfo {

    public static volatile String rendererCache;
    public static final String defaultRenderer = (String) NativeProxy.a(16777217, 0, 0L, "", new byte[0]);
    public static final String fallbackRenderer = (String) NativeProxy.a(16777217, 0, 0L, "", new byte[0]);

    public static String getRenderer() {
        EglCore core;
        if (rendererCache != null) {
            return rendererCache;
        } else {
            synchronized (GlRendererInfo.class) {
                if (rendererCache != null) {
                    return rendererCache;
                }

                int level = 23;
                if (Build.VERSION.SDK_INT < level) {
                    rendererCache = defaultRenderer;
                    return rendererCache;
                }
                core = null;

                try {
                    core = new EglCore();
                    core.makeCurrent(EGL14.EGL_NO_SURFACE);
                    StringBuilder builder = new StringBuilder();

                    int vendorKey = GLES20.GL_VENDOR;
                    String vendor = GLES20.glGetString(vendorKey);

                    String vendorReport = (String)NativeProxy.a(16777217, 0, 0L, "", new byte[0]);
                    builder.append(vendor).append(vendorReport);

                    int rendererKey = GLES20.GL_RENDERER;
                    String render = GLES20.glGetString(rendererKey);

                    String renderReport = (String)NativeProxy.a(16777217, 0, 0L, "", new byte[0]);
                    builder.append(render).append(renderReport);

                    int versionKey = GLES20.GL_VERSION;
                    String glVersion = GLES20.glGetString(versionKey);
                    builder.append(glVersion);

                    rendererCache = builder.toString();
                } catch (Exception e) {

                    rendererCache = fallbackRenderer;
                } finally {
                    if (core != null) {
                        core.release();
                    }
                }

            }
        }
        return rendererCache;
    }
}
