/*
 * Builds and binds one row of a saved-account list. createView inflates the row layout by resource
 * name, keeps the name and type-icon views, and sets two click handlers; bindData fills in the
 * name and picks an icon from the account type. A row click passes the account at the holder's
 * current position to the LPUserSelectorPop select listener. The delete icon asks for confirmation
 * first, then removes that account from AccountStore by name and reports it as a selection change.
 * Both handlers index adapter.items with position, which bind refreshes on each reuse.
 */
package com.lp.lpsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lp.lpsdk.bean.LPUserInfo;
import com.lp.lpsdk.db.AccountStore;
import com.lp.lpsdk.util.ResourceUtils;
import com.lp.lpsdk.view.ConfirmDialog;
import com.lp.lpsdk.view.LPUserSelectorPop;

public class UserItemHolder extends ItemHolder {

    /**
     * nameView and typeIcon are set in createView and used in bindData, so bindData needs initView
     * to have run first.
     */
    private TextView nameView;
    private ImageView typeIcon;
    public LPUserSelectorPop selectorPop;
    /**
     * Holds the same Context as the inherited field. The delete dialog casts it to Activity.
     */
    private Context activityContext;


    public UserItemHolder(final Context context, ViewGroup parent, BaseItemAdapter adapter, int position, Object item, LPUserSelectorPop selectorPop, BaseItemAdapter.ItemConfig config) {
        super(context, parent, adapter, position, item,config);
        this.selectorPop = selectorPop;
        this.activityContext = context;
    }

    @Override
    protected void bindData(Object item, int position,BaseItemAdapter.ItemConfig config) {

        // A null item returns early, so a recycled row keeps the name and icon it showed before.
        if (item == null){
            return;
        }
        nameView.setText( ((LPUserInfo)item).getName());

        // 按账号类型显示对应图标
        typeIcon.setBackground(null);
        if (null != ((LPUserInfo)item).getType()){
            if ("PT".equals(((LPUserInfo)item).getType())){
                // Each branch looks up a drawable by name in the app's package at runtime. For
                // example, type "FB" picks lp_login_activity_facebook_icon. A type outside PT, SW,
                // FB and G, or a null type, leaves the background cleared by the line above.
                Drawable drawable= ContextCompat.getDrawable(context, context.getResources().getIdentifier("lp_login_activity_account_icon", "drawable", context.getPackageName()));
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                typeIcon.setBackground(drawable);
            }else if ("SW".equals(((LPUserInfo)item).getType())){
                Drawable drawable= ContextCompat.getDrawable(context, context.getResources().getIdentifier("lp_login_activity_sw_icon", "drawable", context.getPackageName()));
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                typeIcon.setBackground(drawable);
            }else if ("FB".equals(((LPUserInfo)item).getType())){
                Drawable drawable= ContextCompat.getDrawable(context, context.getResources().getIdentifier("lp_login_activity_facebook_icon", "drawable", context.getPackageName()));
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                typeIcon.setBackground(drawable);
            }else if ("G".equals(((LPUserInfo)item).getType())){
                Drawable drawable= ContextCompat.getDrawable(context, context.getResources().getIdentifier("lp_login_activity_google_icon", "drawable", context.getPackageName()));
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                typeIcon.setBackground(drawable);
            }
        }
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        // Inflated with a null root, so the layout params on the layout's root element are not
        // applied against the parent.
        View itemLayoutView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context,"lp_login_switch_activity_pop_item"),null);

        nameView = (TextView) ResourceUtils.findViewByName(context,itemLayoutView, "lp_login_switch_activity_pop_tex");
        // The delete icon is kept only as a local, since its click listener is its only use.
        ImageView del = (ImageView) ResourceUtils.findViewByName(context,itemLayoutView, "lp_login_switch_activity_pop_del");
        typeIcon = (ImageView) ResourceUtils.findViewByName(context,itemLayoutView, "lp_login_switch_activity_pop_type");

        itemLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is read when the click happens, not when the listener is made, so it
                // follows the latest bind.
                LPUserInfo uInfo = (LPUserInfo) adapter.items.get(position);
                LPUserSelectorPop.getSelectListener().onUserConfirmed(uInfo);

            }
        });

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // activityContext is cast to Activity for the dialog, so this holder must be built with
                // an Activity context.
                new ConfirmDialog((Activity) activityContext).setMessage(ResourceUtils.getStringResource(activityContext, "lp_login_switch_activity_del_msg"))
                        .setDefaultButtons( new ConfirmDialog.ButtonListener() {
                            @Override
                            public void onPositive() {

                                // The account is looked up again at confirm time, using the
                                // position the holder has at that moment.
                                LPUserInfo uInfo = (LPUserInfo) adapter.items.get(position);
                                AccountStore.getInstance().deleteUser(uInfo.getName());
                                // The deleted account goes to the static selectListener field
                                // directly, while a row click uses getSelectListener().
                                LPUserSelectorPop.selectListener.onSelectionChanged(uInfo);

                            }
                            @Override
                            public void onNegative() {
                            }
                        })
                        .show();

            }
        });
        return itemLayoutView;
    }
}
