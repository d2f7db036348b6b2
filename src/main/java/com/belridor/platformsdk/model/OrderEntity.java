package com.belridor.platformsdk.model;

/**
 * The server's reply to an order: {"code":1000,"data":{"orderId":"..."}}.
 */
public class OrderEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
