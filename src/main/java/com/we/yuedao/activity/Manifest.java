/*
 * Declares one permission-name string, reached as Manifest.permission.activity.
 */
package com.we.yuedao.activity;

public final class Manifest {
    public static final class permission {
        public static final String activity="getui.permission.GetuiService.com.we.yuedao.activity";//个推操作权限
    }
}
