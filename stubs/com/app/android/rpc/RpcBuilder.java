package com.app.android.rpc;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Stand-in for the maker's RPC library, which no registry serves. It hands on to Retrofit: build()
 * makes a Retrofit for the base URL and converter factories, and the service proxy from it.
 */
public final class RpcBuilder {

    public final Retrofit retrofit;
    public final Object service;

    private RpcBuilder(Retrofit retrofit, Object service) {
        this.retrofit = retrofit;
        this.service = service;
    }

    public static Builder newBuilder(Class<?> serviceClass) {
        return new Builder(serviceClass);
    }

    public static final class Builder {
        private final Class<?> serviceClass;
        private final Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

        private Builder(Class<?> serviceClass) {
            this.serviceClass = serviceClass;
        }

        public Builder baseUrl(String baseUrl) {
            retrofitBuilder.baseUrl(baseUrl);
            return this;
        }

        public Builder addConverter(Converter.Factory factory) {
            retrofitBuilder.addConverterFactory(factory);
            return this;
        }

        public RpcBuilder build() {
            Retrofit retrofit = retrofitBuilder.build();
            return new RpcBuilder(retrofit, retrofit.create(serviceClass));
        }
    }
}
