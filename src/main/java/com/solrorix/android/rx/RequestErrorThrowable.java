package com.solrorix.android.rx;

/**
 * A request that the server refused (result not "0") or that could not be made; the message is
 * what the screens show.
 */
public class RequestErrorThrowable extends Throwable {

    /**
     * This extends Throwable rather than Exception, so a catch (Exception) block does not catch
     * it.
     */
    private int errorCode;

    public RequestErrorThrowable(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
