/*
 * Stand-in for the data-binding runtime's DataBinderMapper (databinding-runtime is not served by
 * Maven Central), with the members the checked-in DataBinderMapperImpl classes override: each
 * module's mapper turns a layout id into its binding, a binding-resource id into its name and a
 * layout tag into its id, and lists the mappers of the modules it depends on (none by default).
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
