package com.beldetia.radio.mobile.app.mari.stub.backend;

/**
 * STAND-IN for the app's back end: an error answer, sent as {"error": {statusCode, name, message}}
 * (the app's ErrorResponse).
 */
final class ApiError extends RuntimeException {

    final int status;

    ApiError(int status, String message) {
        super(message);
        this.status = status;
    }

    String errorName() {
        switch (status) {
            case 400:
                return "BadRequestError";
            case 401:
                return "UnauthorizedError";
            case 403:
                return "ForbiddenError";
            case 404:
                return "NotFoundError";
            default:
                return "Error";
        }
    }
}
