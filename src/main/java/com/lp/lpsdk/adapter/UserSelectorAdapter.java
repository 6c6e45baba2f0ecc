/*
 * Makes UserItemHolder rows for a list of accounts, and passes each holder the LPUserSelectorPop
 * it was built with.
 */
package com.lp.lpsdk.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.lp.lpsdk.view.LPUserSelectorPop;

import java.util.List;

public class UserSelectorAdapter extends BaseItemAdapter {
    public LPUserSelectorPop selectorPop;
    public UserSelectorAdapter(Context context, List list, LPUserSelectorPop selectorPop) {
        super(context, list);
        this.selectorPop = selectorPop;
    }

    @Override
    public ItemHolder createHolder(Context context, ViewGroup parent, Object item, int position,ItemConfig config) {
        // Called only for fresh rows, so the position and item given here are those of the first
        // row the holder draws. Later rows reach it through bind.
        return new UserItemHolder(context,parent,this,position,item,selectorPop,config);
    }
}
