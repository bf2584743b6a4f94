/*
 * Holds a shared constant used as a resource id meaning no resource.
 */
package com.we.yuedao.tools;

public class CampusConstants {
    // 不对应任何资源的id：用它表示隐藏对应的控件
    public static final int RES_ID_NULL = 0;
}
