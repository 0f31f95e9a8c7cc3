// Stand-in for the store billing library's result: a response code, 0 for success.
package com.jalriria.spanishwordsearchgame.InAppBilling;

public class BillingResult {

    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    private final int response;

    public BillingResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
