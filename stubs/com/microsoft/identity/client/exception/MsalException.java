// Stand-in for MSAL (com.microsoft.identity.client; sign-in is a service that is not rebuilt here):
// the error a sign-in call answers with.
package com.microsoft.identity.client.exception;

public class MsalException extends Exception {
    private final String errorCode;

    public MsalException(String errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
