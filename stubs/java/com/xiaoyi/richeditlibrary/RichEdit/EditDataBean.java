// Stand-in for the rich editor library com.xiaoyi.richeditlibrary, which no registry serves (not the real library).
package com.xiaoyi.richeditlibrary.RichEdit;

/** Stand-in for the rich editor library's block record (com.xiaoyi.richeditlibrary), which no registry serves: one editor block, either its plain text (inputStr) or an image file path (imgPath). */
public class EditDataBean {
    private String inputStr;
    private String imgPath;

    public EditDataBean() {
    }

    public String getInputStr() { return inputStr; }
    public void setInputStr(String inputStr) { this.inputStr = inputStr; }
    public String getImgPath() { return imgPath; }
    public void setImgPath(String imgPath) { this.imgPath = imgPath; }
}
