/*
 * Checked exception that carries only a message, with no extra fields or behaviour.
 */
package ms.bd.device;

public final class ProbeException extends Exception {
    public ProbeException(String str) {
        super(str);
    }
}
