/*
 * Splits a list into consecutive chunks of at most capacity elements, in order. A null source
 * gives an empty result.
 */
package com.renlevia.dubbingshow.util;

import java.util.ArrayList;
import java.util.List;

public class SubListUtil {


    /**
     * 截取数据源
     *
     * @param source   原始数据源,需要被截取的数据源
     * @param capacity 每次截取的容量
     * @return 返回符合截取条件的数据源
     */
    public static <T> List<List<T>> subList(List<T> source,
                                            int capacity) {
        List<List<T>> lists = new ArrayList<List<T>>();
        if (source == null) {
            return lists;
        }
        int size = source.size();
        // When the list fits in one chunk, the source itself is the only element, not a sub-list
        // view.
        if (size <= capacity) {
            lists.add(source);
        } else {
            // Full chunks come first and the remainder forms the last chunk. Size 10 with capacity
            // 3 gives [0,3), [3,6), [6,9) and [9,10). The chunks are subList views of the source.
            int splitInterval = size / capacity;
            int remainder = size % capacity;//余数
            int statr, end;
            for (int i = 0; i < splitInterval; i++) {
                statr = capacity * i;
                end = statr + capacity;
                lists.add(source.subList(statr, end));
            }
            if (remainder > 0) {
                lists.add(source.subList(size - remainder, size));
            }
        }
        return lists;
    }
}
