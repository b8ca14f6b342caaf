package com.galtefen.basemoudle.util;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Sends OkHttp's request and response log lines to LOG.
 */
public class RxHttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        LOG.e(message);
    }
}
