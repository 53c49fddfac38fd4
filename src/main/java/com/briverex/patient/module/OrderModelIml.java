/*
 * Wraps the order and shopping-cart endpoints as RxJava Observables, one method per endpoint. Each
 * method copies its arguments into HttpParams, captures the expected response type with a Gson
 * TypeToken, and passes POST, the endpoint path and both of these to ApiWrapper.request. The three
 * purchase methods expect OrderResultBean, and orderQuery takes an order id to fetch a
 * PayResultBean. Apart from the constant paths, the static singleton reference is the only field.
 */
package com.briverex.patient.module;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.briverex.patient.api.ApiWrapper;
import com.briverex.patient.bean.OrderBean;
import com.briverex.patient.bean.OrderResultBean;
import com.briverex.patient.bean.PayResultBean;
import com.briverex.patient.bean.ShopCarBean;

import io.reactivex.Observable;

import java.lang.reflect.Type;

/**
 * 预约产品的model
 */
public class OrderModelIml {

    /**
     * Every path below is built on this prefix, so URL_MAIN becomes
     * "order/getShoppingCartList.do". The paths carry no host or leading slash.
     */
    private final String MODULE_NAME = "order/";
    //获取购物车列表
    private final String URL_MAIN = MODULE_NAME + "getShoppingCartList.do";
    //我的订单
    private final String URL_ORDER = MODULE_NAME + "getOrderList.do";
    //取消订单
    private final String URL_CANCEL_ORDER = MODULE_NAME + "cancelOrder.do";
    //退单
    private final String URL_REFUND_ORDER = MODULE_NAME + "refundOrder.do";
    //添加购物车
    private final String URL_ADD_SHOPCAR = MODULE_NAME + "addShoppingCart.do";
    //删除购物车产品
    private final String URL_DEL_SHOPCAR = MODULE_NAME + "deleteShoppingCart.do";
    //购买
    private final String URL_CREATE_ORDER = MODULE_NAME + "createOrder.do";
    //购物车购买
    private final String URL_CREATE_ORDER_BY_CART = MODULE_NAME + "createOrderByShoppingCart.do";
    //再次支付
    private final String URL_REPAY = MODULE_NAME + "replayPay.do";
    //支付结果查询
    private final String URL_ORDERQUERY = MODULE_NAME + "orderQuery.do";

    /**
     * Filled lazily by getInstance. It is volatile so that, under the Java memory model, a thread
     * that reads it as non-null also sees a fully constructed object.
     */
    private static volatile OrderModelIml mInstance;

    public OrderModelIml (){

    }

    /**
     * Double-checked locking: the unsynchronized outer check skips the lock once the instance
     * exists.
     */
    public static OrderModelIml getInstance() {
        //单例 双重检测
        if (mInstance == null) {
            synchronized (OrderModelIml.class) {
                // This second check runs under the class lock, so two threads that both saw null
                // at the outer check cannot each create an instance.
                if (mInstance == null) {
                    mInstance = new OrderModelIml();
                }
            }
        }

        return mInstance;
    }

    //获取购物车列表
    public Observable<ShopCarBean> getList() {
        // The anonymous TypeToken subclass keeps the generic type at runtime for
        // ApiWrapper.request. This call uses the overload that takes no HttpParams, so the cart
        // list request carries no fields.
        Type type = new TypeToken<ShopCarBean>() {
        }.getType();
        return ApiWrapper.<ShopCarBean>request(HttpMethod.POST, URL_MAIN, type);
    }

    //获取订单列表
    public Observable<OrderBean> getOrderList(String state, String page) {
        // State and page are passed on as the given strings, with no defaulting or validation
        // here.
        HttpParams params = new HttpParams();
        params.put("state",state); //状态
        params.put("page",page);  //页码
        Type type = new TypeToken<OrderBean>() {
        }.getType();
        return ApiWrapper.<OrderBean>request(HttpMethod.POST, URL_ORDER, type, params);
    }

    //取消订单
    public Observable cancelOrder(String orderId, String cancelReason) {
        HttpParams params = new HttpParams();
        params.put("order_id",orderId);
        params.put("cancel_reason",cancelReason);
        // Void marks that no payload is expected. The method returns a raw Observable, so callers
        // receive no typed result.
        Type type = new TypeToken<Void>() {
        }.getType();
        return ApiWrapper.<Void>request(HttpMethod.POST, URL_CANCEL_ORDER, type, params);
    }

    //退单
    public Observable refundOrder(String orderId, String refundReason, String type) {
        HttpParams params = new HttpParams();
        params.put("order_id",orderId);  //订单号
        params.put("type",type);   //退单类型
        params.put("refund_reason",refundReason);   //退单原因
        // Named typeVoid because the String parameter already uses the name type. That string is
        // sent as a request field, while this Type describes the response.
        Type typeVoid = new TypeToken<Void>() {
        }.getType();
        return ApiWrapper.<Void>request(HttpMethod.POST, URL_REFUND_ORDER, typeVoid, params);
    }

    /******
     * 加入购物车
     * @param hosp_id：医院编号
     * @param team_id：团队编号
     * @param service_person_id：服务人员编号
     * @param product_id：产品编号
     * @param product_number：数量
     */
    public Observable addShopCar(String hosp_id, String team_id, String service_person_id, String product_id, String product_number) {
        HttpParams params = new HttpParams();
        params.put("hosp_id",hosp_id);
        params.put("team_id",team_id);
        params.put("service_person_id",service_person_id);
        params.put("product_id",product_id);
        params.put("product_number",product_number);
        // Type is fixed at "1" here and in buy, so cart additions and direct purchases send the
        // same code, and the caller cannot change it.
        params.put("type","1");
        Type type = new TypeToken<Void>() {
        }.getType();
        return ApiWrapper.<Void>request(HttpMethod.POST, URL_ADD_SHOPCAR, type, params);
    }

    /******
     * 删除购物车产品
     * @param shopping_id：购物车编号
     */
    public Observable delShopCar(String shopping_id) {
        HttpParams params = new HttpParams();
        params.put("shopping_id",shopping_id);
        Type type = new TypeToken<Void>() {
        }.getType();
        return ApiWrapper.<Void>request(HttpMethod.POST, URL_DEL_SHOPCAR, type, params);
    }

    /*******
     * 购买
     * @param hosp_id: 医院编号
     * @param team_id: 团队编号
     * @param product_id: 产品编号
     * @param product_number: 数量
     * @param service_person_id: 服务人员编号
     * @param pay_money: 支付的金额
     * @param signature_img: 签名url
     */
    public Observable<OrderResultBean> buy(String hosp_id, String team_id, String service_person_id, String product_id, String product_number, String pay_money, String signature_img) {
        HttpParams params = new HttpParams();
        params.put("hosp_id",hosp_id);
        params.put("team_id",team_id);
        params.put("product_id",product_id);
        params.put("product_number",product_number);
        params.put("service_person_id",service_person_id);
        params.put("type","1");
        // Pay_type is "3" in buy, buyByCart and buyByOrder alike. Pay_money is sent as the
        // caller's string, so formatting the amount is the caller's job.
        params.put("pay_type","3"); //支付方式
        params.put("pay_money",pay_money);      //支付的金额
        params.put("signature_img",signature_img);   //签名
        Type type = new TypeToken<OrderResultBean>() {
        }.getType();
        return ApiWrapper.<OrderResultBean>request(HttpMethod.POST, URL_CREATE_ORDER, type, params);
    }

    /*********
     * 购物车购买
     * @param shopping_id: 购物车编号
     * @param signature_img: 签名的url
     * @param pay_money: 支付金额
     */
    public Observable<OrderResultBean> buyByCart(String shopping_id, String signature_img, String pay_money) {
        HttpParams params = new HttpParams();
        // Only the cart id identifies the goods here: unlike buy, this request sends no hospital,
        // team, product or quantity.
        params.put("shopping_id",shopping_id);
        params.put("signature_img",signature_img);   //签名
        params.put("pay_type","3"); //支付方式
        params.put("pay_money",pay_money);      //支付的金额
        Type type = new TypeToken<OrderResultBean>() {
        }.getType();
        return ApiWrapper.<OrderResultBean>request(HttpMethod.POST, URL_CREATE_ORDER_BY_CART, type, params);
    }

    /*******
     * 再次支付
     * @param order_id
     * @param pay_money
     * @return
     */
    public Observable<OrderResultBean> buyByOrder(String order_id, String pay_money) {
        // An existing order id takes the place of goods fields. The fixed pay_type and the
        // caller's amount are sent, and the same OrderResultBean as a first purchase is expected
        // back.
        HttpParams params = new HttpParams();
        params.put("order_id",order_id);
        params.put("pay_type","3"); //支付方式
        params.put("pay_money",pay_money);      //支付的金额
        Type type = new TypeToken<OrderResultBean>() {
        }.getType();
        return ApiWrapper.<OrderResultBean>request(HttpMethod.POST, URL_REPAY, type, params);
    }

    /*******
     * 支付结果查询
     * @param order_id
     */
    public Observable<PayResultBean> orderQuery(String order_id) {
        // Sends only order_id, the same key that cancelOrder, refundOrder and buyByOrder use.
        HttpParams params = new HttpParams();
        params.put("order_id",order_id);
        Type type = new TypeToken<PayResultBean>() {
        }.getType();
        return ApiWrapper.<PayResultBean>request(HttpMethod.POST, URL_ORDERQUERY, type, params);
    }

}
