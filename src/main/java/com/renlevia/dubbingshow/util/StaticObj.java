/*
 * Shares one VCOPClient through a public static field that starts null.
 */
package com.renlevia.dubbingshow.util;

import com.iqiyi.sdk.android.vcop.api.VCOPClient;

public class StaticObj {
	public static VCOPClient vcopClient = null;
}
