/*
 * Runs an Alipay payment on a worker thread and reports the result through a Handler. payV2 stores
 * the calling activity and order id in static fields, then the worker runs PayTask and posts the
 * result map. handleMessage shows a toast and, on success, opens SuccessfulActivity with that
 * order id. Because the activity and order id are static, a second call made before the first
 * result arrives overwrites them, and the first result is then reported against the second caller.
 */
package cn.privera.circle.ui.main.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class Alipay {
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private static Activity activity;
    private static String orderId;
    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(activity,SuccessfulActivity.class);
                        intent.putExtra("orderId",orderId);
                        activity.startActivity(intent);
                    } else {
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(activity,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(activity,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    public static void payV2(Activity context, String orderInfo, String orderid){
        orderId = orderid;
        activity = context;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // This call blocks until the user finishes or leaves the payment flow, which is
                // why it runs off the calling thread.
                Map<String, String> result = alipay.payV2(orderInfo,true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result map back to mHandler's thread, where the toasts and
                // startActivity can run.
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中发起支付，结果交给 mHandler 处理
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
