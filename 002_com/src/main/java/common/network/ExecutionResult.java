/*
 * Written by one thread and polled by another. Both fields are volatile, and setFailure stores the
 * exception before the state, so a reader that sees 2 also sees the exception.
 */
package common.network;

/**
 * The outcome of a verification wait: 0 pending, 1 passed (send again), 2 failed.
 */
class ExecutionResult {
    private volatile int mState;
    private volatile Exception mException;

    void setSuccess() {
        mState = 1;
    }

    void setFailure(Exception e) {
        mException = e;
        mState = 2;
    }

    int getState() {
        return mState;
    }

    Exception getException() {
        return mException;
    }
}
