/*
 * Constant holder giving implementers shared singleton references to the SDK, the app, its data
 * keeper and toaster, plus the first page number.
 */
package com.norrator.stonesdk.support;

import com.norrator.stonesdk.StoneApp;
import com.norrator.stonesdk.StoneSdk;
import com.litesuits.common.assist.Toastor;
import com.litesuits.common.data.DataKeeper;

public interface StoneSupport {
    StoneSdk stoneSdk=StoneSdk.getInstance();
    StoneApp stoneApp=StoneApp.getInstance();

    DataKeeper dataKeeper = stoneSdk.getDataKeeper();
    Toastor toastor = stoneSdk.getToastor();
    int PAGE_START=1;
}
