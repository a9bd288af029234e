/*
 * Stand-in for the data-binding runtime's ViewDataBinding (databinding-runtime is not served by
 * Maven Central): the type a DataBinderMapper hands back for a bound layout. The app's mappers
 * bind no layouts, so no subclass exists and no member is called.
 */
package androidx.databinding;

public abstract class ViewDataBinding {
}
