/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.rockerhieu.emojicon;

public final class Manifest {
  public static final class permission {
    public static final String dubbingshow148="getui.permission.GetuiService.com.renlevia.dubbingshow148";
  }
}
