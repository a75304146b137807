/*
 * Binds each order in a list to a card row of a RecyclerView. The first goods entry supplies the
 * product name, price, type, size, seller avatar and image, and the order status decides which
 * action buttons are shown. Tapping the card opens the order details. The buttons either launch
 * the payment, review or logistics screens, or post confirm-receipt and cancel requests using the
 * token read from preferences during binding. Each server reply is wrapped as a one-element JSON
 * array before it is parsed into Recceipt. The reply code then decides whether the row is updated
 * in place, the request is repeated with a new token, or a token failure is reported.
 */
package cn.privera.circle.ui.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.LogisticsActivity;
import cn.privera.circle.ui.main.activity.OrderDetailsActivity;
import cn.privera.circle.ui.main.activity.OrderevaluationActivity;
import cn.privera.circle.ui.main.activity.TourismPayActivity;
import cn.privera.circle.ui.main.entity.Quanbu;
import cn.privera.circle.ui.main.entity.Recceipt;
import cn.privera.circle.utils.Dict;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.Num;
import cn.privera.circle.utils.ToastUtil;
import cn.privera.circle.utils.TokenFail;
import cn.privera.circle.utils.TokenObtain;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the caller's list object itself rather than a copy, so the caller changes its contents and
 * then notifies the adapter.
 */
public class QuanbuAdapter extends RecyclerView.Adapter<QuanbuAdapter.ViewHolder> {

    /**
     * Used for preferences, Glide, activity starts and toasts. The 555 retry path casts it to
     * Activity, so that path throws ClassCastException when the adapter was built with any other
     * Context.
     */
    private Context context;

    /**
     * The empty list here is replaced in the constructor and only matters if that assignment is
     * removed.
     */
    private List<Quanbu.DataBean.ResultBean.ListBean> list = new ArrayList<>();

    /**
     * Re-read from the "malltoken" preferences on every bind. Click handlers read this field at
     * click time, so they send whatever token the most recent bind of any row loaded.
     */
    private String malltoken;

    /**
     * A single field shared by all rows. Each delete click replaces it, and both popup buttons
     * dismiss whatever popup it holds at that moment.
     */
    private PopupWindow popupWindow;

    private TextView tv_define, tv_cancel;

    /**
     * Screen width and height in pixels, refreshed on each bind and used to size the delete popup
     * to the full screen.
     */
    private int mWidth;

    private int mHeight;

    public QuanbuAdapter(Context context, List<Quanbu.DataBean.ResultBean.ListBean> list) {
        this.context = context;
        this.list = list;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false applies the RecyclerView's layout
        // params without adding the view; RecyclerView adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quanbu, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;


    }

    /**
     * Every text, image, visibility and listener is set anew on each bind, because a recycled
     * holder still carries whatever the previous row left on it.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        //屏幕宽高
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); //获取屏幕分辨率
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);    //获取屏幕尺寸的高和宽
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;

        SharedPreferences sp = context.getSharedPreferences("malltoken", Context.MODE_PRIVATE);
        malltoken = sp.getString("malltoken", "");

        // Every product field shown comes from getGoodsList().get(0), so each order needs at least
        // one goods entry, and later entries are never displayed.
        holder.zpname.setText(list.get(position).getGoodsList().get(0).getProductName());

        // The sale price goes through Num.transPriceToStr and gets a yuan-sign prefix; the total
        // further down is printed as received.
        holder.zongjia.setText("¥ "+Num.transPriceToStr(list.get(position).getGoodsList().get(0).getSalePrice()));

        holder.zplx.setText(Dict.zplx(list.get(position).getGoodsList().get(0).getZpleibie()));

        // Size text stays empty unless height is non-null and non-empty. Width is appended without
        // a check, so height 50 and width 40 give "50 cm X 40cm".
        String ss="";

        if (!"".equals(list.get(position).getGoodsList().get(0).getHeight()) && list.get(position).getGoodsList().get(0).getHeight() != null ){

            ss+=list.get(position).getGoodsList().get(0).getHeight()+" cm X "+list.get(position).getGoodsList().get(0).getWidth()+"cm";

        }

        // When freight is present it appears in parentheses after the order total. A null or empty
        // freight prints freight 0 instead, e.g. total 120 gives "合计: ¥ 120(含运费 ¥ 0)".
        if (!"".equals(list.get(position).getGoodsList().get(0).getFreight()) && list.get(position).getGoodsList().get(0).getFreight() != null ){

            holder.heji.setText("合计: ¥ "+list.get(position).getOrderTotal()+"(含运费 ¥"+list.get(position).getGoodsList().get(0).getFreight()+")");

        }else {
            holder.heji.setText("合计: ¥ "+list.get(position).getOrderTotal()+"(含运费 ¥ 0)");
        }


        holder.zccanshu.setText(ss);

        holder.zzname.setText(list.get(position).getGoodsList().get(0).getUserName());

        // CircleCrop makes the seller avatar round; the product image on the next line loads
        // without any transform.
        Glide.with(context)
                .load(list.get(position).getGoodsList().get(0).getUserHeadImg())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(holder.zztouxiang);
        Glide.with(context).load(list.get(position).getGoodsList().get(0).getProductImg()).into(holder.zuopintupian);

        holder.dingdanzhuangtai.setText(Dict.ddzt(list.get(position).getOrderStatus()));

        // The status code picks the buttons: 0 shows pay and delete, 3 shows logistics and confirm
        // receipt, 4 shows review only, and 1, 2 and 5 hide the whole button bar. Any other code
        // leaves whatever visibility the recycled holder had.
        if ("0".equals(list.get(position).getOrderStatus())) {

            holder.lijifukuan.setVisibility(View.VISIBLE);
            holder.shanchudingdan.setVisibility(View.VISIBLE);
            holder.chakanwuliu.setVisibility(View.GONE);
            holder.querenshouhuo.setVisibility(View.GONE);
            holder.lijipingjia.setVisibility(View.GONE);
            holder.rl_anniu.setVisibility(View.VISIBLE);

        } else if ("1".equals(list.get(position).getOrderStatus())) {

            holder.rl_anniu.setVisibility(View.GONE);

        } else if ("2".equals(list.get(position).getOrderStatus())) {

            holder.rl_anniu.setVisibility(View.GONE);

        } else if ("3".equals(list.get(position).getOrderStatus())) {

            holder.chakanwuliu.setVisibility(View.VISIBLE);
            holder.querenshouhuo.setVisibility(View.VISIBLE);
            holder.lijifukuan.setVisibility(View.GONE);
            holder.shanchudingdan.setVisibility(View.GONE);
            holder.lijipingjia.setVisibility(View.GONE);
            holder.rl_anniu.setVisibility(View.VISIBLE);

        } else if ("4".equals(list.get(position).getOrderStatus())) {

            holder.lijipingjia.setVisibility(View.VISIBLE);
            holder.rl_anniu.setVisibility(View.VISIBLE);
            holder.shanchudingdan.setVisibility(View.GONE);
            holder.lijifukuan.setVisibility(View.GONE);
            holder.chakanwuliu.setVisibility(View.GONE);
            holder.querenshouhuo.setVisibility(View.GONE);

        } else if ("5".equals(list.get(position).getOrderStatus())) {

            holder.rl_anniu.setVisibility(View.GONE);

        }


        // Tapping the card body opens the order details, passing the order id under the key "id".
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra("id", list.get(position).getOrderId());
                intent.setClass(context, OrderDetailsActivity.class);
                context.startActivity(intent);

            }
        });

        //立即付款
        holder.lijifukuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes falg "3", the first product's id under hallindexId, and the order id to
                // the payment screen.
                Intent intent = new Intent(context, TourismPayActivity.class);
                intent.putExtra("falg", "3");
                intent.putExtra("hallindexId", list.get(position).getGoodsList().get(0).getProductId());
                intent.putExtra("orderId", list.get(position).getOrderId());
                context.startActivity(intent);

            }
        });

        //确认收货
        holder.querenshouhuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Posts confirm-receipt with the token from the latest bind. onError is empty, so
                // a network failure changes nothing and shows no message.
                OkHttpUtils
                        .post()
                        .url("https://shop.example/app/order/confirmReceipt")
                        .addParams("token", malltoken)
                        .addParams("orderId", list.get(position).getOrderId())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {


                            }

                            @Override
                            public void onResponse(String response) {

                                // Wrapping the reply as {data:[reply]} lets JsonUtils parse a
                                // single object into Recceipt's data list, and get(0) then reads
                                // that one reply.
                                String a = "{data:[" + response + "]}";

                                Recceipt recceipt = JsonUtils.stringToObject(a, Recceipt.class);

                                // On code 200 only the views change: confirm and logistics are
                                // hidden and review is shown, while the list entry keeps its old
                                // status.
                                if (recceipt.getData().get(0).getCode() == 200) {

                                    holder.querenshouhuo.setVisibility(View.GONE);
                                    holder.lijipingjia.setVisibility(View.VISIBLE);
                                    holder.chakanwuliu.setVisibility(View.GONE);


                                    ToastUtil.showToastByThread(context, "确认收货成功");

                                }else  if (recceipt.getData().get(0).getCode() == 555) {

                                    // Single repeat with a token from TokenObtain: a second 555 falls
                                    // through to the plain message branch, so there is no further retry.
                                    OkHttpUtils
                                            .post()
                                            .url("https://shop.example/app/order/confirmReceipt")
                                            .addParams("token", TokenObtain.tokenobtain(malltoken, (Activity) context))
                                            .addParams("orderId", list.get(position).getOrderId())
                                            .build()
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onError(Request request, Exception e) {


                                                }

                                                @Override
                                                public void onResponse(String response) {

                                                    String a = "{data:[" + response + "]}";

                                                    Recceipt recceipt = JsonUtils.stringToObject(a, Recceipt.class);

                                                    if (recceipt.getData().get(0).getCode() == 200) {

                                                        holder.querenshouhuo.setVisibility(View.GONE);
                                                        holder.lijipingjia.setVisibility(View.VISIBLE);
                                                        holder.chakanwuliu.setVisibility(View.GONE);


                                                        ToastUtil.showToastByThread(context, "确认收货成功");

                                                    }else if (recceipt.getData().get(0).getCode() == 558) {

                                                        // Code 558 shows the server message briefly and then
                                                        // hands off to TokenFail.tokenfail; the row is left
                                                        // as it is.
                                                        ToastUtil.showToastByThread(context, recceipt.getData().get(0).getMessage(),Toast.LENGTH_SHORT);
                                                        TokenFail.tokenfail(context);

                                                    }else{

                                                        ToastUtil.showToastByThread(context, recceipt.getData().get(0).getMessage());
                                                    }

                                                }
                                            });

                                }else if (recceipt.getData().get(0).getCode() == 558) {

                                    // Handled the same as 558 in the retry: a short message, then
                                    // TokenFail.tokenfail.
                                    ToastUtil.showToastByThread(context, recceipt.getData().get(0).getMessage(),Toast.LENGTH_SHORT);
                                    TokenFail.tokenfail(context);

                                }else{

                                    // Any other code only shows the server's message and leaves
                                    // the buttons unchanged.
                                    ToastUtil.showToastByThread(context, recceipt.getData().get(0).getMessage());
                                }

                            }
                        });

            }
        });

        /**
         * 立即评价
         */
        holder.lijipingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The review screen gets the first product's id and image URL; the order id is not
                // passed.
                Intent intent = new Intent(context, OrderevaluationActivity.class);
                intent.putExtra("hallindexId", list.get(position).getGoodsList().get(0).getProductId());
                intent.putExtra("imageurl", list.get(position).getGoodsList().get(0).getProductImg());
                context.startActivity(intent);
            }
        });

        /**
         * 查看物流
         */
        holder.chakanwuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the shipping code under "Logistics", the carrier name under "com", and
                // the first product's image.
                Intent intent = new Intent(context, LogisticsActivity.class);
                intent.putExtra("Logistics", list.get(position).getShippingCode());
                intent.putExtra("com", list.get(position).getShippingName());
                intent.putExtra("imageurl", list.get(position).getGoodsList().get(0).getProductImg());
                context.startActivity(intent);
            }
        });

        /**
         * 删除订单
         */
        holder.shanchudingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Inflated with a null root, so the popup's own width and height, not layout
                // params, set its size.
                View contentView = LayoutInflater.from(context).inflate(R.layout.pop_quxiao, null);

                LinearLayout ll_bg = contentView.findViewById(R.id.ll_shouhuotime);

                // Alpha 80 out of 255 makes the dimming backdrop about 31% opaque.
                ll_bg.getBackground().setAlpha(80); //蒙版亮度

                // Uses the screen size stored by the latest bind. Focusable true makes the popup
                // take key and touch input until it is dismissed.
                popupWindow = new PopupWindow(contentView, mWidth, mHeight, true);

                // A non-null background is what lets the popup close on the back key and on
                // touches outside it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);

                popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);

                tv_cancel = contentView.findViewById(R.id.tv_cancel);
                tv_define = contentView.findViewById(R.id.tv_define);

                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        popupWindow.dismiss();

                    }
                });

                // Confirm posts cancelOrder and dismisses the popup at once, before any reply
                // arrives.
                tv_define.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        OkHttpUtils
                                .post()
                                .url("https://shop.example/app/order/cancelOrder")
                                .addParams("token", malltoken)
                                .addParams("orderId", list.get(position).getOrderId())
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Request request, Exception e) {


                                    }

                                    @Override
                                    public void onResponse(String response) {

                                        String a = "{data:[" + response + "]}";

                                        Recceipt recceipt = JsonUtils.stringToObject(a, Recceipt.class);

                                        // The server message is shown and the row switches to the
                                        // closed state whatever code comes back; only the views
                                        // change, not the list entry.
                                        ToastUtil.showToastByThread(context, recceipt.getData().get(0).getMessage());

                                        holder.shanchudingdan.setVisibility(View.GONE);
                                        holder.lijifukuan.setVisibility(View.GONE);
                                        holder.rl_anniu.setVisibility(View.GONE);
                                        holder.dingdanzhuangtai.setText("交易关闭");


                                    }
                                });

                        popupWindow.dismiss();
                    }
                });

            }
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView zztouxiang;
        private ImageView zuopintupian;
        private TextView zzname;
        private TextView dingdanzhuangtai;
        private TextView zpname;
        private TextView zongjia;
        private TextView zccanshu;
        private TextView zplx;
        private TextView querenshouhuo;
        private TextView chakanwuliu;
        private TextView shanchudingdan;
        private LinearLayout ll_bg;
        private RelativeLayout rl_anniu;
        private TextView lijifukuan, lijipingjia;
        private LinearLayout ll_item;
        private TextView heji;

        public ViewHolder(View itemView) {
            super(itemView);

            ll_bg = (LinearLayout) itemView.findViewById(R.id.ll_bg);
            rl_anniu = (RelativeLayout) itemView.findViewById(R.id.rl_anniu);
            heji = itemView.findViewById(R.id.heji);
            ll_item = itemView.findViewById(R.id.ll_item);
            lijipingjia = itemView.findViewById(R.id.lijipingjia);
            lijifukuan = itemView.findViewById(R.id.lijifukuan);
            zztouxiang = itemView.findViewById(R.id.zztouxiang);
            zuopintupian = itemView.findViewById(R.id.zuopintupian);
            zzname = itemView.findViewById(R.id.zzname);
            dingdanzhuangtai = itemView.findViewById(R.id.dingdanzhuangtai);
            zpname = itemView.findViewById(R.id.zpname);
            zongjia = itemView.findViewById(R.id.zongjia);
            zccanshu = itemView.findViewById(R.id.zccanshu);
            zplx = itemView.findViewById(R.id.zplx);
            querenshouhuo = itemView.findViewById(R.id.querenshouhuo);
            chakanwuliu = itemView.findViewById(R.id.chakanwuliu);
            shanchudingdan = itemView.findViewById(R.id.shanchudingdan);

        }
    }

}
