/*
 * Shows the user's saved shipping addresses in a RecyclerView, one row per entry, and lets each
 * row be edited, made the default or deleted through the remote shop API using the stored mall
 * token. Editing passes the row's id and default flag to EditAddressActivity. Ticking the checkbox
 * posts an update, then refetches the whole list and swaps it in. Deleting first asks for
 * confirmation in a popup sized by the constructor's width and height, and removes the row locally
 * only after a 200 reply. Any non-200 update or delete reply, or code 555 on the refetch, goes to
 * TokenFail.tokenfail.
 */
package cn.privera.circle.ui.main.adapter;

import android.widget.Toast;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.EditAddressActivity;
import cn.privera.circle.ui.main.entity.Addaddress;
import cn.privera.circle.ui.main.entity.AddressList;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;
import cn.privera.circle.utils.TokenFail;

import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class ManageAddressAdapter extends RecyclerView.Adapter<ManageAddressAdapter.ViewHolder> {
    /**
     * Sent as the "token" parameter on every update, refetch and delete request.
     */
    private String malltoken;

    /**
     * Backing rows read by binding, click handlers and async callbacks alike; a delete shrinks it
     * in place, while a default change replaces it with the refetched list.
     */
    private List<AddressList.ResultBean> list=new ArrayList<>();
    private List<AddressList.ResultBean> list1=new ArrayList<>();
    private Context context;
    /**
     * Width and height of the delete confirmation popup, passed straight to the PopupWindow.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Keeps the caller's list reference rather than copying it, so a successful delete also
     * removes the entry from the caller's list until a refetch replaces the field.
     */
    public ManageAddressAdapter(List<AddressList.ResultBean> list, Context context, int mWidth, int mHeight, String malltoken)
    {
        this.list=list;
        this.context=context;
        this.mWidth=mWidth;
        this.mHeight=mHeight;
        this.malltoken=malltoken;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manageaddress, parent, false);
        return new ManageAddressAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_mname.setText(list.get(position).getReceiver());
        holder.tv_user_phone.setText(list.get(position).getPhone());
        // Province, city, county and street are joined with no separator, so "A", "B", "C", "D"
        // displays as "ABCD".
        holder.tv_address.setText(list.get(position).getProvince()+list.get(position).getCity()+list.get(position).getCounty()+list.get(position).getAddress());
        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's adapter position at tap time, not the bound position, so the
                // right entry is found after earlier rows were removed.
                Intent it=new Intent(context, EditAddressActivity.class);
                it.putExtra("id",list.get(holder.getAdapterPosition()).getId());
                // The int flag travels as a String extra; 1 becomes "1".
                it.putExtra("isdefault",list.get(holder.getAdapterPosition()).getIsDefault()+"");
                context.startActivity(it);

            }
        });
        // A flag of 1 gives a checked box, the "[default address]" label and the lanse colour;
        // anything else gives an unchecked box, "set as default" and light grey. Both branches set
        // all three views, so a recycled holder keeps nothing from its previous row.
        if (list.get(position).getIsDefault() == 1) {
            holder.cb_select.setChecked(true);
            holder.tv_set.setText("[默认地址]");
            holder.tv_set.setTextColor(context.getResources().getColor(R.color.lanse));
        } else {
            holder.cb_select.setChecked(false);
            holder.tv_set.setText("设为默认");
            holder.tv_set.setTextColor(Color.parseColor("#eaeaea"));

        }

        holder.cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured before the request so both nested callbacks still know which row was
                // tapped once the list is replaced.
                final int current = holder.getAdapterPosition();
                // Always sends isDefault=1, so tapping the row that is already the default sends
                // the same request again.
                OkHttpUtils.post()
                        .url("https://shop.example/app/address/updateAddress")
                        .addParams("token", malltoken)
                        .addParams("id", list.get(current).getId())
                        .addParams("isDefault", "1")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                            }

                            @Override
                            public void onResponse(String response) {
                                // The reply is a single JSON object; wrapping it as {data:[...]}
                                // lets it parse into Addaddress, whose data list then holds that
                                // object at index 0.
                                Addaddress addaddress = JsonUtils.stringToObject("{data:[" + response + "]}", Addaddress.class);
                                if (addaddress.getData().get(0).getCode() == 200) {
                                    // After a successful update the whole list is fetched again
                                    // rather than patched locally.
                                    OkHttpUtils.post()
                                            .url("https://shop.example/app/address/queryAddressList")
                                            .addParams("token", malltoken)
                                            .build()
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onError(Request request, Exception e) {

                                                }

                                                @Override
                                                public void onResponse(String response) {
                                                    AddressList addresslist = JsonUtils.stringToObject(response, AddressList.class);
                                                    if (addresslist.getCode() == 200) {
                                                        // The refetched list replaces the field. Every flag
                                                        // is then forced to 0 and only index current is set
                                                        // to 1, whatever the server sent. For example,
                                                        // tapping the third of three rows yields flags 0, 0,
                                                        // 1. This relies on the refetched order matching the
                                                        // displayed order.
                                                        list = addresslist.getResult();
                                                        for (int i = 0; i < list.size(); i++) {
                                                            list.get(i).setIsDefault(0);
                                                        }
                                                        list.get(current).setIsDefault(1);
                                                        // A full refresh is needed because both the old
                                                        // default row and the new one change their checkbox
                                                        // and label.
                                                        notifyDataSetChanged();
                                                    } else if (addresslist.getCode() == 555) {

                                                        TokenFail.tokenfail(context);
                                                    }
                                                }
                                            });
                                } else {
                                    TokenFail.tokenfail(context);
                                }
                            }
                        });
            }
        });

        holder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position and id are read at tap time and handed to the popup; the delete
                // callback later uses exactly these values.
                final int currentPosition = holder.getAdapterPosition();
                final String addressid = list.get(currentPosition).getId();
                showPopupWindow(currentPosition,addressid);
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the views of one item_manageaddress row so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_mname;
        private TextView tv_del;
        private TextView tv_user_phone;
        private TextView tv_address;
        private CheckBox cb_select;
        private TextView tv_edit;
        private TextView tv_set;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_mname=(TextView)itemView.findViewById(R.id.tv_mname);
            tv_del=(TextView)itemView.findViewById(R.id.tv_del);
            tv_user_phone=(TextView)itemView.findViewById(R.id.tv_user_phone);
            tv_address=(TextView)itemView.findViewById(R.id.tv_address);
            cb_select=(CheckBox)itemView.findViewById(R.id.cb_select);
            tv_edit=(TextView)itemView.findViewById(R.id.tv_edit);
            tv_set=(TextView)itemView.findViewById(R.id.tv_set);
        }
    }
    private PopupWindow popupWindow;
    /**
     * Builds a new popup on every call and stores it in popupWindow; the cancel and success paths
     * dismiss whichever popup that field holds at that moment.
     */
    private void showPopupWindow(final int position, final  String addressid) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_delete, null);
        // Focusable plus a background drawable lets a touch outside the popup or the back key
        // close it.
        popupWindow = new PopupWindow(view, mWidth, mHeight, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_define = (TextView) view.findViewById(R.id.tv_define);
        tv_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkHttpUtils.post()
                        .url("https://shop.example/app/address/deleteAddress")
                        .addParams("token", malltoken)
                        .addParams("id", addressid)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                // Same single-object wrapping as the update reply; index 0 is the
                                // server's answer.
                                Addaddress addaddress = JsonUtils.stringToObject("{data:[" + response + "]}", Addaddress.class);
                                if (addaddress.getData().get(0).getCode() == 200) {
                                    // Removes by the position captured when the popup opened. The
                                    // follow-up notifyItemChanged passes the new size as a
                                    // payload; with no payload-aware bind here, the row now at
                                    // that index is simply rebound. For example, deleting index 1
                                    // of 3 rebinds the new index 1 with payload 2.
                                    list.remove(position);
                                    notifyItemRemoved(position);
                                    notifyItemChanged(position, Integer.valueOf(list.size()));
                                    // The popup closes only on success; on failure it stays open
                                    // while the server's message is toasted and token failure
                                    // handling runs.
                                    popupWindow.dismiss();
                                } else {
                                    ToastUtil.showToastByThread(context,addaddress.getData().get(0).getMessage(), Toast.LENGTH_SHORT);
                                    TokenFail.tokenfail(context);
                                }
                            }
                        });
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        LinearLayout rl_time = (LinearLayout) view.findViewById(R.id.ll_shouhuotime);
        // An alpha of 80 out of 255 makes this layout's background mostly transparent.
        rl_time.getBackground().setAlpha(80);

    }


}
