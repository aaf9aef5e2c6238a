package com.qihoo.gamecenter.sdk.support.goldstore.homepage;

/**
 * A gift of the gold store the user exchanges gold for.
 */
public class GiftExchangeInfo {
    final String id;
    final String name;
    final String type;

    private GiftExchangeInfo(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public static GiftExchangeInfo create(String id, String name, String type) {
        return new GiftExchangeInfo(id, name, type);
    }
}
