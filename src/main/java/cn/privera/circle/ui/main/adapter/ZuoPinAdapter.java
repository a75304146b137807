/*
 * Binds artwork cards in a RecyclerView, filling each card's image, title, author, detail line,
 * price, location, counts and relative age from one ZoneZuoPin.DataBean. Binding also wires each
 * card's actions: a like toggle, a delete confirmed in a full-screen popup, an edit screen and a
 * detail screen. The like and delete actions are GET requests whose JSON reply is a single object,
 * which is wrapped into a one-element data array before parsing. The edit and delete controls
 * depend on the user id and target id saved in preferences, and both ids are read again on every
 * bind. The position last opened for details is kept in a static field that getItemId() returns.
 */
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import cn.privera.circle.ui.main.activity.CopyreadActivity;
import cn.privera.circle.ui.main.activity.LoginActivity;
import cn.privera.circle.ui.main.activity.ZonecopyActivity;
import cn.privera.circle.ui.main.entity.Delete;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.ui.main.entity.ZoneZuoPin;
import cn.privera.circle.utils.DateUtils;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ScrimUtil;
import cn.privera.circle.utils.ToastUtil;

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

public class ZuoPinAdapter extends RecyclerView.Adapter<ZuoPinAdapter.ViewHolder> {
    private Context context;
    private List<ZoneZuoPin.DataBean> list = new ArrayList<>();
    private List<Login.DataBean> list1 = new ArrayList<>();
    private List<Delete.DataBean> list5 = new ArrayList<>();
    private String userid;
    private String targetId;
    /**
     * The screen size is captured on each bind and later used as the size of the delete popup, so
     * the popup covers the whole display.
     */
    private int mWidth;
    private int mHeight;
    private PopupWindow popupWindow;
    private TextView tv_cancel;
    private TextView tv_define;
    /**
     * Static, so one value is shared by every instance of this adapter. It is set to the tapped
     * card's position just before the detail screen opens.
     */
    private static int position1;
    private TextView tv_kong;


    /**
     * The list is kept by reference, so deleting a card also removes it from the list the caller
     * passed in.
     */
    public ZuoPinAdapter(Context context, List<ZoneZuoPin.DataBean> list) {
        this.context = context;
        this.list = list;

    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_baojia;
        private ImageView im_bg;
        private TextView tv_text;
        private ImageView iv_zan;
        private LinearLayout ll_bg;
        private TextView shanchu;
        private TextView bianji;
        private RelativeLayout ll_xiangqing;
        private TextView tv_time;
        private TextView tv_address;
        private ImageView ci_author;
        private TextView tv_name;
        private TextView tv_commentnum;
        private TextView tv_seenum;
        private TextView tv_zannum;
        private TextView zuopinmingcheng;
        private ImageView im_image;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_baojia = itemView.findViewById(R.id.tv_baojia);
            im_bg = itemView.findViewById(R.id.im_bg);
            tv_text = itemView.findViewById(R.id.tv_text);
            iv_zan = itemView.findViewById(R.id.iv_zan);
            ll_bg = itemView.findViewById(R.id.ll_bg);
            shanchu = itemView.findViewById(R.id.shanchu);
            bianji = itemView.findViewById(R.id.bianji);
            ll_xiangqing = itemView.findViewById(R.id.ll_xiangqing);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_address = itemView.findViewById(R.id.tv_address);
            ci_author = itemView.findViewById(R.id.ci_author);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_commentnum = itemView.findViewById(R.id.tv_commentnum);
            tv_seenum = itemView.findViewById(R.id.tv_seenum);
            tv_zannum = itemView.findViewById(R.id.tv_zannum);
            zuopinmingcheng = itemView.findViewById(R.id.zuopinmingcheng);
            im_image = itemView.findViewById(R.id.im_image);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zuopin, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Both ids are read fresh on every bind with an empty-string default. If neither is saved,
        // the two empty strings match and the edit and delete controls are shown.
        SharedPreferences sp =context.getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid = sp.getString("userid", "");
        sp = context.getSharedPreferences("targetId", Context.MODE_PRIVATE);
        targetId = sp.getString("targetId", "");
        // Sell states "1" and "2" hide only the edit control, and the delete control keeps
        // whatever visibility the recycled view last had. Only for other states are the two ids
        // compared.
        if ("1".equals(list.get(position).getSell_state()) || "2".equals(list.get(position).getSell_state())) {
            holder.bianji.setVisibility(View.GONE);
        } else {
            if (!targetId.equals(userid)) {
                holder.shanchu.setVisibility(View.GONE);
                holder.bianji.setVisibility(View.GONE);
            } else {
                holder.shanchu.setVisibility(View.VISIBLE);
                holder.bianji.setVisibility(View.VISIBLE);
            }
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = holder.im_image.getLayoutParams();
        // The image is widened to the full screen width in pixels, while its height comes from the
        // layout.
        params.width = dm.widthPixels;
        holder.im_image.setLayoutParams(params);
        //获取屏幕信息
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // These are kept in fields so the delete popup opened later from this card can use them.
        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;
        // Only the values "1" and "0" pick an icon. Any other value leaves whatever image the view
        // already showed.
        if ("1".equals(list.get(position).getIslike())) {
            Glide.with(context).load(R.mipmap.x_zan).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iv_zan);
        } else if ("0".equals(list.get(position).getIslike())) {
            Glide.with(context).load(R.mipmap.s_zan).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iv_zan);
        }
        holder.im_bg.setVisibility(View.VISIBLE);
        // The background comes from ScrimUtil and starts from black at alpha 100 of 255.
        holder.im_bg.setBackground(ScrimUtil.makeCubicGradientScrimDrawable(Color.argb(100, 0, 0, 0), 10, 80));
        //作品详情
        String s = "    ";
        if (!"".equals(list.get(position).getStyle()) && list.get(position).getStyle() != null) {
            s += list.get(position).getStyle();
        }
        if (!"".equals(list.get(position).getWidth()) && list.get(position).getWidth() != null) {
            // Only the width is checked, and the height is added as it comes, so a null height
            // prints as "null".
            s += "/" + list.get(position).getWidth() + "X" + list.get(position).getHeight() + "cm";

        }
        // Material and shape are joined with a dash when both exist, and either one alone is added
        // by itself.
        if (!"".equals(list.get(position).getMaterial()) && list.get(position).getMaterial() != null) {
            if (!"".equals(list.get(position).getShape()) && list.get(position).getShape() != null) {
                s += "/" + list.get(position).getMaterial() + "-";
                s += list.get(position).getShape();
            } else {
                s += "/" + list.get(position).getMaterial();
            }
        } else {
            if (!"".equals(list.get(position).getShape()) && list.get(position).getShape() != null) {
                s += "/" + list.get(position).getShape();
            }
        }
        if (!"".equals(list.get(position).getYear()) && list.get(position).getYear() != null) {
            s += "/" + list.get(position).getYear();
        }
        holder.tv_text.setText(s);
        // The price is shown after a yen sign and a space. An empty or null price hides the label,
        // so a recycled card does not keep an old price.
        if (!"".equals(list.get(position).getPrice()) && list.get(position).getPrice() != null) {
            holder.tv_baojia.setVisibility(View.VISIBLE);
            String lv = "¥ " + list.get(position).getPrice();
            holder.tv_baojia.setText(lv);
        } else {
            holder.tv_baojia.setVisibility(View.GONE);
        }
        /**
         点赞
         */
        holder.iv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no saved user id, the tap opens the login screen instead of sending the
                // like.
                if ("" == userid || null == userid) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // The same request serves to like and to unlike, and the reply's message
                    // decides which icon and count to show.
                    OkHttpUtils.get()
                            .url("https://api.gallery.example/ys/web/app/operate/addWorkLike")
                            .addParams("userid", userid)
                            .addParams("targetId", list.get(position).getImgid())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Request request, Exception e) {
                                }

                                @Override
                                public void onResponse(String response) {
                                    // The reply is one JSON object. Wrapping it as the only
                                    // element of a data array lets it parse into Login, and it is
                                    // then read as element 0.
                                    String x = "{data:[" + response + "]}";
                                    Login login = JsonUtils.stringToObject(x, Login.class);
                                    list1 = login.getData();
                                    // Code "300" shows the server's message as a toast, and
                                    // processing still goes on to the message checks below.
                                    if ("300".equals(list1.get(0).getCode())) {
                                        ToastUtil.showToastByThread(context, list1.get(0).getMessage());
                                    }
                                    String message = "" + list1.get(0).getMessage();
                                    // Only three exact messages update the card: two of them show
                                    // the liked icon and one shows the unliked icon, each with the
                                    // returned count. Any other reply leaves the card unchanged.
                                    if (message.equals("点赞成功,获得1个艺数币")) {
                                        holder.tv_zannum.setText(list1.get(0).getNum());
                                        Glide.with(context).load(R.mipmap.x_zan).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iv_zan);
                                    } else if (message.equals("取消点赞成功")) {
                                        holder.tv_zannum.setText(list1.get(0).getNum());
                                        Glide.with(context).load(R.mipmap.s_zan).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iv_zan);
                                    } else if (message.equals("今天点赞奖励已达到次数，不再奖励艺数币!")) {
                                        holder.tv_zannum.setText(list1.get(0).getNum());
                                        Glide.with(context).load(R.mipmap.x_zan).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iv_zan);
                                    }
                                }
                            });
                }
            }
        });
        /**
         * 编辑详情
         */
        holder.bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor is opened with only the artwork id.
                Intent intent = new Intent(context, CopyreadActivity.class);
                intent.putExtra("id", list.get(position).getImgid());
                context.startActivity(intent);
            }
        });
        /**
         *删除作品
         */
        holder.shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View v1 = LayoutInflater.from(context).inflate(R.layout.pop_delete, null);
                LinearLayout ll_bg = v1.findViewById(R.id.ll_shouhuotime);
                // A background alpha of 80 out of 255 lets the list behind the popup show through.
                ll_bg.getBackground().setAlpha(80);
                // The popup is sized from the screen metrics saved during bind, so it covers the
                // display.
                popupWindow = new PopupWindow(v1,mWidth,mHeight,true);
                //设置非PopupWindow区域可触摸
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                //点击外部popueWindow消失
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(v1, Gravity.CENTER, 0, 0);
                tv_cancel = v1.findViewById(R.id.tv_cancel);
                tv_define = v1.findViewById(R.id.tv_define);
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });
                //删除
                tv_define.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The delete request carries the saved user id and the card's image id.
                        OkHttpUtils.get().url("https://api.gallery.example/ys/web/app/artwork/deleteArtWork").addParams("userid", userid).addParams("targetId", list.get(position).getImgid())
                                .build().execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                // The reply is wrapped the same way as the like reply, so the
                                // single object becomes element 0 of data.
                                String json = "{data:[" + response + "]}";
                                Delete d = JsonUtils.stringToObject(json, Delete.class);
                                list5 = d.getData();
                                // On "200" the card leaves the list and every row is bound
                                // again at its new position. The cached "list" preference is also
                                // cleared.
                                if (list5.get(0).getCode().equals("200")) {
                                    list.remove(position);
                                    notifyDataSetChanged();
                                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                    SharedPreferences sp = context.getSharedPreferences("list", Context.MODE_PRIVATE);
                                    sp.edit().remove("list").apply();
                                } else {
                                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // The popup closes as soon as the request is queued, without waiting for
                        // the reply, so success and failure show only as toasts.
                        popupWindow.dismiss();
                    }
                });
            }
        });
        /**
         * 作品详情
         */
        holder.ll_xiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped position is recorded in the shared static field before the launch,
                // where getItemId() can read it later.
                position1=position;
                Intent intent = new Intent();
                // The extra key is spelled "falg", and any screen that reads it must use that
                // spelling.
                intent.putExtra("falg", "1");
                intent.putExtra("id", list.get(position).getImgid());
                intent.putExtra("userid", userid);
                intent.putExtra("type", list.get(position).getUserType());
                intent.putExtra("url", "https://m.gallery.example/view/details.html");
                intent.setClass(context, ZonecopyActivity.class);
                context.startActivity(intent);
            }
        });
        // The image opens the same detail screen with the same extras as the info area above.
        holder.im_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                position1=position;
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
        //作品浏览量
        holder.tv_seenum.setText(list.get(position).getVisitsnum());
        // The image address is the base address followed by the phone image name, and the image
        // fades in over 1000 ms.
        Glide.with(context).load("https://cdn.gallery.example/abd/" + list.get(position).getPhoneimg()).transition(new DrawableTransitionOptions().crossFade(1000)).into(holder.im_image);  //设置图片路径

        holder.zuopinmingcheng.setVisibility(View.VISIBLE);
        holder.zuopinmingcheng.setText(list.get(position).getImgname());
        //定位地址
        if (!"".equals(list.get(position).getLocation()) && list.get(position).getLocation() != null) {
            if (list.get(position).getLocation().equals("所在位置")) {
                holder.tv_address.setVisibility(View.GONE);
            } else {
                holder.tv_address.setVisibility(View.VISIBLE);
                holder.tv_address.setText(list.get(position).getLocation());
            }
        } else {
            holder.tv_address.setVisibility(View.GONE);
        }
        //作品评论
        holder.tv_name.setText("https://cdn.gallery.example/abd/" + list.get(position).getCommentnum());
        holder.tv_commentnum.setText(list.get(position).getCommentnum());
        holder.tv_name.setText(list.get(position).getUsername());
        holder.tv_zannum.setText(list.get(position).getLikenum());
        //时间
        String dd = "";
        // The current time is formatted with dashes and passed to DateUtils.dataOne, whose result
        // must parse as a long. The creation date must also parse as a long, or Long.valueOf
        // throws.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        dd = DateUtils.dataOne(df.format(new Date()));
        long time2 = Long.valueOf(dd);

        long time1 = Long.valueOf(list.get(position).getCreatedate());

        // Dividing the difference by 60 picks the bucket: under 1, under 60, under 1440, then
        // days. For example, a difference of 7200 gives aa = 120, which is shown as 2 with the
        // hours suffix. A negative difference falls into the first bucket.
        long aa = (time2 - time1) / 60l;

        if (aa < 1) {//1分钟内
            holder.tv_time.setText("刚刚");
        } else if (aa < 60) {//1小时内
            holder.tv_time.setText(aa + "分钟前");
        } else if (60 <= aa && aa < 1440) {
            long cc = aa / 60l;
            holder.tv_time.setText(cc + "小时前");
        } else if (1440 <= aa) {
            long dateOne = aa / 1440l;
            holder.tv_time.setText(dateOne + "天前");
        }
        // The author avatar loads from the head image address as given and is cropped to a circle.
        Glide.with(context).load(list.get(position).getHeadimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.ci_author);
    }

    /**
     * This int overload is separate from RecyclerView's long getItemId(int). It returns the static
     * position from the last detail tap, or 0 before any tap.
     */
    public int getItemId(){
        return position1;
    }


    @Override
    public int getItemCount() {
        // This counts the shared list, so after a delete the count drops before
        // notifyDataSetChanged rebinds the rows.
        return list.size();
    }

}
