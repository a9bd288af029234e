/*
 * Wraps the IdentityManager that the transports write their fetched identifier into.
 */
package ms.bd.device;

public final class ResultHolder {
    public final IdentityManager service;

    public ResultHolder(IdentityManager identityManager) {
        this.service = identityManager;
    }
}
