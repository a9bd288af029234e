/*
 * Contract for filling a caller-supplied map from strings to classes.
 */
package com.renrazo.annotation.base;

import java.util.Map;

public interface IRouteFragment {
    void loadInto(Map<String, Class<?>> map);
}
