/*
 * Fills RecyclerView rows from a list of SelectUsid.DataBean entries, showing each entry's
 * picture, title, gallery, time range, phone and status. Tapping a row opens ShowActivity for that
 * entry's id. Each bind reads two ids from SharedPreferences and shows a delete action only when
 * they match. Delete posts the entry id to the server, and on a "200" code removes it from the
 * list the adapter shares with its caller and rebinds all rows.
 */
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.ShowActivity;
import cn.privera.circle.ui.main.entity.DeleteZX;
import cn.privera.circle.ui.main.entity.SelectUsid;

import com.amap.api.location.DPoint;
import com.hdl.myhttputils.MyHttpUtils;
import com.hdl.myhttputils.bean.CommCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectAdapter extends RecyclerView.Adapter<SelectAdapter.ViewHolder> {
    private Context context;
    /**
     * Holds the caller's list object itself, so entries removed here also leave the caller's list.
     */
    private List<SelectUsid.DataBean> list = new ArrayList<>();
    private DPoint endLatlng = new DPoint();
    /**
     * Both are re-read from SharedPreferences on every bind rather than cached once, so a changed
     * preference takes effect on the next bind.
     */
    private String userid,targetId;

    public SelectAdapter(Context context, List<SelectUsid.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the layout's own size parameters
        // apply while RecyclerView adds the view itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select,parent,false);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_title.setText(list.get(position).getTitle());
        // A picture URL that is empty or null falls back to a fixed share logo, so every row
        // always shows some image.
        if (!"".equals(list.get(position).getPicUrl()) && list.get(position).getPicUrl()!=null){
            Uri uri=Uri.parse(list.get(position).getPicUrl());
            holder.image.setImageURI(uri);
        }else {
            Uri uri=Uri.parse("https://m.exhibit-app.example/img/share_logo.jpg");
            holder.image.setImageURI(uri);
        }
                holder.gallery.setText(list.get(position).getGallery());
                holder.tv_title.setText(list.get(position).getTitle());
                // The two times are joined as given with a hyphen, so a start of 09:00 and an end
                // of 17:00 show as 09:00-17:00.
                holder.tv_time.setText(list.get(position).getStartTime() + "-" + list.get(position).getEndTime());

        // Only an empty mobile string gets the placeholder text; any other value is shown as it
        // is.
        if ("".equals(list.get(position).getMoble())) {
            holder.tv_phone.setText("暂无电话");
        } else {
            holder.tv_phone.setText(list.get(position).getMoble());
        }
        holder.ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // ShowActivity gets the entry id under the extra key "id".
                intent.putExtra("id", list.get(position).getId());
                intent.setClass(context, ShowActivity.class);
                context.startActivity(intent);

            }
        });

        // Only status "1" shows the published label; every other value, null included, shows the
        // under-review label.
        if ("1".equals(list.get(position).getStatus())) {
            holder.shenhe.setText("已发布");
        } else {
            holder.shenhe.setText("审核中");
        }
                    userid = context.getSharedPreferences("userid", Context.MODE_PRIVATE).getString("userid", "");
        targetId = context.getSharedPreferences("targetId", Context.MODE_PRIVATE).getString("targetId", "");
        // The delete button is only shown when viewing one's own entries
        if (targetId.equals(userid)) {
            holder.shanchu.setVisibility(View.VISIBLE);
        } else {
            holder.shanchu.setVisibility(View.GONE);
        }
        holder.shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request body carries only the entry id, and the JSON reply is parsed into
                // DeleteZX.
                Map<String, Object> params = new HashMap<>();
                params.put("id",list.get(position).getId());
                MyHttpUtils.build()
                        .url("https://a.exhibit-app.example/ys/web/app/exhibition/deleteZX")
                        .addParams(params)
                        .setJavaBean(DeleteZX.class)
                        .onExecuteByPost(new CommCallback<DeleteZX>() {
                            @Override
                            public void onSucceed(DeleteZX selectUsid) {
                                // Success is judged only by the code string "200"; any other code
                                // leaves the list unchanged and shows the failure toast.
                                if ("200".equals(selectUsid.getCode())) {
                                    // The deleted entry leaves the list, and every row is bound again
                                    list.remove(position);
                                    notifyDataSetChanged();
                                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onFailed(Throwable throwable) {

                            }
                        });
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so after a delete and notifyDataSetChanged the view
        // shows one row fewer.
        return list.size();
    }

    /**
     * Looks up each row's child views once when the holder is created, so every later bind reuses
     * them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView image;
        private TextView tv_title,tv_address,gallery,tv_time,tv_phone,shenhe;
        private LinearLayout ll_bg,shanchu;
        public ViewHolder(View itemView) {
            super(itemView);
            shanchu = itemView.findViewById(R.id.shanchu);
            ll_bg = itemView.findViewById(R.id.ll_bg);
            image = itemView.findViewById(R.id.image);
            shenhe = itemView.findViewById(R.id.shenhe);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_address = itemView.findViewById(R.id.tv_address);
            gallery = itemView.findViewById(R.id.gallery);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_time = itemView.findViewById(R.id.tv_time);

        }
    }
}
