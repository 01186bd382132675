// Stand-in for the rich editor library com.xiaoyi.richeditlibrary, which no registry serves (not the real library).
package com.xiaoyi.richeditlibrary.RichEdit;

/** Stand-in for the rich editor library's style choices (com.xiaoyi.richeditlibrary), which no registry serves: what RichTextEditor.setStyle applies to the selection. */
public enum Tenum {
    NONE, Style_B, Style_I, Style_S, Style_U,
    Size_H1, Size_H2, Size_H3, Size_H4, Size_H5, Size_H6,
    Color_BLACK, Color_RED, Color_GREEN, Color_YELLO, Color_BLUE, Color_CYAN
}
