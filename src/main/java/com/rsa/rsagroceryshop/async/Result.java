package com.rsa.rsagroceryshop.async;

import retrofit.RetrofitError;

/**
 * What a PetesFreshApiService call hands back: the parsed body on success, or the RetrofitError
 * that Retrofit reported.
 */
public class Result<T> {
    private final T body;
    private final RetrofitError error;

    public Result(T body) {
        this.body = body;
        this.error = null;
    }

    public Result(RetrofitError error) {
        this.body = null;
        this.error = error;
    }

    public T getBody() {
        return body;
    }

    public RetrofitError getError() {
        return error;
    }
}
