package com.beldetia.radio.mobile.app.mari.apiclient.exception;

/**
 * Exception for a failed http request
 *
 */
public class HttpRequestException extends RuntimeException {
    /**
     * Http status code of the response
     */
    private int mStatusCode;

    /**
     * @param statusCode Http status code
     */
    public HttpRequestException(int statusCode) {
        // Unchecked, so callers need not declare it; the message reads e.g. "Request error: 404".
        super("Request error: " + statusCode);
        this.mStatusCode = statusCode;
    }

    /**
     * Get the http status code of the response
     *
     * @return Http status code
     */
    public int getStatusCode() {
        return mStatusCode;
    }
}
