/*
 * Drives an Android list adapter over one list of items of a single type, and leaves building each
 * row to a subclass-made ItemHolder. getView makes a holder only when no recycled row is offered.
 * It then calls initView so the holder builds its view and puts itself in the view's tag. For a
 * recycled row it takes the holder back from the tag instead. Either way, bind pushes in the
 * current item and position.
 */
package com.lp.lpsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 描述：单类型Item Adapter
 */
public abstract class BaseItemAdapter<T> extends BaseAdapter {
    /**
     * Public, because UserItemHolder's click handlers read it by the holder's current position. It
     * must still be the list the rows were bound from when a row is clicked.
     */
    public List<T> items;
    private Context context;

    /**
     * 构造VH
     */
    public abstract ItemHolder<T> createHolder(Context context, ViewGroup parent, T item, int position, ItemConfig config);

    /**
     * Item 配置项数据
     */
    public ItemConfig itemConfig;

    /**
     * A marker with no members, passed unchanged to createHolder and from the holder into
     * bindData.
     */
    public interface ItemConfig<T>{

    }

    public BaseItemAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * A null list is allowed and shows zero rows through getCount. notifyDataSetChanged makes the
     * list call getView again for the new contents.
     */
    public void setItems(List<T> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // Has no null or range guard, so it relies on getView being asked only for positions below
        // getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        T item = getItem(position);
        ItemHolder holder;
        // The recycled branch relies on initView having stored this holder as the view's tag. A
        // convertView that was not built by one of these holders would fail the cast or give a
        // null holder.
        if (null == convertView) {
            /*
            * Model类型Holder
            * */
            holder = createHolder(context, parent, item, position, itemConfig);
            holder.initView();
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        holder.bind(item, position);
        return holder.getItemView();
    }
}
