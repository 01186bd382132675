package com.lin.xiahsnotic.Float;

/**
 * 动作分组：BindActionActivity shows one tab per group, in declaration order.
 */
public enum FloatActionGroup {
    Tool("常用工具"),
    Zxing("扫一扫"),
    APP("打开应用");

    private String name;

    FloatActionGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
