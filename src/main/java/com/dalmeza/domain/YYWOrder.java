package com.dalmeza.domain;

/**
 * An order the game asks the account platform to bill. money is a whole amount as the page sends it.
 */
public class YYWOrder {
    public String orderId;
    public String goods;
    public long money;
    public String ext;
    public String goods_id;

    public YYWOrder(String orderId, String goods, long money, String ext) {
        this.orderId = orderId;
        this.goods = goods;
        this.money = money;
        this.ext = ext;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
