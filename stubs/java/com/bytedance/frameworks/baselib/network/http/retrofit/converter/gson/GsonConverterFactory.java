// Stand-in for the network framework's Gson converter factory
// (com.bytedance.frameworks.baselib.network.http.retrofit.converter.gson), working over Gson: JSON response
// bodies read into the method's type, request objects written as JSON.
package com.bytedance.frameworks.baselib.network.http.retrofit.converter.gson;

import com.bytedance.retrofit2.Converter;
import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.retrofit2.mime.f;
import com.google.gson.Gson;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public final class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    @Override
    public Converter<TypedInput, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<TypedInput, Object>() {
            @Override
            public Object convert(Object value) throws java.io.IOException {
                try (Reader reader = new InputStreamReader(((TypedInput) value).in(), StandardCharsets.UTF_8)) {
                    return gson.fromJson(reader, type);
                }
            }
        };
    }

    @Override
    public Converter<?, TypedOutput> requestBodyConverter(final Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, TypedOutput>() {
            @Override
            public Object convert(Object value) {
                return new f("application/json; charset=UTF-8", gson.toJson(value, type).getBytes(StandardCharsets.UTF_8));
            }
        };
    }
}
