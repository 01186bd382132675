// Stand-in for the permission library com.youyi.yypermissionlibrary, which no registry serves (not the real library).
package com.youyi.yypermissionlibrary.SDK;

/** Stand-in for the permission library's callback (com.youyi.yypermissionlibrary), which no registry serves. */
public interface OnPerListener {
    void result(boolean success, String msg);
}
