/*
 * Abstract Binder that implements ServiceInterface; its descriptor string comes from NativeProxy
 * when the class loads.
 */
package ms.bd.device;

import android.os.Binder;

public abstract class BinderStub extends Binder implements ServiceInterface {
    public static final String descriptor = (String)NativeProxy.a(0x1000001, 0, 0, "", (byte[]) new byte[0]);
}
