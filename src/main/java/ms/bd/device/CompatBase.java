/*
 * Abstract NativeProxy subclass that adds three empty methods, two of them static.
 */
package ms.bd.device;

public abstract class CompatBase extends NativeProxy {
    public strictfp void Francies() {
    }

    public static final void Louis() {
    }

    public static final void Zeoy() {
    }
}
