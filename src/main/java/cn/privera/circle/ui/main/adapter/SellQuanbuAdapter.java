/*
 * Shows a seller's orders as list rows and lets the seller ship an order with a chosen logistics
 * company and tracking number. Each bind reads the mall token from shared preferences and fetches
 * the logistics company list, which fills list1 (company records) and list2 (their names in the
 * same order). The ship button opens a popup whose spinner is backed by list2, and the selected
 * index (wuliu) is used to pick the company code from list1 when posting the shipment. Server
 * replies with code 555 trigger one retry with a token from TokenObtain, and code 558 calls
 * TokenFail and shows the server message.
 */
package cn.privera.circle.ui.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.LogisticsActivity;
import cn.privera.circle.ui.main.activity.OrdersellActivity;
import cn.privera.circle.ui.main.entity.AliPay;
import cn.privera.circle.ui.main.entity.Delivery;
import cn.privera.circle.ui.main.entity.Quanbu;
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

public class SellQuanbuAdapter extends RecyclerView.Adapter<SellQuanbuAdapter.ViewHolder> {
    /**
     * Orders shown as rows; every row field is read from the first entry of each order's goods
     * list, so an order with an empty goods list fails to bind.
     */
    private List<Quanbu.DataBean.ResultBean.ListBean> list = new ArrayList<>();
    private Context context;
    private PopupWindow popupWindow;
    private int mHeight;
    private int mWidth;
    private ArrayAdapter<String> adapter;
    /**
     * Company records from the last successful 200 reply; list2 holds their getCom() names at the
     * same indexes, so a spinner position in list2 is also a valid index into list1.
     */
    private List<Delivery.DataBean.ResultBeanX.ResultBean> list1 = new ArrayList<>();
    private List<String> list2 = new ArrayList<>();
    /**
     * Spinner index of the last selected company, shared by all popups and kept between them; it
     * starts at 0, the first company.
     */
    private int wuliu = 0;
    /**
     * Re-read from shared preferences on every bind, and then used by both the company request and
     * the ship request.
     */
    private String malltoken;

    /**
     * The passed popup is replaced by a new one each time the ship popup opens; mWidth and mHeight
     * are only used as that popup's size.
     */
    public SellQuanbuAdapter(Context context, List<Quanbu.DataBean.ResultBean.ListBean> list, PopupWindow popupWindow, int mWidth, int mHeight) {
        this.context = context;
        this.list = list;
        this.popupWindow = popupWindow;
        this.mWidth = mWidth;
        this.mHeight = mHeight;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quanbu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A missing token gives an empty string, which is still sent as the token parameter.
        SharedPreferences shared = context.getSharedPreferences("malltoken", Activity.MODE_PRIVATE);
        malltoken = shared.getString("malltoken", "");
        // Runs on every bind, so scrolling starts one company request per bound row; replies
        // arrive later and refill the shared lists in place.
        loadLogisticsCompanies();
        holder.zpname.setText(list.get(position).getGoodsList().get(0).getProductName());
        //总计
        holder.zongjia.setText("¥ " + Num.transPriceToStr(list.get(position).getGoodsList().get(0).getSalePrice()));
        //作品类型
        holder.zplx.setText(Dict.zplx(list.get(position).getGoodsList().get(0).getZpleibie()));
        //作品参数
        String caneshu = "";
        // Only the height is checked for emptiness; for example height "50" and width "40" give
        // "50 cm X 40cm", while an empty height leaves the text blank.
        if (!"".equals(list.get(position).getGoodsList().get(0).getHeight())) {
            caneshu = caneshu + list.get(position).getGoodsList().get(0).getHeight() + " cm X " + list.get(position).getGoodsList().get(0).getWidth()+"cm";
        }

        // With a freight value the total is the sum of two doubles, so a price string of "100.00"
        // and freight "12" display as "合计: ¥ 112.0(含运费 ¥12)"; with no freight the price string is
        // shown as is with freight 0.
        if (list.get(position).getFreight() != null && !"".equals(list.get(position).getFreight()))
            holder.heji.setText("合计: ¥ " + (Double.valueOf(Num.transPriceToStr(list.get(position).getGoodsList().get(0).getSalePrice())) + Double.valueOf(list.get(position).getFreight())) + "(含运费 ¥" + list.get(position).getFreight() + ")");
        else
            holder.heji.setText("合计: ¥ " + Num.transPriceToStr(list.get(position).getGoodsList().get(0).getSalePrice()) + "(含运费 ¥ 0)");
        holder.zccanshu.setText(caneshu);
        //作者名字
        holder.zzname.setText(list.get(position).getGoodsList().get(0).getUserName());
        //作者头像
        Glide.with(context).load(list.get(position).getGoodsList().get(0).getUserHeadImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.zztouxiang);
        //作品图片
        Glide.with(context).load(list.get(position).getGoodsList().get(0).getProductImg()).into(holder.zuopintupian);
        // Dict.ddzt turns the status code into its display label; the branches below only change
        // button visibility.
        holder.dingdanzhuangtai.setText(Dict.ddzt(list.get(position).getOrderStatus()));
        // Only status "2" shows the ship button
        if ("0".equals(list.get(position).getOrderStatus())) {
            holder.rl_anniu.setVisibility(View.GONE);
        } else if ("1".equals(list.get(position).getOrderStatus())) {
            holder.rl_anniu.setVisibility(View.GONE);
        } else if ("2".equals(list.get(position).getOrderStatus())) {
            holder.rl_anniu.setVisibility(View.VISIBLE);
            holder.lijifahuo.setVisibility(View.VISIBLE);
        } else if ("3".equals(list.get(position).getOrderStatus())) {
            holder.rl_anniu.setVisibility(View.GONE);
        } else if ("4".equals(list.get(position).getOrderStatus())) {
            holder.rl_anniu.setVisibility(View.GONE);
        } else if ("5".equals(list.get(position).getOrderStatus())) {
            holder.rl_anniu.setVisibility(View.GONE);
        }
        //订单详情
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The order detail screen receives the order id under the key "id".
                intent.putExtra("id", list.get(position).getOrderId());
                intent.setClass(context, OrdersellActivity.class);
                context.startActivity(intent);
            }
        });
        holder.lijifahuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow(position, holder);
            }
        });
        holder.chakanwuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LogisticsActivity.class);
                // The logistics screen gets the tracking number, the company name and the first
                // product image for the order.
                intent.putExtra("Logistics",list.get(position).getShippingCode());
                intent.putExtra("com",list.get(position).getShippingName());
                intent.putExtra("imageurl",list.get(position).getGoodsList().get(0).getProductImg());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Fetches logistics companies for the ship popup; network errors are ignored, leaving the
     * lists as they were.
     */
    private void loadLogisticsCompanies() {
        OkHttpUtils.get().addParams("token", malltoken).url("https://mall.shop.example/app/logistics/expressNum").build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // The single JSON reply is wrapped as element 0 of a "data" array so it parses
                // into Delivery, which is why every check reads getData().get(0).
                Delivery delivery = JsonUtils.stringToObject("{data:[" + response + "]}", Delivery.class);
                // 200 fills the company lists, 555 sends one more request with a token from
                // TokenObtain, and 558 calls
                // TokenFail and shows the server message. Any other code leaves the lists
                // unchanged.
                if (delivery.getData().get(0).getCode() == 200) {
                    // list1 is replaced by reference, but list2 is cleared and refilled rather
                    // than replaced, so a spinner adapter already built on list2 sees the new
                    // names.
                    list1 = delivery.getData().get(0).getResult().getResult();

                    list2.clear();
                    for (int i = 0; i < list1.size(); i++) {
                        list2.add(list1.get(i).getCom());
                    }
                } else if (delivery.getData().get(0).getCode() == 555) {
                    // The retry sends a token from TokenObtain. A second 555 is not retried again.
                    OkHttpUtils.get().addParams("token", TokenObtain.tokenobtain(malltoken, (Activity) context)).url("https://mall.shop.example/app/logistics/expressNum").build().execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            // Same wrapping and 200/558 handling as the first reply, with the
                            // retried token.
                            Delivery delivery = JsonUtils.stringToObject("{data:[" + response + "]}", Delivery.class);
                            if (delivery.getData().get(0).getCode() == 200) {
                                list1 = delivery.getData().get(0).getResult().getResult();

                                list2.clear();
                                for (int i = 0; i < list1.size(); i++) {
                                    list2.add(list1.get(i).getCom());
                                }
                            } else if (delivery.getData().get(0).getCode() == 558) {
                                TokenFail.tokenfail(context);
                                ToastUtil.showToastByThread(context, delivery.getData().get(0).getMessage());
                            }
                        }
                    });
                } else if (delivery.getData().get(0).getCode() == 558) {
                    TokenFail.tokenfail(context);
                    ToastUtil.showToastByThread(context, delivery.getData().get(0).getMessage());
                }
            }
        });
    }

    private void popupWindow(final int position, final ViewHolder holder) {
        View viewpop = LayoutInflater.from(context).inflate(R.layout.pop_fahuo, null);
        // A new focusable popup is made on each click and stored in the field, so the dismiss
        // calls below always close the most recent popup.
        popupWindow = new PopupWindow(viewpop, mWidth, mHeight, true);
        LinearLayout ll_leixing = (LinearLayout) viewpop.findViewById(R.id.ll_bg);
        // Alpha 100 out of 255 makes the popup's background layer partly transparent.
        ll_leixing.getBackground().setAlpha(100);
        // A background drawable is set so the focusable popup can be closed by touching outside it
        // or pressing back.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(viewpop, Gravity.CENTER, 0, 0);
        final Spinner sp_wuliu = (Spinner) viewpop.findViewById(R.id.sp_wuliu);
        final EditText et_dingdanbianhao = (EditText) viewpop.findViewById(R.id.et_dingdanbianhao);
        TextView tv_querenfahuo = (TextView) viewpop.findViewById(R.id.tv_querenfahuo);
        TextView tv_guanbi = (TextView) viewpop.findViewById(R.id.tv_guanbi);
        // The spinner shows list2 directly, so it lists whatever company names the latest 200
        // reply left there, and nothing if none has arrived.
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list2);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_wuliu.setAdapter(adapter);
        sp_wuliu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This position is the spinner's, shadowing the row position; it indexes list1
                // when the company code is sent.
                wuliu = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tv_querenfahuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a company must be selected, then the tracking number must
                // be non-empty, and each failure shows its own toast instead of sending.
                if (sp_wuliu.getSelectedItem() != null) {
                    if (!"".equals(et_dingdanbianhao.getText().toString())) {
                        // The server receives the company's getNo() code from list1, not the
                        // displayed name, along with the row's order id and the typed tracking
                        // number.
                        OkHttpUtils.post().addParams("token", malltoken)
                                .addParams("orderId",list.get(position).getOrderId())
                                .addParams("com", list1.get(wuliu).getNo())
                                .addParams("no", et_dingdanbianhao.getText().toString())
                                .url("https://mall.shop.example/app/sellorder/sendObj").build().execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                AliPay aliPay = JsonUtils.stringToObject("{data:[" + response + "]}", AliPay.class);
                                // On 200 the row is updated locally, with the buttons hidden and
                                // the status set to awaiting receipt, and the list is not
                                // reloaded.
                                if (aliPay.getData().get(0).getCode() == 200) {
                                    ToastUtil.showToastByThread(context, aliPay.getData().get(0).getMessage());
                                    holder.rl_anniu.setVisibility(View.GONE);
                                    holder.dingdanzhuangtai.setText("待收货");
                                    popupWindow.dismiss();
                                } else if (aliPay.getData().get(0).getCode() == 555) {
                                    // The retry sends the same order, company and tracking number
                                    // with a token from TokenObtain; a second 555 is not retried
                                    // again.
                                    OkHttpUtils.post().addParams("token", TokenObtain.tokenobtain(malltoken, (Activity) context))
                                            .addParams("orderId",list.get(position).getOrderId())
                                            .addParams("com", list1.get(wuliu).getNo())
                                            .addParams("no", et_dingdanbianhao.getText().toString())
                                            .url("https://mall.shop.example/app/sellorder/sendObj").build().execute(new StringCallback() {
                                        @Override
                                        public void onError(Request request, Exception e) {

                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            AliPay aliPay = JsonUtils.stringToObject("{data:[" + response + "]}", AliPay.class);
                                            if (aliPay.getData().get(0).getCode() == 200) {
                                                ToastUtil.showToastByThread(context, aliPay.getData().get(0).getMessage());
                                                holder.rl_anniu.setVisibility(View.GONE);
                                                holder.dingdanzhuangtai.setText("待收货");
                                                popupWindow.dismiss();
                                            } else if (aliPay.getData().get(0).getCode() == 558) {
                                                TokenFail.tokenfail(context);
                                                ToastUtil.showToastByThread(context, aliPay.getData().get(0).getMessage());
                                            }
                                        }
                                    });
                                } else if (aliPay.getData().get(0).getCode() == 558) {
                                    TokenFail.tokenfail(context);
                                    ToastUtil.showToastByThread(context, aliPay.getData().get(0).getMessage());
                                }
                            }
                        });
                    } else {
                        ToastUtil.showToastByThread(context, "请填写订单编号");
                    }
                } else {
                    ToastUtil.showToastByThread(context, "请选择物流公司");
                }
            }
        });
        tv_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup without sending anything; the spinner choice stays in wuliu.
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per order in the list passed to the constructor.
        return list.size();
    }

    /**
     * Holds the row views, looked up once when item_quanbu is inflated so that binding does not
     * search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView shanchudingdan;
        private TextView chakanwuliu;
        private TextView querenshouhuo;
        private TextView zplx;
        private TextView zccanshu;
        private TextView zongjia;
        private TextView zpname;
        private TextView dingdanzhuangtai;
        private TextView zzname;
        private ImageView zuopintupian;
        private ImageView zztouxiang;
        private TextView lijifukuan;
        private TextView lijipingjia;
        private LinearLayout ll_item;
        private TextView heji;
        private RelativeLayout rl_anniu;
        private TextView lijifahuo;

        public ViewHolder(View itemView) {
            super(itemView);
            lijifahuo=(TextView) itemView.findViewById(R.id.lijifahuo);
            rl_anniu=(RelativeLayout) itemView.findViewById(R.id.rl_anniu);
            heji=(TextView) itemView.findViewById(R.id.heji);
            ll_item=(LinearLayout) itemView.findViewById(R.id.ll_item);
            lijipingjia=(TextView) itemView.findViewById(R.id.lijipingjia);
            lijifukuan=(TextView) itemView.findViewById(R.id.lijifukuan);
            zztouxiang=(ImageView) itemView.findViewById(R.id.zztouxiang);
            zuopintupian=(ImageView) itemView.findViewById(R.id.zuopintupian);
            zzname=(TextView) itemView.findViewById(R.id.zzname);
            dingdanzhuangtai=(TextView) itemView.findViewById(R.id.dingdanzhuangtai);
            zpname=(TextView) itemView.findViewById(R.id.zpname);
            zongjia=(TextView) itemView.findViewById(R.id.zongjia);
            zccanshu=(TextView) itemView.findViewById(R.id.zccanshu);
            zplx=(TextView) itemView.findViewById(R.id.zplx);
            querenshouhuo=(TextView) itemView.findViewById(R.id.querenshouhuo);
            chakanwuliu=(TextView) itemView.findViewById(R.id.chakanwuliu);
            shanchudingdan=(TextView) itemView.findViewById(R.id.shanchudingdan);
        }
    }
}
