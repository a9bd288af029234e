/*
 * Stand-in for the data-binding runtime's DataBindingComponent (databinding-runtime is not served
 * by Maven Central): the binding adapters' component a DataBinderMapper is handed. The app's
 * mappers only pass it on, so it declares nothing.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
