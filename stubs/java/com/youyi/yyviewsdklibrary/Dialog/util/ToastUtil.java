// Stand-in for the view library com.youyi.yyviewsdklibrary, which no registry serves (not the real library).
package com.youyi.yyviewsdklibrary.Dialog.util;

import com.youyi.yyviewsdklibrary.YYSDK;

/** Stand-in for the view library's toast helper (com.youyi.yyviewsdklibrary), which no registry serves: short messages through YYSDK.toast with the context given to YYSDK.init. */
public class ToastUtil {
    public static void success(String msg) { YYSDK.toast(YYSDK.YToastEnum.success, msg); }
    public static void warning(String msg) { YYSDK.toast(YYSDK.YToastEnum.warn, msg); }
    public static void err(String msg) { YYSDK.toast(YYSDK.YToastEnum.warn, msg); }
}
