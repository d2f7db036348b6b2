/*
 * Persists OrderInfo objects through SpUtil under caller-supplied string keys, using the Context
 * given at construction. Order ids and order numbers share one key space, so equal values
 * overwrite each other; delOrder removes an entry under either kind of key.
 */
package com.belridor.platformsdk.billing;

import android.content.Context;

import com.belridor.platformsdk.utils.SpUtil;

public class OrderStorage {

    private final Context context;

    public OrderStorage(Context context){

        this.context=context;
    }

    public void saveOrder(String orderId,OrderInfo order){
        SpUtil.saveObj(context,orderId,order);
    }
    public OrderInfo getOrder(String orderId){
        // The cast throws ClassCastException if the key holds an object of another type.
        return (OrderInfo) SpUtil.getObj(context,orderId);
    }
    public  void saveOrderWithOrderNo(String orderNo,OrderInfo order){
        SpUtil.saveObj(context,orderNo,order);
    }
    public OrderInfo getOrderWithOrderNo(String orderNo){
        return (OrderInfo) SpUtil.getObj(context,orderNo);
    }
    public void delOrder(String orderId){
        SpUtil.remove(context,orderId);
    }
}
