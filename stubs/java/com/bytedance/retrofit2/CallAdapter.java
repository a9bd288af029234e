// Part of the retrofit2 stand-in (com.bytedance.retrofit2, handing HTTP to okhttp3): adapts a Call to the
// service method's return type; a Factory offers an adapter for the return types it knows, null for the rest.
package com.bytedance.retrofit2;

import java.lang.reflect.Type;

public interface CallAdapter<T> {
    Object adapt(Call<T> call);

    abstract class Factory {
        public abstract CallAdapter<?> get(Type returnType, Retrofit retrofit);
    }
}
