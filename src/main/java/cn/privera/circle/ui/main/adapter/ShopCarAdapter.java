/*
 * Binds shopping cart rows and turns every quantity or selection change into an updateCart POST.
 * The token is read from the malltoken preferences on each bind into a shared field, which every
 * request listener reads when it fires. The plus and minus buttons, the check box and the confirm
 * button in the quantity popup all send productId, a productNum and a checked flag, then parse the
 * reply the same way. A code 200 reply posts a MessageEvent through EventBus. The adapter never
 * edits its list or the shown count itself, so a new quantity appears only after the list is
 * supplied again and rebound.
 */
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Addaddress;
import cn.privera.circle.ui.main.entity.AddressList;
import cn.privera.circle.ui.main.entity.ShopCart;
import cn.privera.circle.ui.main.event.MessageEvent;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.Num;
import cn.privera.circle.utils.ToastUtil;
import cn.privera.circle.utils.TokenFail;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShopCarAdapter extends RecyclerView.Adapter<ShopCarAdapter.ViewHolder> {

    private Context context;
    private List<ShopCart.DataBeanX.ResultBean.DataBean> list = new ArrayList<>();
    private List<AddressList.ResultBean> list1 = new ArrayList<>();
    /**
     * Read again on every bind and used by every request. It is an empty string when no token has
     * been saved.
     */
    private String malltoken;
    /**
     * Replaced on each popupwindow call, so once a popup has opened, the instance passed to the
     * constructor is no longer referenced here.
     */
    private PopupWindow popupWindow;
    /**
     * Width and height given to every quantity popup.
     */
    private int mWidth;
    private int mHeight;

    public ShopCarAdapter(Context context, List<ShopCart.DataBeanX.ResultBean.DataBean> list, PopupWindow popupWindow,int mWidth,int mHeight) {
        this.context = context;
        this.list = list;
        this.popupWindow = popupWindow;
        this.mWidth = mWidth;
        this.mHeight = mHeight;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopcart, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Because preferences are read during binding, a token saved after the adapter was built
        // is picked up the next time a row binds.
        SharedPreferences shared = context.getSharedPreferences("malltoken", Context.MODE_PRIVATE);
        malltoken = shared.getString("malltoken", "");

        holder.name.setText(""+list.get(position).getProductName());

        // With focus disabled, the count cannot be typed into inside the row; a tap opens the
        // quantity popup instead, through the click listener below.
        holder.Count.setFocusable(false);

        holder.danjia.setText("¥"+Num.transPriceToStr(list.get(position).getSalePrice()));

        holder.Count.setText(""+list.get(position).getProductNum());

        Glide.with(context)
                .load(list.get(position).getProductImg())
                .into(holder.sptp);

        // The listener is removed before setChecked so that restoring the server's checked value
        // on a recycled holder does not send an updateCart request.
        holder.item_checkBox.setOnCheckedChangeListener(null);
        // Only the string 1 counts as checked; any other value, null included, leaves the box
        // unchecked.
        if ("1".equals(list.get(position).getChecked())){
            holder.item_checkBox.setChecked(true);
        }else {
            holder.item_checkBox.setChecked(false);
        }

        holder.Count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup starts from the count currently shown in the row, not from the list
                // item.
                popupwindow(position,holder.Count.getText().toString());
            }
        });

        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count goes up only while it is below the limit: with a limit of 5, a shown 4
                // sends 5, and a shown 5 sends nothing.
                if (list.get(position).getLimitNum() > Integer.valueOf(holder.Count.getText().toString())) {
                    // productNum is the shown count plus one; checked is sent as the text true or
                    // false, taken from whether the item's checked value is 1.
                    OkHttpUtils
                            .post()
                            .url("https://mall.example/app/cart/updateCart")
                            .addParams("token", malltoken)
                            .addParams("productId", list.get(position).getProductId())
                            .addParams("productNum", "" + (Integer.valueOf(holder.Count.getText().toString()) + 1))
                            .addParams("checked", "" + "1".equals(list.get(position).getChecked()))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Request request, Exception e) {

                                }

                                @Override
                                public void onResponse(String response) {
                                    // The reply is wrapped in a one-element data array so it
                                    // parses as Addaddress; the code and message are read from
                                    // element 0.
                                    Addaddress addaddress = JsonUtils.stringToObject("{data:[" + response + "]}", Addaddress.class);
                                    // Code 200 posts a MessageEvent for an EventBus subscriber;
                                    // code 555 calls TokenFail.tokenfail and shows the server
                                    // message. Any other code, and onError, do nothing.
                                    if (addaddress.getData().get(0).getCode() == 200) {
                                        EventBus.getDefault().post(new MessageEvent("Hello EventBus!"));
                                    } else if (addaddress.getData().get(0).getCode() == 555) {
                                        TokenFail.tokenfail(context);
                                        ToastUtil.showToastByThread(context,addaddress.getData().get(0).getMessage());
                                    }
                                }
                            });
                }
            }
        });

        holder.tvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decrementing stops at 1: a shown 2 sends 1 and a shown 1 sends nothing, so this
                // button never asks for fewer than one.
                if (Integer.valueOf(holder.Count.getText().toString()) > 1) {
                    OkHttpUtils
                            .post()
                            .url("https://mall.example/app/cart/updateCart")
                            .addParams("token", malltoken)
                            .addParams("productId", list.get(position).getProductId())
                            .addParams("productNum", "" + (Integer.valueOf(holder.Count.getText().toString()) - 1))
                            .addParams("checked", "" + "1".equals(list.get(position).getChecked()))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Request request, Exception e) {

                                }

                                @Override
                                public void onResponse(String response) {
                                    Addaddress addaddress = JsonUtils.stringToObject("{data:[" + response + "]}", Addaddress.class);
                                    if (addaddress.getData().get(0).getCode() == 200) {
                                        EventBus.getDefault().post(new MessageEvent("Hello EventBus!"));
                                    } else if (addaddress.getData().get(0).getCode() == 555) {
                                        TokenFail.tokenfail(context);
                                        ToastUtil.showToastByThread(context,addaddress.getData().get(0).getMessage());
                                    }
                                }
                            });
                }
            }
        });

        // Attached after the initial state is set, so it fires only for later changes such as a
        // user tap. The box's new value is sent as the checked flag.
        holder.item_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The displayed quantity is sent unchanged.
                OkHttpUtils
                        .post()
                        .url("https://mall.example/app/cart/updateCart")
                        .addParams("token", malltoken)
                        .addParams("productId", list.get(position).getProductId())
                        .addParams("productNum", holder.Count.getText().toString())
                        .addParams("checked", "" + b)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                // Same reply handling as the plus and minus buttons; nothing here
                                // changes the box back when the code is not 200.
                                Addaddress addaddress = JsonUtils.stringToObject("{data:["+response+"]}",Addaddress.class);
                                if (addaddress.getData().get(0).getCode() == 200) {
                                    EventBus.getDefault().post(new MessageEvent("Hello EventBus!"));
                                } else if (addaddress.getData().get(0).getCode() == 555) {
                                    TokenFail.tokenfail(context);
                                    ToastUtil.showToastByThread(context,addaddress.getData().get(0).getMessage());
                                }
                            }
                        });
            }
        });
    }

    /**
     * Opens a centred popup for editing one row's quantity. Plus, minus and typing change only the
     * popup's text field; nothing is sent until the confirm button is pressed.
     */
    private void popupwindow(final int position, final String num){
        final View view = LayoutInflater.from(context).inflate(R.layout.pop_add, null);
        // The final true makes the popup focusable so the EditText inside it can take keyboard
        // input.
        popupWindow = new PopupWindow(view,mWidth, mHeight, true);
        LinearLayout ll_leixing = (LinearLayout) view.findViewById(R.id.ll_bg);
        // Drawable alpha runs from 0 to 255, so 100 leaves this background partly see-through.
        ll_leixing.getBackground().setAlpha(100);//设置透明度
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_fix = (TextView) view.findViewById(R.id.tv_define);
        final TextView Minus = (TextView) view.findViewById(R.id.Minus);
        final EditText count = (EditText) view.findViewById(R.id.count);
        final TextView Add = (TextView) view.findViewById(R.id.Add);

        count.setText(num);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field is skipped, which lets the user clear it while typing a new
                // number.
                if (!"".equals(count.getText().toString()) && count.getText().toString() != null){
                    // A value above the limit is replaced by the limit. For example, with a limit
                    // of 5, typing 9 becomes 5; the watcher runs again on that change but stops,
                    // since 5 is not above 5.
                    if (list.get(position).getLimitNum() < Integer.valueOf(count.getText().toString())){
                        count.setText(""+list.get(position).getLimitNum());
                    }
                }
            }
        });

        Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"".equals(count.getText().toString()) && count.getText().toString() != null){
                    // Same bound as the row's plus button: below the limit the field goes up by
                    // one, and at the limit it stays.
                    if (list.get(position).getLimitNum() > Integer.valueOf(count.getText().toString())){
                        count.setText(""+(Integer.valueOf(count.getText().toString())+1));
                    }
                }
            }
        });

        Minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"".equals(count.getText().toString()) && count.getText().toString() != null){
                    // The lowest value this button can reach is 1.
                    if (Integer.valueOf(count.getText().toString()) > 1){
                        count.setText(""+(Integer.valueOf(count.getText().toString())-1));
                    }
                }
            }
        });

        tv_fix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field sends nothing and leaves the popup open.
                if (!"".equals(count.getText().toString()) && count.getText().toString() != null) {
                    OkHttpUtils
                            .post()
                            .url("https://mall.example/app/cart/updateCart")
                            .addParams("token", malltoken)
                            .addParams("productId", list.get(position).getProductId())
                            .addParams("productNum", count.getText().toString())
                            .addParams("checked", "" + "1".equals(list.get(position).getChecked()))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Request request, Exception e) {

                                }

                                @Override
                                public void onResponse(String response) {
                                    Addaddress addaddress = JsonUtils.stringToObject("{data:[" + response + "]}", Addaddress.class);
                                    // Only a 200 reply closes the popup; on 555 or any other code
                                    // it stays open with the edited value.
                                    if (addaddress.getData().get(0).getCode() == 200) {
                                        EventBus.getDefault().post(new MessageEvent("Hello EventBus!"));
                                        popupWindow.dismiss();
                                    } else if (addaddress.getData().get(0).getCode() == 555) {
                                        TokenFail.tokenfail(context);
                                        ToastUtil.showToastByThread(context, addaddress.getData().get(0).getMessage());
                                    }
                                }
                            });
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds each row's views, looked up once when the holder is created and reused on every
     * rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private ImageView sptp;
        private TextView danjia;
        private EditText Count;
        private TextView tv_price;
        private TextView commodity_name;
        private TextView tvMinus;
        private TextView tvAdd;
        private CheckBox item_checkBox;

        public ViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
            danjia = (TextView)itemView.findViewById(R.id.danjia);
            sptp = (ImageView)itemView.findViewById(R.id.sptp);
            Count = (EditText)itemView.findViewById(R.id.count);
            tvMinus = (TextView)itemView.findViewById(R.id.tvMinus);
            tvAdd = (TextView)itemView.findViewById(R.id.tvAdd);
            tv_price = (TextView)itemView.findViewById(R.id.tv_price);
            item_checkBox = (CheckBox)itemView.findViewById(R.id.item_checkBox);
        }
    }
}
