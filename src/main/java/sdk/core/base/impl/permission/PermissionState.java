package sdk.core.base.impl.permission;

/**
 * Outcome of one permission: held, refused, or not a permission the manager knows.
 */
public enum PermissionState {
    GRANTED,
    DENIED,
    /**
     * Unlike DENIED, the name is not one the manager knows at all.
     */
    NOT_FOUND
}
