/*
 * Paging state for a list, starting at page 1 with more loading allowed and no successful fetch
 * yet.
 */
package com.renlevia.dubbingshow.entity;

public class ListInfo {
    public int page;
    public boolean canLoadMore;
    public boolean hasSuccessGetData;

    public ListInfo() {
        page = 1;
        canLoadMore = true;
        hasSuccessGetData = false;
    }
}
