/*
 * Shows the signed-in user's profile page: onCreateView reads the screen size and the stored user
 * id, binds the views, and find() attaches click handlers that mostly open other activities.
 * loadUserInfo fetches the profile for that id and fills the name, avatar, counts, QR image and
 * certification state, storing the approve status in preferences. The fetch reruns from onStart,
 * whenever the fragment is shown again, and on each EventBus MessageEvent. The parsed profile
 * stays in the list field, which the share and QR-download popups read; both do nothing while it
 * is still null. A server code other than "200" clears the stored userid and token.
 */
package cn.privera.circle.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import cn.privera.circle.R;
import cn.privera.circle.ui.main.Jmessage.ChatListActivity;
import cn.privera.circle.ui.main.activity.AttentionActivity;
import cn.privera.circle.ui.main.activity.BigActivity;
import cn.privera.circle.ui.main.activity.Coinactivity;
import cn.privera.circle.ui.main.activity.CollectionActivity;
import cn.privera.circle.ui.main.activity.FansActivity;
import cn.privera.circle.ui.main.activity.FeedActivity;
import cn.privera.circle.ui.main.activity.HistoryActivity;
import cn.privera.circle.ui.main.activity.IdentityActivity;
import cn.privera.circle.ui.main.activity.LoginActivity;
import cn.privera.circle.ui.main.activity.MyAccountActivity;
import cn.privera.circle.ui.main.activity.OrderListActivity;
import cn.privera.circle.ui.main.activity.SellListActivity;
import cn.privera.circle.ui.main.activity.SiteActivity;
import cn.privera.circle.ui.main.activity.TravelActivity;
import cn.privera.circle.ui.main.activity.WebActivity;
import cn.privera.circle.ui.main.activity.QzonesActivity;
import cn.privera.circle.ui.main.entity.Myinfo;
import cn.privera.circle.ui.main.event.MessageEvent;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class MyFragment extends Fragment {
    private RelativeLayout rl_womaichude;
    private RelativeLayout rl_womaidaode;
    private RelativeLayout rl_wodeqianbao;
    private RelativeLayout rl_wodekongjian;
    private RelativeLayout rl_shezhi;
    private View view;
    private RelativeLayout rl_erweima;
    private PhotoView pv_code;
    private TextView textView1;
    private MapView mapView;
    private AMap aMap;
    private RelativeLayout rl_dashuju;
    private ImageView iv_qiandao;
    private ImageView iv_renzheng;
    private ImageView iv_xiaoxi;
    private TextView tv_qiandao;
    private LinearLayout ll_qiandao;
    private LinearLayout ll_xiaoxi;
    private RelativeLayout rl_liulanlishi;
    private RelativeLayout rl_fenxiang;
    private RelativeLayout rl_yijianfankui;
    private RelativeLayout rl_renzheng;
    private ImageView touxiang;
    /**
     * Full display width in pixels, set in onCreateView; together with mHeight it sizes both
     * popups so each covers the whole screen.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Holds whichever popup was opened last. Handlers inside either popup dismiss it through this
     * field, so opening one popup replaces the reference to the other.
     */
    private PopupWindow popupWindow;
    private LinearLayout weixin;
    private LinearLayout qq;
    private LinearLayout weibo;
    private LinearLayout pengyouquan;
    private TextView tv_cancel;
    /**
     * Null until the first usable response. Each later response replaces it with a one-element
     * list, so share texts and the QR download always use the latest profile.
     */
    private List<Myinfo.DataBean> list;
    private TextView tv_name;
    /**
     * Read from the "userid" preferences file. An empty string means no id is stored. It is sent
     * with the profile request and embedded in every share link.
     */
    private String userid;
    private TextView tv_renzheng_;
    private ImageView tv_sex;
    /**
     * The "userid" preferences file. onHiddenChanged reopens it so it can reread an id written
     * after the view was created.
     */
    private SharedPreferences sp;
    /**
     * The "approve" preferences file, where loadUserInfo writes the latest certification status.
     */
    private SharedPreferences sp1;
    private TextView tv_jifen;
    private TextView tv_shoucang;
    private TextView tv_guanzhu;
    private TextView tv_fensi;
    private LinearLayout ll_yishubi;
    private LinearLayout ll_fensi;
    private LinearLayout ll_guanzhu;
    private LinearLayout ll_shoucang;
    /**
     * Created in onCreate but bound to ll_xiaoxi only inside onEvent, so no badge appears until
     * that method runs.
     */
    private Badge badge;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. Between the two calls, any posted MessageEvent
        // reloads the profile. The badge is created here, so onEvent depends on onCreate having
        // run first.
        EventBus.getDefault().register(this);//订阅
        badge = new QBadgeView(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so loadUserInfo starts there whatever
     * thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){
        //在这里刷新页面
        loadUserInfo();
    }
    /**
     * Binds the badge to the message row on each call and shows the value of getMessage().getId()
     * as the badge number, anchored top-end. It depends on ll_xiaoxi having been set by bindview.
     */
    public void onEvent(cn.jpush.im.android.api.event.MessageEvent event) {
        event.getMessage();

        badge.bindTarget(ll_xiaoxi);
        badge.setBadgeNumber(event.getMessage().getId());
        badge.setBadgeBackgroundColor(getResources().getColor(R.color.red));
        badge.setBadgeGravity(Gravity.END | Gravity.TOP);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in the view field because bindview looks up all its children
        // through it.
        view = inflater.inflate(R.layout.fragment_my, null);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Gives the full display size in pixels, for example 1080 by 1920. Those two numbers
        // become the popup width and height.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;
        sp = getActivity().getSharedPreferences("userid", Context.MODE_PRIVATE);
        sp1 = getActivity().getSharedPreferences("approve", Context.MODE_PRIVATE);
        // The empty default is the "no user" marker that onStart and onHiddenChanged test against.
        userid = sp.getString("userid", "");
        // Anything bindview throws is only printed and the view is still returned. Fields not yet
        // assigned when the exception hit stay null.
        try {
            bindview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    /**
     * Every lookup uses the fragment's own layout except pv_code. find() runs last because its
     * listeners are attached to the fields assigned here.
     */
    private void bindview() throws Exception {
        iv_renzheng = (ImageView) view.findViewById(R.id.iv_renzheng);
        ll_xiaoxi = (LinearLayout) view.findViewById(R.id.ll_xiaoxi);
        iv_xiaoxi = (ImageView) view.findViewById(R.id.iv_xiaoxi);
        rl_womaichude = (RelativeLayout) view.findViewById(R.id.rl_womaichude);
        rl_womaidaode = (RelativeLayout) view.findViewById(R.id.rl_womaidaode);
        rl_wodeqianbao = (RelativeLayout) view.findViewById(R.id.rl_wodeqianbao);
        rl_dashuju = (RelativeLayout) view.findViewById(R.id.rl_dashuju);
        rl_wodekongjian = (RelativeLayout) view.findViewById(R.id.rl_wodekongjian);
        textView1 = (TextView) view.findViewById(R.id.textView1);
        rl_erweima = (RelativeLayout) view.findViewById(R.id.rl_erweima);
        // This is looked up in the host activity's view tree, not in this fragment's layout. The
        // QR PhotoView must therefore exist in the activity layout before onCreateView runs.
        pv_code = (PhotoView) getActivity().findViewById(R.id.pv_code);
        ll_yishubi = (LinearLayout) view.findViewById(R.id.ll_yishubi);
        ll_fensi = (LinearLayout) view.findViewById(R.id.ll_fensi);
        ll_guanzhu = (LinearLayout) view.findViewById(R.id.ll_guanzhu);
        ll_shoucang = (LinearLayout) view.findViewById(R.id.ll_shoucang);
        iv_qiandao = (ImageView) view.findViewById(R.id.iv_qiandao);
        tv_qiandao = (TextView) view.findViewById(R.id.tv_qiandao);
        ll_qiandao = (LinearLayout) view.findViewById(R.id.ll_qiandao);
        rl_fenxiang = (RelativeLayout) view.findViewById(R.id.rl_fenxiang);
        rl_liulanlishi = (RelativeLayout) view.findViewById(R.id.rl_liulanlishi);
        rl_renzheng = (RelativeLayout) view.findViewById(R.id.rl_renzheng);
        rl_shezhi = (RelativeLayout) view.findViewById(R.id.rl_shezhi);
        touxiang = (ImageView) view.findViewById(R.id.touxiang);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_renzheng_ = (TextView) view.findViewById(R.id.tv_renzheng_);
        tv_sex = (ImageView) view.findViewById(R.id.tv_sex);
        tv_jifen = (TextView) view.findViewById(R.id.tv_jifen);
        tv_guanzhu = (TextView) view.findViewById(R.id.tv_guanzhu);
        tv_fensi = (TextView) view.findViewById(R.id.tv_fensi);
        tv_shoucang = (TextView) view.findViewById(R.id.tv_shoucang);
        rl_yijianfankui = (RelativeLayout) view.findViewById(R.id.rl_yijianfankui);
        find();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This runs only when the fragment is shown or hidden through a transaction. On show it
        // rereads the stored id; with none it opens login, otherwise it refreshes the profile.
        if (hidden) {
        } else {
            // Reopens the preferences and rereads the id, so an id stored after onCreateView, for
            // example by a login, is picked up here.
            sp = getActivity().getSharedPreferences("userid", Context.MODE_PRIVATE);
            userid = sp.getString("userid", "");
            if ("".equals(userid)) {
                // Opens login every time the fragment is shown while no id is stored.
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                loadUserInfo();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Uses the cached userid from onCreateView or the last onHiddenChanged instead of
        // rereading preferences.
        if (!"".equals(userid)) {
            loadUserInfo();
        }
    }

    /**
     * Most handlers here start an activity with no extras. A few depend on state that loadUserInfo
     * sets at runtime: the certification row reads tv_renzheng_'s text, and sharing reads list.
     */
    private void find() {

        iv_renzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The page address travels in the "uri" extra, the same key WebActivity receives
                // for the check-in page.
                intent.putExtra("uri", "https://m.portal.example/view/identity.html");
                intent.setClass(getActivity(), TravelActivity.class);
                startActivity(intent);
            }
        });
        ll_xiaoxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the badge with an animation before opening the chat list. The next onEvent
                // call shows it again.
                badge.hide(true);
                startActivity(new Intent(getActivity(), ChatListActivity.class));
            }
        });
        rl_womaichude.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getActivity(), SellListActivity.class));
            }
        });
        rl_womaidaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getActivity(), OrderListActivity.class));
            }
        });
        rl_wodeqianbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getActivity(), MyAccountActivity.class));

            }
        });
        rl_dashuju.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BigActivity.class);
                startActivity(intent);
            }
        });
        rl_wodekongjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Both extras carry the current user's id, so QzonesActivity opens the user's own
                // space.
                intent.putExtra("targetId", userid);
                intent.putExtra("userid", userid);
                intent.setClass(getActivity(), QzonesActivity.class);
                startActivity(intent);
            }
        });
        // A tap on the enlarged QR image hides it again. rl_erweima's handler is the one that
        // shows it.
        pv_code.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                pv_code.setVisibility(View.GONE);
            }
        });
        // Long-pressing the QR image opens the download popup. Returning false reports the long
        // click as not consumed.
        pv_code.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                popupWindows();

                return false;
            }
        });
        rl_erweima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Showing the image does not wait for loadUserInfo. pv_code displays whatever
                // Glide last loaded into it.
                pv_code.setVisibility(View.VISIBLE);
            }
        });
        ll_yishubi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Coinactivity.class));
            }
        });
        ll_fensi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FansActivity.class));
            }
        });
        ll_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getActivity(), CollectionActivity.class));
            }
        });
        ll_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AttentionActivity.class));
            }
        });
        ll_qiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WebActivity receives the page address in "uri" and the screen title in "title".
                Intent intent=new Intent(getActivity(), WebActivity.class);
                intent.putExtra("uri","https://m.portal.example/sign/index.html");
                intent.putExtra("title","签到");
                startActivity(intent);
            }
        });
        touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same extras as the space row above, so tapping the avatar also opens the user's
                // own space.
                Intent intent = new Intent();
                intent.putExtra("targetId", userid);
                intent.putExtra("userid", userid);
                intent.setClass(getActivity(), QzonesActivity.class);
                startActivity(intent);
            }
        });
        rl_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow();
            }
        });
        rl_liulanlishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getActivity(), HistoryActivity.class));
            }
        });
        rl_shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SiteActivity.class));
            }
        });
        rl_yijianfankui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getActivity(), FeedActivity.class));
            }
        });
        // Only the two texts loadUserInfo sets for approve "0" and "2" lead to IdentityActivity;
        // any other text does nothing. For approve "1", loadUserInfo removes this listener
        // altogether.
        rl_renzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv_renzheng_.getText().equals("未认证")) {
                    startActivity(new Intent(getActivity(), IdentityActivity.class));

                } else if (tv_renzheng_.getText().equals("认证失败")) {
                    startActivity(new Intent(getActivity(), IdentityActivity.class));
                }

            }
        });
    }

    /**
     * Opens a full-screen, focusable download popup. Its download button dismisses the popup, and
     * if a profile is loaded it fetches the QR image on a new thread and saves it to the gallery.
     */
    private void popupWindows() {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_xiazai, null);
        RelativeLayout ll_leixing = (RelativeLayout) view.findViewById(R.id.ll_bg);
        // An alpha of 80 out of 255 makes the backdrop about 31 percent opaque. Only this
        // background drawable is affected, not the popup's children.
        ll_leixing.getBackground().setAlpha(80);//0~255透明度值
        popupWindow = new PopupWindow(view, mWidth, mHeight, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 点击外面的控件也可以使得PopUpWindow dimiss
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView download = (TextView) view.findViewById(R.id.download);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // Before the first usable response there is no QR address, so the button only
                // closes the popup.
                if (list == null) {
                    return;
                }
                ToastUtil.showToastByThread(getActivity(), "开始下载");
                // getPic blocks on a network call, which Android does not allow on the main
                // thread, so the download and save run on this worker thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The QR address comes from the first and only entry of the latest
                        // response.
                        Bitmap bitmap = getPic(list.get(0).getQrCode());
                        // getPic returns null when the request or the decode fails. In that case
                        // nothing is saved and no success toast appears.
                        if (bitmap != null) {
                            onSaveBitmap(bitmap, getActivity());
                        }
                    }
                }).start();
            }
        });

    }

    /**
     * Builds the share popup with four targets. Each one shares a registration link carrying
     * userid and an invitation text built from the username in list. Returning early when list is
     * null means the popup cannot open before the profile has loaded.
     */
    private void popupWindow() {
        if (list == null) {
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_fenxiang, null);
        LinearLayout ll_leixing = (LinearLayout) view.findViewById(R.id.ll_bg);
        ll_leixing.getBackground().setAlpha(80);//0~255透明度值
        popupWindow = new PopupWindow(view, mWidth, mHeight, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 点击外面的控件也可以使得PopUpWindow dimiss
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // These fields are reassigned every time the popup opens, so they always point at the
        // views of the current popup.
        weixin = (LinearLayout) view.findViewById(R.id.weixin);
        qq = (LinearLayout) view.findViewById(R.id.qq);
        weibo = (LinearLayout) view.findViewById(R.id.weibo);
        pengyouquan = (LinearLayout) view.findViewById(R.id.pengyouquan);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This local sp is the share parameters. Inside this handler it hides the
                // SharedPreferences field of the same name.
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(list.get(0).getUsername() + "邀请您加入示例平台");
                sp.setImageUrl("https://m.portal.example/img/share_logo.jpg");
                // With userid "42" the link ends in register.html?userid=42&isShare=and. Here both
                // the url and the titleUrl carry it.
                sp.setUrl("https://m.portal.example/view/login_register/register.html?userid=" + userid + "&isShare=and");
                sp.setTitleUrl("https://m.portal.example/view/login_register/register.html?userid=" + userid + "&isShare=and");
                Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
                // All three callbacks are empty, so the outcome of the share is not reported
                // anywhere.
                wechat.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                    }
                });
                wechat.share(sp);

                // The popup is dismissed as soon as share() returns, without waiting for any
                // callback.
                popupWindow.dismiss();

            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享到微信
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(list.get(0).getUsername() + "邀请您加入示例平台");
                sp.setImageUrl("https://m.portal.example/img/share_logo.jpg");
                // Unlike the moments handler, this one sets only the url, not a titleUrl.
                sp.setUrl("https://m.portal.example/view/login_register/register.html?userid=" + userid + "&isShare=and");
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                    }
                });
                wechat.share(sp);

                popupWindow.dismiss();
            }
        });

        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //分享到qq
                OnekeyShare oks;
                // Unlike the other three handlers, this one does not call share() directly.
                // OnekeyShare shows its own share UI, restricted to the QQ platform by
                // setPlatform.
                oks = new OnekeyShare();
                oks.setTitle("示例平台");
                oks.setText(list.get(0).getUsername() + "邀请您加入示例平台");

                oks.setImageUrl("https://m.portal.example/img/share_logo.jpg");
                oks.setUrl("https://m.portal.example/view/login_register/register.html?userid=" + userid + "&isShare=and");
                oks.setTitleUrl("https://m.portal.example/view/login_register/register.html?userid=" + userid + "&isShare=and");
                oks.setPlatform(QQ.NAME);
                //启动分享GUI
                oks.show(getActivity());
                popupWindow.dismiss();
            }
        });
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //分享到微博
                cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
                sp.setTitle("示例平台");
                sp.setText(list.get(0).getUsername() + "邀请您加入示例平台");
                sp.setImageUrl("https://m.portal.example/img/share_logo.jpg");
                // The link has no isShare parameter here: userid "42" gives
                // register.html?userid=42 rather than the "&isShare=and" form used by the other
                // targets.
                sp.setUrl("https://m.portal.example/view/login_register/register.html?userid=" + userid);
                sp.setTitleUrl("https://m.portal.example/view/login_register/register.html?userid=" + userid);
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                // No action listener is set on this platform, so results are not observed.
                weibo.share(sp);
                popupWindow.dismiss();

            }
        });


    }

    /**
     * Sends userid as a query parameter. On a usable response it refreshes every profile view and
     * the stored approve status; on a non-"200" code it logs the user out by clearing stored ids.
     */
    private void loadUserInfo() {

        // Asynchronous request. Results come back through onResponse, and network failures are
        // reported with a toast in onError.
        OkHttpUtils.get()
                .url("https://a.portal.example/ys/web/app/usercenter/userPersonInfo")
                .addParams("userid", userid)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Request request, Exception e) {
                        if (getActivity() != null) {
                            ToastUtil.showToastByThread(getActivity(), "网络连接失败");
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        // An empty body, an empty string or "[]" is ignored, leaving the views and
                        // list unchanged.
                        if (response != null && !"".equals(response) && !"[]".equals(response)) {
                            // The body is one JSON object, wrapped so it parses as Myinfo's data
                            // array. For example {"code":"200",...} becomes
                            // {data:[{"code":"200",...}]}, and list.get(0) is that object.
                            Myinfo myinfo = JsonUtils.stringToObject("{data:[" + response + "]}", Myinfo.class);
                            list = myinfo.getData();

                            // The code is compared as the string "200". Any other value takes the
                            // else branch, which clears the stored login.
                            if ("200".equals(list.get(0).getCode())) {
                                // A non-empty QR address is loaded into pv_code. Otherwise the QR
                                // row and its label are hidden, and nothing in this class makes
                                // them visible again.
                                if (!"".equals(list.get(0).getQrCode()) && list.get(0).getQrCode() != null) {
                                    // getContext() is null once the fragment is detached. The
                                    // image load is then skipped because the response can arrive
                                    // after the fragment has left its activity.
                                    if (getContext() != null) {
                                        Glide.with(getActivity()).load(list.get(0).getQrCode()).into(pv_code);

                                    }
                                } else {
                                    rl_erweima.setVisibility(View.GONE);
                                    textView1.setVisibility(View.GONE);

                                }

                                if ("" != list.get(0).getApprove() && list.get(0).getApprove() != null) {
                                    // commit() writes synchronously, so the new status is on disk
                                    // before the branches below run.
                                    SharedPreferences.Editor editor = sp1.edit();
                                    editor.putString("approve", list.get(0).getApprove());
                                    editor.commit();
                                    // 按用户类型显示认证图标
                                    if (list.get(0).getUserType().equals("1")) {
                                        if (getContext() != null) {
                                            Glide.with(getActivity()).load(R.mipmap.chuangke).into(iv_renzheng);

                                        }

                                    } else if (list.get(0).getUserType().equals("2")) {
                                        if (getContext() != null) {
                                            Glide.with(getActivity()).load(R.mipmap.yishujia).into(iv_renzheng);

                                        }
                                    } else if (list.get(0).getUserType().equals("3")) {
                                        if (getContext() != null) {
                                            Glide.with(getActivity()).load(R.mipmap.hualang).into(iv_renzheng);

                                        }
                                    } else if (list.get(0).getUserType().equals("5")) {
                                        if (getContext() != null) {
                                            Glide.with(getActivity()).load(R.mipmap.weirenzheng).into(iv_renzheng);

                                        }
                                    } else if (list.get(0).getUserType().equals("6")) {
                                        if (getContext() != null) {
                                            Glide.with(getActivity()).load(R.mipmap.xiwangzhixing).into(iv_renzheng);

                                        }
                                    }
                                    // Approve codes "0" to "3" map to four status texts. Of these,
                                    // rl_renzheng's handler acts only on the "0" and "2" texts.
                                    // Any other code leaves the previous text in place.
                                    if (list.get(0).getApprove().equals("0")) {
                                        tv_renzheng_.setText("未认证");

                                    } else if (list.get(0).getApprove().equals("1")) {
                                        tv_renzheng_.setText("已认证");
                                        // Clearing the listener makes the certification row inert.
                                        // It is not reattached until a new view runs find() again.
                                        rl_renzheng.setOnClickListener(null);
                                    } else if (list.get(0).getApprove().equals("2")) {
                                        tv_renzheng_.setText("认证失败");
                                    } else if (list.get(0).getApprove().equals("3")) {
                                        tv_renzheng_.setText("认证中");
                                    }
                                } else {
                                    // When no approve value is sent, "0" is stored, the same code
                                    // that shows the uncertified text.
                                    SharedPreferences.Editor editor = sp1.edit();
                                    editor.putString("approve", "0");
                                    editor.commit();

                                }
                                ;

                                // An empty headimg falls back to the bundled avatar. Both paths
                                // apply CircleCrop. Glide.with(MyFragment.this) ties these loads
                                // to the fragment's lifecycle rather than the activity's.
                                if (list.get(0).getHeadimg().length() == 0) {
                                    if (getContext() != null) {
                                        Glide.with(MyFragment.this).load(R.mipmap.avater).apply(new RequestOptions().transform(new CircleCrop())).into(touxiang);
                                    }
                                    ;
                                } else {
                                    if (getContext() != null) {
                                        Glide.with(MyFragment.this).load(list.get(0).getHeadimg()).apply(new RequestOptions().transform(new CircleCrop())).into(touxiang);
                                    }
                                    ;
                                }
                                tv_name.setText(list.get(0).getUsername());
                                // Counts are shown as the strings the server sends. A missing
                                // value leaves whatever text the view held before.
                                if ("" != list.get(0).getIntegral() && list.get(0).getIntegral() != null) {
                                    tv_jifen.setText(list.get(0).getIntegral());
                                }
                                if ("" != list.get(0).getCollect() && list.get(0).getCollect() != null) {
                                    tv_shoucang.setText(list.get(0).getCollect());
                                }
                                if ("" != list.get(0).getAttention() && list.get(0).getAttention() != null) {
                                    tv_guanzhu.setText(list.get(0).getAttention());
                                }
                                if ("" != list.get(0).getFans() && list.get(0).getFans() != null) {
                                    tv_fensi.setText(list.get(0).getFans());
                                }


                                if ("" != list.get(0).getGender() && list.get(0).getGender() != null) {
                                    // Gender "0" selects the female icon. Any other non-empty
                                    // value selects the male icon.
                                    if (list.get(0).getGender().equals("0")) {

                                        if (getContext() != null) {
                                            Glide.with(getActivity()).load(R.mipmap.icon_female).into(tv_sex);

                                        }
                                    } else {
                                        if (getContext() != null) {
                                            Glide.with(getActivity()).load(R.mipmap.icon_male).into(tv_sex);

                                        }
                                    }
                                }

                            } else {
                                //code不是200时移除token和userid
                                if (getActivity() == null) {
                                    return;
                                }
                                // These locals hide the fields of the same names. This sp1 is the
                                // "token" file, not the "approve" file the field refers to.
                                SharedPreferences sp = getActivity().getSharedPreferences("userid", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.remove("userid");
                                SharedPreferences sp1 = getActivity().getSharedPreferences("token", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor11 = sp1.edit();
                                editor11.remove("token");
                                // Both removals are committed synchronously. The userid field
                                // itself is not cleared, so onStart keeps requesting with the old
                                // id until onHiddenChanged rereads preferences.
                                editor.commit();
                                editor11.commit();
                            }
                        }

                    }

                });


    }

    //下载图片
    public Bitmap getPic(String url) {
        // Performs a blocking request with a new OkHttpClient, so callers must be off the main
        // thread. It returns null when an IOException is thrown or when the body cannot be
        // decoded.
        InputStream in = null;
        Bitmap bitmap = null;
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            // execute() blocks the calling thread until the response arrives, unlike the
            // callback-based request in loadUserInfo.
            Response mresponse = client.newCall(request).execute();
            ResponseBody body = mresponse.body();
            in = body.byteStream();
            //返回的就是图片了
            bitmap = BitmapFactory.decodeStream(in);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    // 保存到本地相册方法

    private void onSaveBitmap(Bitmap mBitmap, Context context) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "portal");
        // mkdir creates only this last directory level. The file write below then fails if the
        // directory still does not exist.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is the current time in milliseconds, such as 1234567890123.jpg, so repeated
        // downloads get distinct files.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = null;
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, keeping the QR image as sharp as possible.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the file cannot be written, the method returns before the gallery insert, the
            // scan broadcast and the toast.
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // 其次把文件插入到系统图库
        try {
            // Adds the saved file to the system image store, titled with the file name. A
            // FileNotFoundException is only printed, and the method still continues to the
            // broadcast and the toast.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + file)));
        // Reached whenever the file write succeeded, even if the gallery insert threw.
        ToastUtil.showToastByThread(getActivity(), "下载成功");

    }
}
