/*
 * Callback that reports whether an operation succeeded, with a message.
 */
package com.lin.xiahsnotic.AD;

public interface OnBasicListener {
    void result(boolean success, String msg);
}
