/*
 * List adapter for a history feed. Each row shows an image, a title and a relative time label. A
 * row's type field decides the behavior. Type "1" loads phoneimg from the media base and opens
 * ZonecopyActivity with a details page. Type "2" loads the first of the comma-separated phoneimg
 * paths and opens MovingActivity with a dynamic page and the author's user id as targetid. The age
 * of the row comes from the entry's createtime compared with the current time converted by
 * DateUtils.dataOne.
 */
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.MovingActivity;
import cn.privera.circle.ui.main.activity.ZonecopyActivity;
import cn.privera.circle.ui.main.entity.Lishi;
import cn.privera.circle.utils.DateUtils;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LishiAdapter extends BaseAdapter implements ListAdapter {
    private LayoutInflater inflater;
    private List<Lishi.DataBean> list;
    private ImageView imageview;
    private Context context;
    private RelativeLayout rl_lishi;
    private SharedPreferences sp;
    private  String userid;

    /**
     * The list is kept by reference, and getCount reads its current size.
     */
    public LishiAdapter(Context context, List<Lishi.DataBean> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_history, null);
        }
        // The user id is re-read from SharedPreferences on every getView into a shared field. The
        // click listeners created below read that field when tapped.
        sp = context.getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid = sp.getString("userid", "");
        rl_lishi = (RelativeLayout) convertView.findViewById(R.id.rl_lishi);
        imageview = (ImageView) convertView.findViewById(R.id.imageview);
        TextView tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        // getType() is compared with equals on the returned value, so a null type throws here.
        // Types other than "1" and "2" get no new listener and no image load in this call.
        if (list.get(position).getType().equals("1")) {
            rl_lishi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("falg", "1");
            intent.putExtra("id", list.get(position).getImgid());
            intent.putExtra("userid", userid);
            intent.putExtra("type", "1");
            intent.putExtra("url", "https://m.gallery.example/view/details.html");
            intent.setClass(context, ZonecopyActivity.class);
            context.startActivity(intent);
                }
            });
            Glide.with(context).load("https://cdn.gallery.example/media/" + list.get(position).getPhoneimg()).into(imageview);


        } else if (list.get(position).getType().equals("2")) {
            rl_lishi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("falg", "3");
                    intent.putExtra("id", list.get(position).getImgid());
                    intent.putExtra("userid", userid);
                    intent.putExtra("targetid", list.get(position).getUserid());
                    intent.putExtra("type", "2");
                    intent.putExtra("url", "https://m.gallery.example/view/dynamic.html");
                    intent.setClass(context, MovingActivity.class);
                    context.startActivity(intent);

                }
            });
            // phoneimg holds comma-separated paths, and only the first is shown. "a.jpg,b.jpg"
            // loads a.jpg. A string without commas loads as a whole.
            String[] sa = list.get(position).getPhoneimg().split(",");
            Glide.with(context).load("https://cdn.gallery.example/media/" + sa[0]).into(imageview);
        }
        tv_comment.setText(list.get(position).getTitle());
        // The current time is formatted with this pattern, converted by DateUtils.dataOne and
        // parsed as a long, so it can be subtracted from createtime, which is parsed the same way.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");//设置日期格式
        long time2 = Long.valueOf(DateUtils.dataOne(df.format(new Date())));
        long time1 = Long.valueOf(list.get(position).getCreatetime());
        // The difference is divided by 60, and the branches below treat the result as minutes.
        // Long division truncates, so a difference of 7250 gives aa 120.
        long aa = (time2 - time1) / 60;
        // Example: aa 0 shows the "just now" label, aa 45 shows "45" with the minutes suffix, aa
        // 120 shows 2 hours, and aa 2880 shows 2 days. A negative aa, from a createtime later than
        // now, falls into the first branch.
        if (aa < 1) {
            tv_time.setText("刚刚");
        } else if (aa < 60) {
            tv_time.setText(aa + "分钟前");
        } else if (60 <= aa && aa < 24 * 60) {
            tv_time.setText((long) (aa / 60) + "小时前");
        } else if (24 * 60 <= aa) {
            tv_time.setText((long) (aa / (24 * 60)) + "天前");
        }


        return convertView;
    }

}
