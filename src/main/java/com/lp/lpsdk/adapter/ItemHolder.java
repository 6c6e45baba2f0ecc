/*
 * Base for one row holder. It keeps the context, parent, owning adapter and config given at
 * construction, builds its row view once in initView, and refreshes the row for each new position
 * through bind. initView must run before getItemView returns anything, because itemView stays null
 * until createView returns.
 */
package com.lp.lpsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 描述：holder 基类
 */
public abstract class ItemHolder<T> {
    public Context context;
    public ViewGroup parent;
    public BaseItemAdapter<T> adapter;
    /**
     * Rewritten on every bind, so code that reads it later sees the row's latest position after
     * recycling.
     */
    public int position;

    public View itemView;
    private BaseItemAdapter.ItemConfig config;

    /**
     * The item argument is accepted but not stored. Rows get their data only through bind.
     */
    public ItemHolder(Context context, ViewGroup parent, BaseItemAdapter<T> adapter, int position, T item,BaseItemAdapter.ItemConfig config) {
        this.context = context;
        this.parent = parent;
        this.adapter = adapter;
        this.position = position;
        this.config = config;

    }

    public void bind(T item, int position) {
        this.position = position;
        // Passes the config captured at construction, not the adapter's itemConfig at bind time.
        bindData(item, position,config);
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * 根据父控件和上下文创建View对象
     */
    public abstract View createView(Context context, ViewGroup parent);


    /**
     * 初始化 View
     * 设置 RootView View Tag
     */
    public void initView(){
        itemView = createView(context, parent);
        // The tag is how BaseItemAdapter.getView gets this holder back when the view is recycled.
        itemView.setTag(this);
    }

    /**
     * Holder与数据绑定
     */
    protected abstract void bindData(T item, int position,BaseItemAdapter.ItemConfig config);
}
