package com.bytedance.lighten.core.convert;

import com.bytedance.lighten.core.RequestBuilder;

/**
 * F means the source type
 * T means the target type
 */
public interface Converter<F, T> {

    T convert(F source, RequestBuilder builder);

    /**
     * The default provider has no converter, so resolveConverter skips conversion.
     */
    abstract class ConverterProvider {

        public Converter<Object, ConvertedSource> getConverter() {
            return null;
        }
    }
}
