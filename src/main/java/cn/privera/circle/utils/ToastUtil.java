/*
 * Shows toast messages through two paths. The show methods create a fresh toast on the calling
 * thread each time, using the application instance. showToastByThread instead hands the work to
 * the main looper and reuses one static toast, so later messages replace the current one rather
 * than queue behind it.
 */
package cn.privera.circle.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

import cn.privera.circle.App;

public class ToastUtil {

    private ToastUtil() {
    }

    public static void show(CharSequence text){
        // Texts under ten characters get the short duration and longer ones the long duration; a
        // null text throws here.
        if (text.length()<10)
            Toast.makeText(App.getInstance(),text,Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(App.getInstance(),text,Toast.LENGTH_LONG).show();
    }

    public static void show(@StringRes int resId){
        show(App.getInstance().getString(resId));
    }

    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private static Toast mToast = null;
    private static Object synObject = new Object();

    public static void showToastByThread(Context context, String msg) {
        showToastByThread(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToastByThread(Context context, int msg) {
        showToastByThread(context, context.getText(msg), Toast.LENGTH_SHORT);
    }

    public static void showToastByThread(final Context context, final CharSequence msg,
                                         final int length) {
        // The helper thread only posts to the main-thread handler, so the toast is always created
        // and shown on the main looper, whatever thread calls this.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (synObject) {
                            if (mToast != null) {
                                mToast.setText(msg);
                                mToast.setDuration(length);
                            } else {
                                // The first caller's context is kept in the static toast and
                                // reused by every later call.
                                mToast = Toast.makeText(context, msg, length);
                            }
                            mToast.show();
                        }
                    }
                });
            }
        }).start();

    }
}
