/*
 * Base for BaseQuickAdapter lists using BaseViewHolder; the list passed to the constructor is also
 * kept in mDataList for subclasses.
 */
package com.obvelio.lib_core.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    protected List<T> mDataList;

    public BaseAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
        mDataList = data;
    }

}
