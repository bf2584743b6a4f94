/*
 * Two hooks, each given the retFlag passed to BaseFragment.DataProcess.
 */
package com.we.yuedao.base;

/**
 * 接口回调的数据处理：按数据状态码分发（1 数据正确，0 数据错误）
 */
public interface dataProcess {
    void dataright(int retFlag);

    void datawrong(int retFlag);
}
