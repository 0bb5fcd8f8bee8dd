package com.rsa.rsagroceryshop.async;

import android.os.AsyncTask;

import retrofit.RetrofitError;

/**
 * An AsyncTask whose doInBackground runs one API call and returns its Result; on the main thread
 * the body goes to onSuccess, or the RetrofitError to onFailure.
 */
public abstract class BaseRestAsyncTask<Params, T> extends AsyncTask<Params, Void, Result<T>> {

    public abstract void onSuccess(T data);

    public abstract void onFailure(RetrofitError error);

    @Override
    protected void onPostExecute(Result<T> result) {
        if (result.getError() != null) {
            onFailure(result.getError());
        } else {
            onSuccess(result.getBody());
        }
    }
}
