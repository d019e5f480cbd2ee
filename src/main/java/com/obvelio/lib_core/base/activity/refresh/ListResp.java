/*
 * Holds one page of list results: the total count, page size, page number and that page's items,
 * all fixed at construction.
 */
package com.obvelio.lib_core.base.activity.refresh;

import java.util.List;

public class ListResp<T> {
    /** 总数 */
    int total;
    /** 每页数量 */
    int size;
    /** 页码*/
    int page;
    List<T> data;

    public ListResp(int total, int size, int page, List<T> data){
        this.total = total;
        this.size = size;
        this.page = page;
        this.data = data;
    }

}
