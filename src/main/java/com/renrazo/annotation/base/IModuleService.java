/*
 * Contract for filling a caller-supplied map from classes to classes.
 */
package com.renrazo.annotation.base;

import java.util.Map;

public interface IModuleService {
    void loadInto(Map<Class<?>, Class<?>> map);
}
