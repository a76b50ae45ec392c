/*
 * Bridges the plugin pay interface to ProxyPluginSDK and wraps two partner server calls: one
 * requests an order id from the payment parameters and one notifies the server of a payment,
 * reporting outcomes through the JyslSDK result callback.
 */
package com.prilelor.xianxian.plugin;

import android.content.Context;

import com.obnetia.framework.PrileLorConfig;
import com.obnetia.framework.bean.DcPayParam;
import com.obnetia.framework.httpcontroller.PartnerController;
import com.obnetia.framework.plugin.IPayPlugin;
import com.obnetia.framework.util.StringUtil;
import com.obnetia.openapi.JyslSDK;
import com.prilelor.xianxian.ProxyPluginSDK;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class ProxyPayPlugin implements IPayPlugin {

    @Override
    public void pay(DcPayParam dcPayParam) {
        // Delegates the whole payment to ProxyPluginSDK.localpay without touching the parameters
        // here.
        ProxyPluginSDK.getInstance().localpay(dcPayParam);
    }

    public static void payOrderId(Context context, final String uid, final DcPayParam dcPayParam, final PartnerController.SuccessCallback callback) {
        // A TreeMap keeps keys in sorted order, so the map iterates as extension, money,
        // productId, productName, roleID, roleName, userID regardless of insertion order.
        SortedMap<String, String> param = new TreeMap<>();
        param.put("userID", uid);//USer id
        param.put("productId", dcPayParam.getProductId());// 商品id
        param.put("productName", dcPayParam.getProductName());// 商品名称
        param.put("money", dcPayParam.getPrice() + "");
        param.put("roleID", dcPayParam.getRoleId());// 角色id
        param.put("roleName", dcPayParam.getRoleName());// 角色名称
        param.put("extension", dcPayParam.getExtension());// 透传参数
        PartnerController.SdkParentOrderId(param, dcPayParam, new PartnerController.SuccessCallback() {
            @Override
            public void onSuccess(final JSONObject jsObj) {
                if (callback != null) {
                    callback.onSuccess(jsObj);
                }
            }

            @Override
            public void onFaile(final String msg) {
                // On failure the SDK result callback gets code 11 before the caller's callback
                // sees the message; on success only the caller's callback runs.
                JyslSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'获取订单号失败'}"));
                if (callback != null) {
                    callback.onFaile(msg);
                }
            }
        });

    }

    public static void notiServer(final DcPayParam dcPayParam, final String account, String orderId, String uid, String amount, String payWay) {
        SortedMap<String, String> param = new TreeMap<>();
        // The request map holds only user_id, taken from PrileLorConfig.sNewUid; orderId goes to
        // SdkParentPay separately.
        param.put("user_id", PrileLorConfig.sNewUid);
        PartnerController.SdkParentPay(param, orderId, new PartnerController.SuccessCallback() {
            @Override
            public void onSuccess(final JSONObject jsObj) {
                //支付成功的回调
                try {
                    JSONObject js = new JSONObject();
                    js.put("uid", PrileLorConfig.sNewUid);
                    js.put("user_id", PrileLorConfig.sNewUid);
                    js.put("account", account);
                    js.put("cpOrderNo", dcPayParam.getCpBill());
                    js.put("orderNo", dcPayParam.getOrderID());
                    js.put("amount", String.valueOf(dcPayParam.getPrice()));
                    js.put("extension", dcPayParam.getExtension());
                    // Success reports code 9 with a payload built from dcPayParam and the account;
                    // if building the JSON throws, the error is printed and no result is sent.
                    JyslSDK.getInstance().getResultCallback().onResult(9,js);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFaile(final String msg) {

            }
        });
    }
}
