/*
 * Defines the fixed set of floating-window actions and the data shown for each one: its group,
 * display name, drawable, description and three flags. The bind fragment filters the constants by
 * group, displays the name, drawable and description, and uses hasDetail to choose between a
 * one-tap toggle and an input dialog. The constant's name, obtained through toString, is stored as
 * the binding's type, and for toggled actions also as its id, so that name acts as a persistent
 * key.
 */
package com.lin.xiahsnotic.Float;

import com.lin.xiahsnotic.R;

/**
 * 悬浮窗动作枚举
 */

public enum FloatActionEnum {
    /**
     * Tool group. The last four constants have hasDetail set and need input from the user; the
     * others are bound with a single tap.
     */
    cutRect(FloatActionGroup.Tool, "区域截图", R.drawable.zac_shorcut, "对手机任意区域进行截图", false, true, false),
    cutFull(FloatActionGroup.Tool, "全屏截图", R.drawable.zac_fullcut, "对手机全屏进行截图，", false, true, false),
    FastCamera(FloatActionGroup.Tool, "快速拍照", R.drawable.zac_camera, "快速打开手机相机进行拍照", false, true, false),
    FastPhoto(FloatActionGroup.Tool, "打开图册", R.drawable.zac_photolist, "快速打开手机相册", false, true, false),
    Note(FloatActionGroup.Tool, "灵感速记", R.drawable.zac_tiplight, "快速进行笔记", false, true, false),
    LED(FloatActionGroup.Tool, "手电筒", R.drawable.zac_led, "快速打开手电筒", false, true, false),
    ShowImg(FloatActionGroup.Tool, "显示图片", R.drawable.zac_photoone, "显示某张固定图片，如：二维码", false, true, true),
    Call(FloatActionGroup.Tool, "快速拨号", R.drawable.zac_call, "快速对某个号码进行拨号", false, true, true),
    OpenWeb(FloatActionGroup.Tool, "打开网页", R.drawable.zac_web2, "快速打开指定网页", false, true, true),
    URLScheme(FloatActionGroup.Tool, "URLScheme", R.drawable.zac_urlscheme, "打开某个UrlScheme，如：健康码", false, true, true),

    /**
     * Zxing group. None of these constants needs detail, so each is bound or unbound with a single
     * tap.
     */
    WxZxing(FloatActionGroup.Zxing, "微信扫一扫", R.drawable.zx_wx, "快速打开微信扫一扫", false, true, false),
    ZfbZxing(FloatActionGroup.Zxing, "支付宝扫一扫", R.drawable.zx_zfb, "快速打开支付宝扫一扫", false, true, false),
    JDZxing(FloatActionGroup.Zxing, "京东扫一扫", R.drawable.zx_jd, "快速打开京东扫一扫", false, true, false),
    MtZxing(FloatActionGroup.Zxing, "美团扫一扫", R.drawable.zx_mt, "快速打开美团扫一扫", false, true, false),
    TbZxing(FloatActionGroup.Zxing, "淘宝扫一扫", R.drawable.zx_taobao, "快速打开淘宝扫一扫", false, true, false),
    BBZxing(FloatActionGroup.Zxing, "B站扫一扫", R.drawable.zx_bb, "快速打开B站扫一扫", false, true, false),
    FSZxing(FloatActionGroup.Zxing, "飞书扫一扫", R.drawable.zx_fs, "快速打开飞书扫一扫", false, true, false),
    YsfZxing(FloatActionGroup.Zxing, "云闪付扫一扫", R.drawable.zx_ysf, "快速打开云闪付扫一扫", false, true, false),
    Zxing(FloatActionGroup.Zxing, "二维码识别", R.drawable.zac_zxing, "提取二维码内容，并自从自动跳转", false, true, false),
    Zxing_line(FloatActionGroup.Zxing, "条形码识别", R.drawable.zac_tiao, "提取条形码内容并在线查询", false, true, false),
    /**
     * The only constant in the APP group. It has hasDetail set.
     */
    APP(FloatActionGroup.APP, "打开应用", R.drawable.zac_app, "打开某个应用程序", false, true, true),

    /**
     * Renaming a constant changes its toString value, so bindings already stored under the old
     * name would no longer match it.
     */
    ;

    /**
     * The isProFunc argument is stored in isAs and the isSuggest argument in isVIP. Every constant
     * passes false and true for these two.
     */
    FloatActionEnum(FloatActionGroup floatActionGroup, String name, int img, String detial, boolean isProFunc, boolean isSuggest,
                    boolean hasDetail) {
        this.floatActionGroup = floatActionGroup;
        this.name = name;
        this.img = img;
        this.detial = detial;
        this.isAs = isProFunc;
        this.isVIP = isSuggest;
        this.hasDetail = hasDetail;
    }

    private FloatActionGroup floatActionGroup;
    private String name;
    private int img;
    private String detial;
    private boolean isAs;
    private boolean isVIP;
    //是否需要详情
    private boolean hasDetail;

    public FloatActionGroup getFloatActionGroup() {
        return floatActionGroup;
    }

    /**
     * Each enum constant is a single shared instance, so these setters change the value for every
     * user of that constant for the rest of the process.
     */
    public void setFloatActionGroup(FloatActionGroup floatActionGroup) {
        this.floatActionGroup = floatActionGroup;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getDetial() {
        return detial;
    }

    public void setDetial(String detial) {
        this.detial = detial;
    }

    public boolean isAs() {
        return isAs;
    }

    public void setAs(boolean as) {
        isAs = as;
    }

    public boolean isVIP() {
        return isVIP;
    }

    public void setVIP(boolean VIP) {
        isVIP = VIP;
    }

    public boolean isHasDetail() {
        return hasDetail;
    }

    public void setHasDetail(boolean hasDetail) {
        this.hasDetail = hasDetail;
    }


}
