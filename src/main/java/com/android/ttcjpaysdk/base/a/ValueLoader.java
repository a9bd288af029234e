/*
 * Declares generic save, remove and keyed load operations for values of type T.
 */
package com.android.ttcjpaysdk.base.a;

import android.content.Context;

public interface ValueLoader<T> {

    void remove(T t);

    void save(T t);

    T load(Context context, String key);

}
