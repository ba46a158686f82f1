/*
 * Makes ArrayList's protected removeRange public, so outside callers can delete an index span.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import java.util.ArrayList;

public class RangeArrayList extends ArrayList {

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
    }
}
