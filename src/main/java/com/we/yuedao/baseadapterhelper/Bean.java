package com.we.yuedao.baseadapterhelper;

/**
 * 占位数据项：列表只需要条目个数、不需要条目内容时用作 CommonAdapternnc 的类型参数。
 */
public class Bean {

    /**
     * Bean has no state, so a list of new Bean() items only sets the row count.
     */
    public Bean() {
    }
}
