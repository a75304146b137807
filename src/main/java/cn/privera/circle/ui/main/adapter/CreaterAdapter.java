/*
 * Binds a list of artwork entries to card rows in a RecyclerView, each row showing the work's
 * image, name, a slash-joined detail line, author name and avatar, location, counts and a relative
 * posting time. onBindViewHolder reads the signed-in user id from shared preferences on every bind
 * and attaches click listeners. These open a person-space screen or a detail screen with intent
 * extras, or send a like request. The like handler updates only the row's views from the server
 * reply, and sends the user to the login screen when no user id is stored.
 */
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.LoginActivity;
import cn.privera.circle.ui.main.activity.ZonecopyActivity;
import cn.privera.circle.ui.main.activity.QzonesActivity;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.ui.main.entity.ZuoPin;
import cn.privera.circle.utils.DateUtils;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ScrimUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows come straight from the list given to the constructor, held by reference, so getItemCount
 * and every bind see the caller's later changes to that list.
 */
public class CreaterAdapter extends RecyclerView.Adapter<CreaterAdapter.ViewHolder> {

    private Context context;

    private List<ZuoPin.DataBean> list;

    private SharedPreferences preferences;
    /**
     * Refreshed from the "userid" preferences on each bind; it is the empty string when none is
     * stored, which the like handler treats as signed out.
     */
    private String userid;
    private static int listSize = 0;
    String[] iccc = new String[9];
    private ArrayList<String> icon = new ArrayList<>();
    private ImageView mview;
    private Gridadapter gridadapter;
    /**
     * Replaced with the parsed list on each like response; its first element carries the server
     * message shown to the user.
     */
    private List<Login.DataBean> list1 = new ArrayList<>();
    private List<String> list4 = new ArrayList<>();

    /**
     * listSize is static, so all instances share it and it holds the size of the most recent list
     * passed to any constructor.
     */
    public CreaterAdapter(Context context, List<ZuoPin.DataBean> list, ImageView mview) {
        this.context = context;
        this.list = new ArrayList<>();
        this.list = list;
        this.mview = mview;
        listSize = this.list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; attaching here
        // would add the view twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Read on every bind so a login or logout between binds reaches the listeners created
        // below.
        userid = context.getSharedPreferences("userid", Context.MODE_PRIVATE).getString("userid", "");
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Stretches the main image to the full screen width in pixels; the height stays as the
        // layout sets it.
        ViewGroup.LayoutParams params = holder.im_image.getLayoutParams();
        params.width = dm.widthPixels;
        holder.im_image.setLayoutParams(params);

        // Only the islike value "1" picks the x_zan icon; any other value, null included, picks
        // s_zan.
        if("1".equals(list.get(position).getIslike())){
            Glide.with(context).load(R.mipmap.x_zan).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iv_zan);
        }else{
            Glide.with(context).load(R.mipmap.s_zan).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iv_zan);}

        // Each listener captures the bind-time position. This one opens the author's space,
        // passing the author id as both id and targetId with flag "2".
        holder.ci_author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("id", list.get(position).getUserid());
                intent.putExtra("targetId", list.get(position).getUserid());
                intent.putExtra("falg", "2");
                intent.putExtra("userid", userid);
                intent.putExtra("url", "https://m.gallery.example/view/person_space/person_space.html");
                intent.putExtra("type", list.get(position).getUserType());
                intent.setClass(context, QzonesActivity.class);
                context.startActivity(intent);
            }
        });

        // The detail area and the main image below start the same detail screen with flag "1" and
        // the work's image id.
        holder.ll_xiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("falg", "1");
                intent.putExtra("id", list.get(position).getImgid());
                intent.putExtra("userid", userid);
                intent.putExtra("type", list.get(position).getUserType());
                intent.putExtra("url", "https://m.gallery.example/view/details.html");
                intent.setClass(context, ZonecopyActivity.class);
                context.startActivity(intent);
            }
        });

        String ss = "222222222222222    ";

        // Each present field is appended after a slash; for example style Oil, width 50, height 40
        // and price 300 add "Oil/50X40cm/¥ 300". Material and shape are joined with a hyphen when
        // both are non-empty.
        if (!"" .equals(list.get(position).getStyle())  && list.get(position).getStyle() != null) {
            ss += list.get(position).getStyle();
        }if (!"" .equals(list.get(position).getKuan())  && list.get(position).getKuan()!= null) {
            ss += "/" + list.get(position).getKuan() + "X" + list.get(position).getGao()+"cm";
        }if (!"" .equals(list.get(position).getMaterial())) {
            if (!"" .equals(list.get(position).getShape())) {
                ss += "/" + list.get(position).getMaterial() + "-";
                ss += list.get(position).getShape() ;
            } else {
                ss += "/" + list.get(position).getMaterial() ;
            }
        }if (!"" .equals(list.get(position).getYear())) {
            ss +=  "/"+ list.get(position).getYear();
        }if (!"".equals( list.get(position).getPrice())  && list.get(position).getPrice() != null){
            ss +=  "/¥ "+ list.get(position).getPrice();
        }
        holder.tv_text.setVisibility(View.VISIBLE);
        holder.im_bg.setVisibility(View.VISIBLE);
        holder.im_bg.setBackground(ScrimUtil.makeCubicGradientScrimDrawable(Color.argb(110, 0, 0, 0),10, 80));//设置渐变的阴影
        holder.tv_text.setText(ss);


        holder.im_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("falg", "1");
                intent.putExtra("id", list.get(position).getImgid());
                intent.putExtra("userid", userid);
                intent.putExtra("type", list.get(position).getUserType());
                intent.putExtra("url", "https://m.gallery.example/view/details.html");
                intent.setClass(context, ZonecopyActivity.class);
                context.startActivity(intent);
            }
        });

        holder.iv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty or null id sends the user to login and no request is sent.
                if ("" .equals(userid) || userid == null){
                    context.startActivity(new Intent(context,LoginActivity.class));
                }else{

                    // Asynchronous GET keyed by user id and the work's image id; failures reach
                    // onError, which leaves the row as it is.
                    OkHttpUtils
                            .get()
                            .url("https://a.gallery.example/ys/web/app/operate/addWorkLike")
                            .addParams("userid", userid)
                            .addParams("targetId", list.get(position).getImgid())
                            .build()
                            .execute(new StringCallback() {

                                @Override
                                public void onError(Request request, Exception e) {

                                }

                                @Override
                                public void onResponse(String s) {
                                    // Wraps the single JSON object reply in a data array so it
                                    // parses as Login, whose getData list then holds that object
                                    // at index 0.
                                    String ss = "{data:[" + s + "]}";
                                    Login login = JsonUtils.stringToObject(ss, Login.class);
                                    list1 = login.getData();
                                    Toast.makeText(context, list1.get(0).getMessage(), Toast.LENGTH_SHORT).show();
                                    // A reply with the cancel-like message restores the stored
                                    // like count and the s_zan icon. Any other message shows the
                                    // stored count plus one with x_zan, so likenum "7" shows 8. A
                                    // non-numeric likenum makes Integer.valueOf throw.
                                    if (("" + list1.get(0).getMessage()).equals("取消点赞成功")) {
                                        holder.tv_zannum.setText(Integer.valueOf("" + list.get(position).getLikenum()) + "");
                                        Glide.with(context).load(R.mipmap.s_zan).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iv_zan);
                                    } else {
                                        int s1 = Integer.valueOf(list.get(position).getLikenum()) + 1;
                                        holder.tv_zannum.setText(s1 + "");
                                        Glide.with(context).load(R.mipmap.x_zan).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iv_zan);
                                    }
                                }
                            });
                }
            }
        });

        holder.tv_seenum.setText(list.get(position).getVisitsnum());

        // The work image URL is the CDN prefix plus the phone image path, cross-faded in over 1000
        // ms.
        Glide.with(context)
                .load("https://cdn.gallery.example/abd/" + list.get(position).getPhoneimg())
                .transition(new DrawableTransitionOptions().crossFade(1000))
                .into(holder.im_image);

        holder.zuopinmingcheng.setVisibility(View.VISIBLE);
        holder.zuopinmingcheng.setText(list.get(position).getImgname());
        // Hides the address when the location is empty or equals the fixed placeholder text, and
        // otherwise shows it.
        if (list.get(position).getLocation().length() != 0) {
            if (list.get(position).getLocation().equals("所在位置")) {
               holder.tv_address.setVisibility(View.GONE);
            }else {
                holder.tv_address.setVisibility(View.VISIBLE);
                holder.tv_address.setText(list.get(position).getLocation());
            }
        } else {
            holder.tv_address.setVisibility(View.GONE);
        }

        holder.tv_name.setText("https://cdn.gallery.example/abd/" + list.get(position).getCommentnum());

        holder.tv_commentnum.setText((list.get(position).getCommentnum()));

        holder.tv_name.setText((list.get(position).getUsername()));
        holder.tv_zannum.setText((list.get(position).getLikenum()));

        // Minutes are the difference between the DateUtils value for the current time, formatted
        // as yyyy-MM-dd-HH-mm-ss, and the stored createdate, divided by 60. Both values go through
        // Long.valueOf, which throws on non-numeric text.
        long minute;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        long time2 = Long.valueOf(DateUtils.dataOne(df.format(new Date())));
        long time1 = Long.valueOf((list.get(position).getCreatedate()));
        minute = (time2 - time1) / (60);
        // Under 1 minute shows a just-now label, under 60 shows minutes, under 1440 shows minute /
        // 60 hours, and anything else shows days. For example, a difference of 7200 gives 120
        // minutes, shown as 2 hours, and 90000 gives 1500 minutes, shown as 1 day.
        if (minute < 1) {
            holder.tv_time.setText("刚刚");
        } else if (minute < 60) {
            holder.tv_time.setText(minute + "分钟前");
        } else if (60 <= minute && minute < (60 * 24)) {
            holder.tv_time.setText((minute / 60) + "小时前");
        } else if ((60 * 24 <= minute)) {
            holder.tv_time.setText((minute / 60 / 24) + "天前");
        }

        String cdnPrefix = "https://cdn.gallery.example/abd/";
        String headimg = list.get(position).getHeadimg();
        String headUrl = cdnPrefix+headimg;

        // The avatar is loaded from the headimg value as given and cropped to a circle.
        Glide.with(context).load(list.get(position).getHeadimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.ci_author);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each row view once per inflated item, so later binds reuse the references instead
     * of searching the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_xiangqing,ll_fabu;
        private TextView tv_dongtaineirong,tv_text;
        private ImageView iv_zan;
        private ImageView im_bg;
        private TextView tv_time;
        private TextView tv_address;
        private ImageView ci_author;
        private TextView tv_name;
        private TextView tv_commentnum;
        private TextView tv_seenum;
        private TextView tv_zannum;
        private TextView zuopinmingcheng;
        private ImageView im_image;
        private TextView tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_xiangqing = (LinearLayout) itemView.findViewById(R.id.ll_xiangqing);
            tv_dongtaineirong = (TextView) itemView.findViewById(R.id.tv_dongtaineirong);
            iv_zan = (ImageView) itemView.findViewById(R.id.iv_zan);
            im_bg = (ImageView) itemView.findViewById(R.id.im_bg);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            ci_author = (ImageView) itemView.findViewById(R.id.ci_author);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_commentnum = (TextView) itemView.findViewById(R.id.tv_commentnum);
            tv_seenum = (TextView) itemView.findViewById(R.id.tv_seenum);
            tv_zannum = (TextView) itemView.findViewById(R.id.tv_zannum);
            zuopinmingcheng = (TextView) itemView.findViewById(R.id.zuopinmingcheng);
            im_image = (ImageView) itemView.findViewById(R.id.im_image);
            ll_fabu = (LinearLayout) itemView.findViewById(R.id.ll_fabu);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);

        }
    }

}
