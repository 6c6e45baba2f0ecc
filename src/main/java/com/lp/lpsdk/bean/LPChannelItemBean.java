/*
 * Carries one payment-channel response and moves it between components as a Parcelable. It holds a
 * message, a code, game and server names, an int flag, a list of pay types and a list of cash-flow
 * items. Because a Parcel is read by position, writeToParcel and the Parcel constructor must touch
 * the fields in the same order with matching types. The two nested lists go through writeList and
 * readList. CashFlowItemArrayEntity is Parcelable with its own fixed field order, while
 * PayTypeArrayEntity is Serializable.
 */
package com.lp.lpsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LPChannelItemBean implements Parcelable {

    private String msg;
    private int isShowPayTypeCode;
    private String code;
    private String gameName;
    private String serverName;
    private List<PayTypeArrayEntity> payTypeArray;
    private List<CashFlowItemArrayEntity> cashFlowItemArray;

    public LPChannelItemBean() {

    }

    public List<CashFlowItemArrayEntity> getCashFlowItemArray() {
        return cashFlowItemArray;
    }

    public String getCode() {
        return code;
    }

    public String getGameName() {
        return gameName;
    }

    public int getIsShowPayTypeCode() {
        return isShowPayTypeCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<PayTypeArrayEntity> getPayTypeArray() {
        return payTypeArray;
    }

    public String getServerName() {
        return serverName;
    }

    public void setCashFlowItemArray(List<CashFlowItemArrayEntity> cashFlowItemArray) {
        this.cashFlowItemArray = cashFlowItemArray;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setIsShowPayTypeCode(int isShowPayTypeCode) {
        this.isShowPayTypeCode = isShowPayTypeCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPayTypeArray(List<PayTypeArrayEntity> payTypeArray) {
        this.payTypeArray = payTypeArray;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public int describeContents() {
        // 0 because the bean holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in this order: msg, payTypeArray, isShowPayTypeCode, code, gameName, serverName,
        // cashFlowItemArray. The constructor reads in the same order, so a new field must go at
        // the same place in both.
        dest.writeString(this.msg);
        dest.writeList(this.payTypeArray);
        dest.writeInt(this.isShowPayTypeCode);
        dest.writeString(this.code);
        dest.writeString(this.gameName);
        dest.writeString(this.serverName);
        dest.writeList(this.cashFlowItemArray);
    }

    protected LPChannelItemBean(Parcel in) {
        this.msg = in.readString();
        // A fresh ArrayList is always made before readList. A null list written by writeToParcel
        // comes back as an empty list, not null.
        this.payTypeArray = new ArrayList<PayTypeArrayEntity>();
        // The entity's class loader lets readList rebuild the stored item objects.
        in.readList(this.payTypeArray, PayTypeArrayEntity.class.getClassLoader());
        this.isShowPayTypeCode = in.readInt();
        this.code = in.readString();
        this.gameName = in.readString();
        this.serverName = in.readString();
        this.cashFlowItemArray = new ArrayList<CashFlowItemArrayEntity>();
        in.readList(this.cashFlowItemArray, CashFlowItemArrayEntity.class.getClassLoader());
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds the bean from a Parcel, so it
     * must stay public static with this name.
     */
    public static final Creator<LPChannelItemBean> CREATOR = new Creator<LPChannelItemBean>() {
        @Override
        public LPChannelItemBean createFromParcel(Parcel source) {
            return new LPChannelItemBean(source);
        }

        @Override
        public LPChannelItemBean[] newArray(int size) {
            return new LPChannelItemBean[size];
        }
    };

    /**
     * One cash-flow entry: an item code, a payment type, a currency, a coin name, a description
     * and two ints, amount and lpoint, sent inside the outer bean's list.
     */
    public static class CashFlowItemArrayEntity implements Parcelable {

        private String ItemCode;
        private int amount;
        private String PaymentType;
        private String currency;
        private String coinname;
        private int lpoint;
        private String desc;

        public CashFlowItemArrayEntity() {

        }

        public int getAmount() {
            return amount;
        }

        public String getCoinname() {
            return coinname;
        }

        public String getCurrency() {
            return currency;
        }

        public String getDesc() {
            return desc;
        }

        public String getItemCode() {
            return ItemCode;
        }

        public int getLpoint() {
            return lpoint;
        }

        public String getPaymentType() {
            return PaymentType;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setCoinname(String coinname) {
            this.coinname = coinname;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setItemCode(String ItemCode) {
            this.ItemCode = ItemCode;
        }

        public void setLpoint(int lpoint) {
            this.lpoint = lpoint;
        }

        public void setPaymentType(String PaymentType) {
            this.PaymentType = PaymentType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order: ItemCode, amount, PaymentType, currency, coinname, lpoint, desc. The Parcel
            // constructor below reads the same sequence, and a change to one needs the same change
            // to the other.
            dest.writeString(this.ItemCode);
            dest.writeInt(this.amount);
            dest.writeString(this.PaymentType);
            dest.writeString(this.currency);
            dest.writeString(this.coinname);
            dest.writeInt(this.lpoint);
            dest.writeString(this.desc);
        }

        /**
         * Reached only through CREATOR, which passes the Parcel positioned at this entry's first
         * field.
         */
        protected CashFlowItemArrayEntity(Parcel in) {
            this.ItemCode = in.readString();
            this.amount = in.readInt();
            this.PaymentType = in.readString();
            this.currency = in.readString();
            this.coinname = in.readString();
            this.lpoint = in.readInt();
            this.desc = in.readString();
        }

        /**
         * writeList writes each entry with its class name, and readList then uses this CREATOR to
         * rebuild it.
         */
        public static final Creator<CashFlowItemArrayEntity> CREATOR = new Creator<CashFlowItemArrayEntity>() {
            @Override
            public CashFlowItemArrayEntity createFromParcel(Parcel source) {
                return new CashFlowItemArrayEntity(source);
            }

            @Override
            public CashFlowItemArrayEntity[] newArray(int size) {
                return new CashFlowItemArrayEntity[size];
            }
        };
    }

    /**
     * Serializable, so the bean's writeList and readList can carry a list of these.
     */
    public static class PayTypeArrayEntity implements Serializable {

        private String payTypeName;
        private String PaymentType;

        public String getPayTypeName() {
            return payTypeName;
        }

        public String getPaymentType() {
            return PaymentType;
        }

        public void setPayTypeName(String payTypeName) {
            this.payTypeName = payTypeName;
        }

        public void setPaymentType(String PaymentType) {
            this.PaymentType = PaymentType;
        }
    }
}
