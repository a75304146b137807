/*
 * Shows shopping-cart rows and lets the user change each item's quantity, either with the row's
 * plus and minus buttons or through a centred popup with its own counter. Every quantity change is
 * a POST to updateCart with the stored mall token; a 200 reply posts a MessageEvent, and a 555
 * reply runs TokenFail and shows the server's message. Ticking or unticking a row edits the shared
 * tack string of checked product ids, and the whole string goes out as an ArrayEvent. During bind,
 * rows whose checked flag is "1" are added to tack. The position captured in each bind is what all
 * of that row's click handlers and the popup use to index into list.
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
import cn.privera.circle.ui.main.event.ArrayEvent;
import cn.privera.circle.ui.main.event.MessageEvent;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.Num;
import cn.privera.circle.utils.ToastUtil;
import cn.privera.circle.utils.TokenFail;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeleteAdapter extends RecyclerView.Adapter<DeleteAdapter.ViewHolder> {
    /**
     * Held by reference from the caller, and indexed by the adapter position in every handler.
     */
    private List<ShopCart.DataBeanX.ResultBean.DataBean> list=new ArrayList<>();
    private List<AddressList.ResultBean> list1=new ArrayList<>();
    /**
     * Sent as the checked parameter on every updateCart call. Nothing in this class assigns it, so
     * the value sent is its default, false.
     */
    private boolean falg;
    /**
     * Re-read from the "malltoken" preferences on each bind, so later requests use whatever token
     * was saved last.
     */
    private String malltoken;
    //选中商品的 id，以逗号拼接
    private String tack="";

    private Context context;
    /**
     * The instance given to the constructor is replaced by the new window that each popupwindow
     * call builds, and later dismiss calls act on whichever window the field holds at that moment.
     */
    private PopupWindow popupWindow;
    /**
     * Width and height given to every quantity popup.
     */
    private int mWidth;
    private int mHeight;
    public DeleteAdapter(Context context, List<ShopCart.DataBeanX.ResultBean.DataBean> list,PopupWindow popupWindow,int mWidth, int mHeight) {
        this.context=context;
        this.list=list;
        this.popupWindow=popupWindow;
        this.mWidth=mWidth;
        this.mHeight=mHeight;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopcart, parent, false);
        return new ViewHolder(view);
           }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        SharedPreferences sp = context.getSharedPreferences("malltoken", Context.MODE_PRIVATE);
        malltoken = sp.getString("malltoken", "");
        holder.name.setText(list.get(position).getProductName()+"");
        DecimalFormat df =new DecimalFormat("0.00");
        // The count box takes no focus, so a tap reaches its click listener and opens the popup
        // instead of the keyboard.
        holder.Count.setFocusable(false);
        holder.danjia.setText("\u00A5"+Num.transPriceToStr(list.get(position).getSalePrice()));
        holder.Count.setText(list.get(position).getProductNum()+"");
        Glide.with(context).load(list.get(position).getProductImg()).into(holder.sptp);
        // The old listener is detached before setChecked, so restoring a recycled row's state
        // neither edits tack nor posts an ArrayEvent.
        holder.item_checkBox.setOnCheckedChangeListener(null);
        if ( "1".equals(list.get(position).getChecked())){
            holder.item_checkBox.setChecked(true);
            // Adding a leading comma to tack lets the first id match as well. For example, with
            // tack "12,15," the test string is ",12,15," and it contains ",15,", so 15 is not
            // appended a second time.
            if (!(","+tack).contains(","+list.get(position).getProductId()+",")) {
            // During bind, position is always below list.size(), so the id is appended with its
            // trailing comma.
            if (list.size()>position){
                tack=tack+list.get(position).getProductId()+",";
            }else {
                tack=tack+list.get(position).getProductId();
            }
            }
        }
        else if ("0".equals(list.get(position).getChecked())){
            holder.item_checkBox.setChecked(false);
        }
holder.Count.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
   // The popup starts from the count text the row shows now.
   popupwindow(position,holder.Count.getText().toString());
    }
});

        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count goes up only while it is below the item's limit. For example, with
                // limitNum 5 and count 5, no request is sent.
                if (list.get(position).getLimitNum()>Integer.valueOf(holder.Count.getText().toString())){
                // The row's text is not changed here. The new count, current plus one, goes only
                // to the server.
                OkHttpUtils.post().url("https://mall.shop.example/app/cart/updateCart")
                        .addParams("token", malltoken)
                        .addParams("productId", list.get(position).getProductId())
                        .addParams("productNum",(Integer.valueOf(holder.Count.getText().toString())+1)+"")
                        .addParams("checked",falg+"")
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {

                        // The reply is wrapped as "{data:[...]}" so that it parses as an
                        // Addaddress whose single data entry holds the code and message.
                        Addaddress addaddress=JsonUtils.stringToObject("{data:["+response+"]}",Addaddress.class);
                        if (addaddress.getData().get(0).getCode()==200){
                            EventBus.getDefault().post(new MessageEvent("Hello EventBus!"));

                        }else if (addaddress.getData().get(0).getCode()==555){
                            // A 555 code is handled as a failed token: TokenFail gets the context,
                            // then the server's message is shown from a thread-safe toast.
                            TokenFail.tokenfail(context);
                            ToastUtil.showToastByThread(context,addaddress.getData().get(0).getMessage());
                        }

                    }

                });}

            }
        });
        holder.tvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never goes below 1. For example, at a count of 1 no request is sent.
                if ((Integer.valueOf(holder.Count.getText().toString()))>1){
                    OkHttpUtils.post().url("https://mall.shop.example/app/cart/updateCart")
                            .addParams("token", malltoken)
                            .addParams("productId", list.get(position).getProductId())
                            .addParams("productNum", (Integer.valueOf(holder.Count.getText().toString())-1)+"")
                            .addParams("checked",falg+"")
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {

                            Addaddress addaddress=JsonUtils.stringToObject("{data:["+response+"]}",Addaddress.class);
                            if (addaddress.getData().get(0).getCode()==200){
                                EventBus.getDefault().post(new MessageEvent("Hello EventBus!"));
                            }else if (addaddress.getData().get(0).getCode()==555){
                                TokenFail.tokenfail(context);
                                ToastUtil.showToastByThread(context,addaddress.getData().get(0).getMessage());
                            }

                        }

                    });
                }

            }
        });
        // Every change posts the whole id string as an ArrayEvent. Unchecking removes id+",". For
        // example, with "12,15," unchecking 15 leaves "12,".
        holder. item_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // This append does not check for a duplicate, unlike the bind path. Because the
                // listener is detached during bind, restoring state never reaches this code.
                if (isChecked){

                    if (list.size()>position){
                    tack=tack+list.get(position).getProductId()+",";
                    }else {
                        tack=tack+list.get(position).getProductId();
                    }
                }
                else {
                    if (tack.contains(",")){
                    // When the id comes first, the leading comma lets it match too. For example,
                    // unchecking 12 in "12,15," gives ",12,15,", then ",15,", then "15,".
                    tack= (","+tack).replace(","+list.get(position).getProductId()+",",",").substring(1);}
                    else {
                        // Without any comma in tack, the id text is removed wherever it appears.
                        tack= tack.replace(list.get(position).getProductId(),"");

                    }
                }



            // The full string is posted after both ticking and unticking, so a subscriber always
            // gets the complete current selection.
            EventBus.getDefault().post(new ArrayEvent(tack));
            }
        });


    }

    /**
     * Builds a modal counter for one row. The typed count is clamped to limitNum, the plus and
     * minus buttons keep it between 1 and the limit, and confirming sends the typed number to
     * updateCart.
     */
    private void popupwindow(int position, String toString) {        //创建出视图对象
        View contentview = LayoutInflater.from(context).inflate(R.layout.pop_add, null);//获取到自己xml布局的视图
         // The last argument makes the window focusable so that the EditText inside it can take
         // typing.
         popupWindow = new PopupWindow(contentview, mWidth, mHeight,true);//使用自己的视图，宽高

        LinearLayout ll_leixing = (LinearLayout)contentview.findViewById(R.id.ll_bg);
        // An alpha of 100 out of 255 makes the ll_bg background partly see-through.
        ll_leixing.getBackground().setAlpha(100);
        //设置背景后，点击外部 popupWindow 消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(contentview, Gravity.CENTER, 0 , 0);
        TextView tv_cancel=(TextView)contentview.findViewById(R.id. tv_cancel);
        TextView tv_fix=(TextView)contentview.findViewById(R.id.  tv_define);
     TextView Minus=(TextView)contentview.findViewById(R.id. Minus);
final     EditText count=(EditText)contentview.findViewById(R.id.  count);
     final TextView Add=(TextView)contentview.findViewById(R.id. Add);
       // The counter starts from the row's count that was passed in.
       count.setText(toString);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the window and sends nothing.
                popupWindow.dismiss();
            }
        });
count.addTextChangedListener(new TextWatcher() {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      // Typed values above the limit are replaced by the limit. For example, with limitNum 5,
      // typing 8 gives "5". That setText runs this watcher once more, and since 5 is not above 5
      // it stops there.
      if (!"".equals(count.getText().toString())&&count.getText().toString()!=null){
          if (list.get(position).getLimitNum()<Integer.valueOf(count.getText().toString())){


          count.setText(list.get(position).getLimitNum()+"");}
      }
    }
});
        Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"".equals(count.getText().toString())&&count.getText().toString()!=null){
                    // Plus stops at limitNum, the same cap the row's tvAdd uses.
                    if (list.get(position).getLimitNum()>Integer.valueOf(count.getText().toString())){

                        count.setText((Integer.valueOf(count.getText().toString())+1)+"");}
                }


            }
        });
        Minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"".equals(count.getText().toString())&&count.getText().toString()!=null){
                    // Minus stops at 1.
                    if (Integer.valueOf(count.getText().toString())>1){
                        count.setText((Integer.valueOf(count.getText().toString())-1)+"");
                    }
                }

            }
        });
        tv_fix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box sends nothing and leaves the popup open.
                if (!"".equals(count.getText().toString())&&count.getText().toString()!=null) {
                    OkHttpUtils.post().url("https://mall.shop.example/app/cart/updateCart")
                            .addParams("token", malltoken)
                            .addParams("productId", list.get(position).getProductId())
                            .addParams("productNum", count.getText().toString())
                            .addParams("checked", falg + "")
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {

                            Addaddress addaddress = JsonUtils.stringToObject("{data:[" + response + "]}", Addaddress.class);
                            if (addaddress.getData().get(0).getCode() == 200) {
                                EventBus.getDefault().post(new MessageEvent("Hello EventBus!"));
                                // The popup closes only on a 200 reply. On 555 it stays open after
                                // the token handling.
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
     * Holds the views looked up from item_shopcart. The count box is an EditText, but it is made
     * non-focusable during bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView danjia;
        private EditText Count;
        private ImageView sptp;
        private   TextView tv_price;
        private CheckBox item_checkBox;
        private TextView tvMinus;
        private TextView tvAdd;
        private TextView commodity_name;
        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            danjia = itemView.findViewById(R.id.danjia);
            sptp=itemView.findViewById(R.id.sptp);
            Count = itemView.findViewById(R.id.count);
            tvMinus=itemView.findViewById(R.id.tvMinus);
            tvAdd=itemView.findViewById(R.id.tvAdd);
            tv_price = itemView.findViewById(R.id.tv_price);
            item_checkBox = itemView.findViewById(R.id.item_checkBox);
        }

    }
}
