/*
 * Order screen that chains three OrderPresenter requests, each started from the previous success
 * in onRequestSuccess. First 889 decides whether the exchange is open. Then 888 stores the item's
 * price in LPPayInfo, and 887 creates the order, after which LPGooglePlayActivity takes over. The
 * game's param goes into the shared LPPayInfo before the first request.
 */
package com.lp.lpsdk.activity.pay;

import android.content.Intent;
import android.os.Bundle;

import com.lp.lpsdk.activity.base.LPBaseActivity;
import com.lp.lpsdk.app.LPSDK;
import com.lp.lpsdk.bean.LPData;
import com.lp.lpsdk.bean.LPPayInfo;
import com.lp.lpsdk.pay.google.OrderPresenter;

/**
 * The SDK's order screen (no layout of its own): checks the exchange switch (889), gets the item's
 * price (888), creates the order (887) and then hands over to LPGooglePlayActivity.
 */
public class LPPayActivity extends LPBaseActivity {
    private OrderPresenter orderPresenter;
    private String itemCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null if the caller passes no item code; it is handed unchanged to the 888 query.
        itemCode = getIntent().getStringExtra("itemCode");
        LPPayInfo.getInstance().setParam(getIntent().getStringExtra("param"));
        orderPresenter = new OrderPresenter(this);
        orderPresenter.queryExchangeOpen();
    }

    @Override
    public void onRequestSuccess(int action, LPData response) {
        switch (action) {
            case 889:
                // Only a Boolean true counts as open; a missing key or the string "true" takes the
                // closed path.
                if (Boolean.TRUE.equals(response.getData().get("isOpen"))) {
                    orderPresenter.queryItemPrice(itemCode);
                } else {
                    // Marks the order fetch as ended before showMessage shows the 889 message and
                    // closes the screen.
                    LPSDK.sLP_GETORDER_STATU = LPSDK.sLP_GETORDER_END;
                    showMessage(action, response);
                }
                break;
            case 888:
                // OrderPresenter has put the answer's item code and price into LPPayInfo.
                LPPayInfo payInfo = LPPayInfo.getInstance();
                orderPresenter.createOrder(payInfo.getItemCode(), payInfo.getAmount(), payInfo.getCurrency());
                break;
            case 887:
                // The order id is in LPPayInfo now; the Google Play screen pays it.
                startActivity(new Intent(this, LPGooglePlayActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * A closed exchange or a failed request ends the payment here.
     */
    @Override
    public void showMessage(int action, LPData response) {
        super.showMessage(action, response);
        finish();
    }
}
