// Stand-in for BannerViewPager (zhpan): makes a banner page (layout and view holder) and binds an item to it.
package com.zhpan.bannerview;

import android.view.View;

public abstract class BaseBannerAdapter<T, VH extends BaseViewHolder<T>> {
    public abstract VH createViewHolder(View itemView, int viewType);

    public abstract void onBind(VH holder, T data, int position, int pageSize);

    public abstract int getLayoutId(int viewType);
}
