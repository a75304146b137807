/*
 * Shows an artwork image, passed by URL in the "image" extra, inside the zuopin view, layered with
 * a kazhi view and a biankuang view over a changeable background in iv_bg. The user picks preset
 * or custom backgrounds, frame drawables and kazhi padding sizes, and can drag or pinch the three
 * stacked views together. The falg field ties the option handlers together: it records whether
 * kazhi is shown, which decides whether biankuang is sized from kazhi or from zuopin. Pressing
 * iv_next swaps the toolbars, captures the window to a PNG on external storage and opens a share
 * popup; each share handler sends that file's path to one ShareSDK platform.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.barlibrary.ImmersionBar;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import me.nereo.multi_image_selector.MultiImageSelector;

public class ViewPlusActivity extends Activity {
    /**
     * Views looked up once in bindview(); every handler in this class reads them, so bindview()
     * must run before initView() attaches listeners.
     */
    ImageView iv_bg, iv_back, iv_next, kazhi,
            biankuang, biankuang_wukuang, biankuang_mukuang, biankuang_jinkuang,
            biankuang_jinkuang1, biankuang_heikuang, biankuang_baikuang,
            dating, canting, zoulang, keting1, keting2, keting3,
            woshi1, woshi2, zoulang2, keting5, zidingyi,
            changjing01, changjing02, changjing03;
    TextView tv_xiangqing, kazhi_wu, kazhi_da, kazhi_zhong, kazhi_xiao;
    Intent intent;
    /**
     * True while the kazhi view is shown; the kazhi buttons and the image-load callback set it,
     * and each frame button reads it to choose kuang_you() or kuang_wu().
     */
    boolean falg = false;
    boolean falg1 = true;
    /**
     * Raw screen coordinates of the last processed touch on zuopin; a drag step moves the views by
     * the difference from these, then stores the new position.
     */
    int sx, sy;
    private LinearLayout pengyouquan;
    ImageView zuopin;
    private TextView tv_zpname;
    /**
     * Screen size in pixels from onCreate, used only to make the share popup cover the whole
     * screen.
     */
    private int mWidth;
    private int mHeight;
    private LinearLayout weibo;
    private LinearLayout qq;
    private LinearLayout weixin;
    /**
     * Path of the latest screenshot returned by shareView(); every share handler in the popup
     * passes this path to its platform.
     */
    private String s;
    private PopupWindow popupWindow;
    LinearLayout rl_bg, lin_aa, lin_bb;
    private TextView tv_cancel;
    /**
     * Request code that ties the image-picker result in onActivityResult back to pickImage().
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Paths chosen in the image picker; also handed back to the picker as its preselection, and
     * null until the first pick returns.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Written only by shareView(); holds the path of the last PNG it tried to write.
     */
    private String filePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ImmersionBar is set up on this activity before super.onCreate and released in onDestroy,
        // so the two calls bracket the activity's life.
        ImmersionBar.with(this).init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewplus);
       //获取屏幕宽高
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills metrics with the default display's size in pixels; widthPixels and heightPixels
        // are read straight after.
        wm.getDefaultDisplay().getMetrics(metrics);
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
        // The intent is stored before bindview() runs, because bindview() reads the "zpxq",
        // "zpname", "image" and "leixing" extras from this field.
        intent = getIntent();//接收传过来的数据
        bindview();//绑定控件
        initView();//初始化
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();  //必须调用该方法，防止内存泄漏
    }

    //绑定所有控件ID
    private void bindview() {
        // Each findViewById result is cast to the widget type the handlers below expect; a layout
        // id bound to another widget type would throw ClassCastException here.
        tv_xiangqing = (TextView) findViewById(R.id.tv_xiangqing);
        biankuang = (ImageView) findViewById(R.id.biankuang);
        zuopin = (ImageView) findViewById(R.id.zuopin);
        tv_zpname = (TextView) findViewById(R.id.tv_zpname);
        kazhi = (ImageView) findViewById(R.id.kazhi);
        iv_next = (ImageView) findViewById(R.id.iv_next);
        biankuang_wukuang = (ImageView) findViewById(R.id.button_wukuang);
        biankuang_jinkuang = (ImageView) findViewById(R.id.button_jinkuang);
        biankuang_jinkuang1 = (ImageView) findViewById(R.id.button_jinkuang1);
        biankuang_heikuang = (ImageView) findViewById(R.id.button_heikuang);
        biankuang_mukuang = (ImageView) findViewById(R.id.button_mukuang);
        biankuang_baikuang = (ImageView) findViewById(R.id.button_baikuang);
        rl_bg = (LinearLayout) findViewById(R.id.rl_bg);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        dating = (ImageView) findViewById(R.id.dating);
        canting = (ImageView) findViewById(R.id.canting);
        zoulang = (ImageView) findViewById(R.id.zoulang);
        keting1 = (ImageView) findViewById(R.id.keting1);
        keting2 = (ImageView) findViewById(R.id.keting2);
        keting3 = (ImageView) findViewById(R.id.keting3);
        woshi1 = (ImageView) findViewById(R.id.woshi1);
        woshi2 = (ImageView) findViewById(R.id.woshi2);
        zoulang2 = (ImageView) findViewById(R.id.zoulang2);
        keting5 = (ImageView) findViewById(R.id.keting5);
        zidingyi = (ImageView) findViewById(R.id.zidingyi);
        changjing01 = (ImageView) findViewById(R.id.changjing01);
        changjing02 = (ImageView) findViewById(R.id.changjing02);
        changjing03 = (ImageView) findViewById(R.id.changjing03);
        kazhi_wu = (TextView) findViewById(R.id.button_wukazhi);
        kazhi_da = (TextView) findViewById(R.id.button_da);
        kazhi_zhong = (TextView) findViewById(R.id.button_zhong);
        kazhi_xiao = (TextView) findViewById(R.id.button_xiao);
        lin_aa= (LinearLayout) findViewById(R.id.lin_aa);
        lin_bb= (LinearLayout) findViewById(R.id.lin_bb);
        iv_back= (ImageView) findViewById(R.id.iv_back);
        iv_next= (ImageView) findViewById(R.id.iv_next);
        iv_back= (ImageView) findViewById(R.id.iv_back);
        // Title and detail text come straight from the launching intent's extras; a missing extra
        // yields null from getStringExtra.
        tv_xiangqing.setText(intent.getStringExtra("zpxq"));
        tv_zpname.setText(intent.getStringExtra("zpname"));
        //通过Glide设置作品图片
        Glide.with(this).load(intent.getStringExtra("image")).into(zuopin);
        // A second Glide load of the same URL, as a Bitmap, exists only to learn the image's pixel
        // size; the callback then sizes zuopin, kazhi and biankuang from it. It runs after the
        // load finishes, so until then the views keep their layout-file sizes.
        Glide.with(this).asBitmap().load(intent.getStringExtra("image")).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                //因为原图太大了，所以需要压缩成1/3
                int widht=resource.getWidth()/3;
                // Integer division drops the remainder: a 1000 x 1501 bitmap gives widht 333 and
                // height 500.
                int height=resource.getHeight()/3;
                // When the "leixing" extra equals this literal, the kazhi view is hidden, falg is
                // cleared and the "wu" kazhi button is highlighted; any other value, null
                // included, takes the else branch with kazhi shown and the mukuang frame selected.
                if ("油画".equals(intent.getStringExtra("leixing"))){//如果是油画，不加载卡纸
                    kazhi_xuanzhong();
                    kazhi_wu.setBackgroundResource(R.drawable.shape_biankuang_hong);
                    kazhi.setVisibility(View.GONE);
                    biankuang.setVisibility(View.VISIBLE);
                    falg=false;
                    // zuopin is given one third of the bitmap's pixel size in both directions, so
                    // its aspect ratio matches the image up to rounding.
                    RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams)zuopin.getLayoutParams();
                    params.height=height;
                    params.width=widht;
                    zuopin.setLayoutParams(params);

                    RelativeLayout.LayoutParams params1 =(RelativeLayout.LayoutParams)biankuang.getLayoutParams();

                    // The frame is 35 px taller and 40 px wider than the size zuopin was just given.
                    params1.height=height+35;
                    params1.width=widht+40;
                    biankuang.setLayoutParams(params1);
                }else {//不是油画就默认加载卡纸和木框
                    // Set before the frame is resized, so the branch just below takes kuang_you();
                    // later frame clicks also size from kazhi until a kazhi button changes falg.
                    falg=true;
                    kazhi.setVisibility(View.VISIBLE);
                    biankuang_xuanzhong();
                    biankuang_mukuang.setBackgroundResource(R.drawable.shape_biankuang_hong);
                    biankuang.setVisibility(View.VISIBLE);
                    // kuang_you() uses the sizes kazhi was last laid out with; the explicit
                    // biankuang size assigned a few steps below replaces whatever it sets here.
                    if (falg) {
                        kuang_you();
                    } else {
                        kuang_wu();
                    }
                    Glide.with(ViewPlusActivity.this).load(R.drawable.mukuang).into(biankuang);
                    RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams)zuopin.getLayoutParams();
                    params.height=height;
                    params.width=widht;
                    zuopin.setLayoutParams(params);
                    // kazhi gets 40 px more than zuopin on each axis, the same padding the zhong
                    // kazhi button applies. Example: zuopin 300 x 400 gives kazhi 340 x 440.
                    RelativeLayout.LayoutParams params2 =(RelativeLayout.LayoutParams)kazhi.getLayoutParams();
                    params2.height=height+40;
                    params2.width=widht+40;
                    kazhi.setLayoutParams(params2);

                    // biankuang is kazhi plus 40 in width and 35 in height, the same offsets
                    // kuang_you() uses. Continuing the example: kazhi 340 x 440 gives biankuang
                    // 380 x 475.
                    RelativeLayout.LayoutParams params1 =(RelativeLayout.LayoutParams)biankuang.getLayoutParams();
                    params1.height=height+75;
                    params1.width=widht+80;
                    biankuang.setLayoutParams(params1);
                }
            }
        });
        // Starting background; it is the drawable the keting1 button loads, though no background
        // thumbnail is highlighted yet.
        Glide.with(this).load(R.drawable.keting1).into(iv_bg);
    }
    /**
     * 选择自定义背景图片
     */
    private void pickImage() {
        // Opens the MultiImageSelector picker for a result under REQUEST_IMAGE, with the camera
        // entry shown and a limit of one image.
        MultiImageSelector selector = MultiImageSelector.create(this);
        selector.showCamera(true);
        selector.count(1);
        selector.multi();
        // Passes the previous selection back so the picker can show it as already chosen; on the
        // first call this is null.
        selector.origin(mSelectPath);
        selector.start(this, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, and cancelled picks, are ignored, so the current
        // background stays.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            //获取选中图片的原路径
            mSelectPath = data.getStringArrayListExtra("select_result");
            // Only the first path is used; the picker was limited to one image, and that file
            // replaces whatever preset background iv_bg showed.
            Glide.with(this).load(mSelectPath.get(0)).into(iv_bg); //将选中的图片设为背景
        }
    }
    /**
     * Shared by both touch listeners: set true on a first-finger down and false once a second
     * finger goes down; pinch resizing runs only while it is false and exactly two pointers are on
     * screen.
     */
    private boolean PonitFlag = true;
    /**
     * Written with the first finger's position within the touched view on each down event.
     */
    private PointF pf=new PointF();
    /**
     * Finger distance at the previous pinch step; each resize adds only the change since then, so
     * growth is incremental and not measured from the first touch.
     */
    private float dis=0.0f ;
    //初始化  按钮点击事件
    public void initView() {
        // The three option groups wire their own buttons; each only sets listeners, so their order
        // does not matter.
        kazhi();//初始化卡纸类型
        biankuang();//初始化边框类型
        beijing();//初始化背景类型
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbars and buttons are swapped before popupwindow(), whose first step
                // captures the window, so the screenshot shows this state; every popup exit path
                // swaps them back.
                lin_aa.setVisibility(View.VISIBLE);
                lin_bb.setVisibility(View.GONE);
                iv_back.setVisibility(View.GONE);
                iv_next.setVisibility(View.GONE);
                popupwindow();
            }
        });
        zidingyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();//自定义图片
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//返回按钮
            }
        });
        /**
         * 拖动和缩放
         */
        zuopin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getAction() is compared whole, pointer index bits included, so only the second
                // finger's down event matches the pointer case; a third finger or ACTION_UP
                // matches no case and changes nothing.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Starting point for drag deltas, in raw screen coordinates so moving the
                        // view under the finger does not shift the reference frame.
                        sx = (int) event.getRawX();
                        sy = (int) event.getRawY();
                        // A fresh first touch always starts in drag mode.
                        PonitFlag=true;
                        pf.x=event.getX();
                        pf.y=event.getY();
                        break;
                    // ACTION_POINTER_2_DOWN is the action value for a pointer with index 1 going
                    // down; the distance between the two fingers becomes the pinch baseline.
                    case MotionEvent.ACTION_POINTER_2_DOWN:

                        PonitFlag=false;
                        // Euclidean distance between pointer 0 and pointer 1 in view coordinates;
                        // e.g. fingers at (100, 100) and (160, 180) are 100 px apart.
                        dis=(float)Math.sqrt(Math.pow(event.getX(0)-event.getX(1),2)+
                                Math.pow(event.getY(0)-event.getY(1),2));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Pinch applies only after a second finger went down and while exactly two
                        // pointers remain; every other move, including one finger left after a
                        // pinch, falls to the drag branch.
                        if ((!PonitFlag)&&(event.getPointerCount()==2)){

                            float nowdis=(float)Math.sqrt(Math.pow(event.getX(0)-event.getX(1),2)+
                                    Math.pow(event.getY(0)-event.getY(1),2));
                            // The resize is skipped when it would leave zuopin 100 px tall or
                            // less, which stops the views from shrinking away.
                            if ((zuopin.getHeight()+(nowdis-dis)>100)&&(zuopin.getHeight()+(nowdis-dis)>100)){
                                // Each view's current height/width ratio is taken before resizing
                                // so its new width keeps that ratio.
                                double s1=(double)zuopin.getHeight()/(double) zuopin.getWidth();
                                double s2=(double)biankuang.getHeight()/(double) biankuang.getWidth();
                                double s3=(double)kazhi.getHeight()/(double) kazhi.getWidth();
                                RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams)zuopin.getLayoutParams();
                                // Height grows by the change in finger distance and width follows
                                // the ratio. Example: zuopin 300 x 400 (ratio 1.333), distance 200
                                // to 230 gives height 430 and width (int) 322.5 = 322.
                                params.height= (int) (zuopin.getHeight()+(nowdis-dis));
                                params.width= (int) (params.height/s1);
                                zuopin.setLayoutParams(params);

                                // biankuang and kazhi get the same height change in pixels, each
                                // keeping its own ratio, so the gap between the layers is kept on
                                // the height axis.
                                RelativeLayout.LayoutParams params1 =(RelativeLayout.LayoutParams)biankuang.getLayoutParams();
                                params1.height= (int) (biankuang.getHeight()+(nowdis-dis));
                                params1.width=(int) (params1.height/s2);
                                biankuang.setLayoutParams(params1);
                                RelativeLayout.LayoutParams params2 =(RelativeLayout.LayoutParams)kazhi.getLayoutParams();
                                params2.height=(int) (kazhi.getHeight()+(nowdis-dis));
                                params2.width=(int) (params2.height/s3);
                                kazhi.setLayoutParams(params2);
                                // Stores the new distance so the next move adds only the further
                                // change.
                                dis=nowdis;
                            }
                            break;
                        }else{
                            // Drag: all three views are shifted by the same delta, so the stack
                            // moves as one.
                            int x = (int) event.getRawX();
                            int y = (int) event.getRawY();

                            int dx = x - sx;
                            int dy = y - sy;
                            int l = zuopin.getLeft();
                            int r = zuopin.getRight();
                            int t = zuopin.getTop();
                            int b = zuopin.getBottom();
                            int l1 = kazhi.getLeft();//获取左坐标
                            int r1 = kazhi.getRight();//获取右坐标
                            int t1 = kazhi.getTop();//获取上坐标
                            int b1 = kazhi.getBottom();//获取下坐标
                            int l2 = biankuang.getLeft();//获取左坐标
                            int r2 = biankuang.getRight();//获取右坐标
                            int t2 = biankuang.getTop();//获取上坐标
                            int b2 = biankuang.getBottom();//获取下坐标
                            // layout() moves the views directly without touching their
                            // LayoutParams, so the next layout pass of the parent places them from
                            // the params again.
                            zuopin.layout(l + dx, t + dy, r + dx, b + dy); //不断地重新布局
                            kazhi.layout(l1 + dx, t1 + dy, r1 + dx, b1 + dy); //不断地重新布局
                            biankuang.layout(l2 + dx, t2 + dy, r2 + dx, b2 + dy); //不断地重新布局
                            // The reference point follows the finger, so each move applies only
                            // the distance since the previous event.
                            sx = (int) event.getRawX(); //重新初始化起始位置
                            sy = (int) event.getRawY(); //重新初始化起始位置
                            break;
                        }

                }
                // Returning true consumes every event, including ones no case handles, so this
                // view keeps receiving the rest of the gesture.
                return true;
            }
        });
        // Pinching on the background resizes the artwork stack with the same arithmetic as the
        // zuopin listener; a single-finger move here does nothing, and a touch on iv_bg never
        // drags the stack.
        iv_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN ){
                    PonitFlag=true;
                    pf.x=event.getX();
                    pf.y=event.getY();
                }
                else if(event.getAction()==MotionEvent.ACTION_POINTER_2_DOWN){
                    PonitFlag=false;
                    dis=(float)Math.sqrt(Math.pow(event.getX(0)-event.getX(1),2)+
                            Math.pow(event.getY(0)-event.getY(1),2));
                }
                else if (event.getAction()==MotionEvent.ACTION_MOVE){//单指滑动问题不大，只要不触发多点的判断就没有问题。
                    // The same two-pointer condition as the zuopin pinch; the resize still reads
                    // zuopin, biankuang and kazhi, not iv_bg.
                    if ((!PonitFlag)&&(event.getPointerCount()==2)){

                        float nowdis=(float)Math.sqrt(Math.pow(event.getX(0)-event.getX(1),2)+
                                Math.pow(event.getY(0)-event.getY(1),2));
                        if ((zuopin.getHeight()+(nowdis-dis)>100)&&(zuopin.getHeight()+(nowdis-dis)>100)){
                            double s1=(double)zuopin.getHeight()/(double) zuopin.getWidth();
                            double s2=(double)biankuang.getHeight()/(double) biankuang.getWidth();
                            double s3=(double)kazhi.getHeight()/(double) kazhi.getWidth();
                            RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams)zuopin.getLayoutParams();
                            params.height= (int) (zuopin.getHeight()+(nowdis-dis));
                            params.width= (int) (params.height/s1);
                            zuopin.setLayoutParams(params);

                            RelativeLayout.LayoutParams params1 =(RelativeLayout.LayoutParams)biankuang.getLayoutParams();
                            params1.height= (int) (biankuang.getHeight()+(nowdis-dis));
                            params1.width=(int) (params1.height/s2);
                            biankuang.setLayoutParams(params1);
                            RelativeLayout.LayoutParams params2 =(RelativeLayout.LayoutParams)kazhi.getLayoutParams();
                            params2.height=(int) (kazhi.getHeight()+(nowdis-dis));
                            params2.width=(int) (params2.height/s3);
                            kazhi.setLayoutParams(params2);
                            dis=nowdis;
                        }
                    }

                }
                // Consumes every event so the gesture stays with the background view.
                return true;
            }
        });
    }

    /**
     * 分享弹出
     */
    private void popupwindow() {
        // The screenshot must exist before the popup opens, since each share button reads its path
        // from s.
        s= shareView();//截图保存
        // Asks the media scanner to index the new file so it appears in galleries; it receives a
        // file: URI built from the returned path.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                .parse("file://" + s)));
        // 加载popupWindow的布局文件
        View view = LayoutInflater.from(this).inflate(R.layout.pop_fenxiang_xuanze, null);
        // The popup's root background has its alpha set to 80 out of 255, leaving the screen
        // behind partly visible.
        LinearLayout ll_leixing = (LinearLayout) view.findViewById(R.id.ll_bg);
        //设置透明度
        ll_leixing.getBackground().setAlpha(80);
        //创建一个PopuWidow对象
        popupWindow = new PopupWindow(view, mWidth, mHeight, true);
        //使其聚集
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Focusable with a non-null background drawable, so the back key and touches outside close
        // the popup, which runs the dismiss listener.
        popupWindow.setFocusable(true);
        //显示PopupWindow
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Closing the popup by the back key switches the four views back too.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lin_aa.setVisibility(View.GONE);
                lin_bb.setVisibility(View.VISIBLE);
                iv_back.setVisibility(View.VISIBLE);
                iv_next.setVisibility(View.VISIBLE);
            }
        });
        //设置各个控件的点击响应
        weixin = (LinearLayout) view.findViewById(R.id.weixin);
        qq = (LinearLayout) view.findViewById(R.id.qq);
        weibo = (LinearLayout) view.findViewById(R.id.weibo);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        pengyouquan = (LinearLayout) view.findViewById(R.id.pengyouquan);
        //取消按钮
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            // Cancel restores the toolbars itself and then dismisses, which also runs the dismiss
            // listener doing the same swap.
            @Override
            public void onClick(View view) {
                lin_aa.setVisibility(View.GONE);
                lin_bb.setVisibility(View.VISIBLE);
                iv_back.setVisibility(View.VISIBLE);
                iv_next.setVisibility(View.VISIBLE);
                popupWindow.dismiss();
            }
        });
        //朋友圈分享
        pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the saved image as an image-type post through ShareSDK's WechatMoments
                // platform directly, without the OnekeyShare dialog.
                cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
                // 分享图片
                sp.setShareType(Platform.SHARE_IMAGE);
                // 这里需要一个本地路径，如果没有路径，微信是分享不了的
                sp.setImagePath(s);
                // ShareSDK.getPlatform looks the platform up by its NAME constant; share() runs
                // with no listener set.
                Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
                wechat.share(sp);

                lin_aa.setVisibility(View.GONE);
                lin_bb.setVisibility(View.VISIBLE);
                iv_back.setVisibility(View.VISIBLE);
                iv_next.setVisibility(View.VISIBLE);
                popupWindow.dismiss();
            }
        });
        //微信分享
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OnekeyShare with a fixed platform sends the image to the Wechat platform; show()
                // needs an activity context, hence ViewPlusActivity.this.
                OnekeyShare oks = new OnekeyShare();
                oks.setImagePath(s);
                oks.setPlatform(Wechat.NAME);
                oks.show(ViewPlusActivity.this);
                lin_aa.setVisibility(View.GONE);
                lin_bb.setVisibility(View.VISIBLE);
                iv_back.setVisibility(View.VISIBLE);
                iv_next.setVisibility(View.VISIBLE);

                // A listener with empty callbacks is set on the Wechat platform object after
                // show() was called; completion, errors and cancel are all ignored.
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
                popupWindow.dismiss();
            }
        });
        //qq分享
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the Wechat button, but with QQ as the fixed platform and no
                // listener set.
                OnekeyShare oks = new OnekeyShare();
                oks.setImagePath(s);
                oks.setPlatform(QQ.NAME);
                oks.show(ViewPlusActivity.this);
                lin_aa.setVisibility(View.GONE);
                lin_bb.setVisibility(View.VISIBLE);
                iv_back.setVisibility(View.VISIBLE);
                iv_next.setVisibility(View.VISIBLE);
                popupWindow.dismiss();
            }
        });
        //微博分享
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ShareParams for SinaWeibo get only the image path; no share type is set, unlike
                // the moments share.
                cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
                // 分享图片
                sp.setImagePath(s);
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.share(sp);
                lin_aa.setVisibility(View.GONE);
                lin_bb.setVisibility(View.VISIBLE);
                iv_back.setVisibility(View.VISIBLE);
                iv_next.setVisibility(View.VISIBLE);
                popupWindow.dismiss();

            }
        });

    }

    /**
     * 背景选择
     */
    private void beijing_xuanzhong() {
        // Resets all thirteen preset background thumbnails to the unselected shape; every preset
        // click calls this before highlighting itself, which keeps exactly one highlighted. The
        // zidingyi button is not among them.
        woshi1.setBackgroundResource(R.drawable.shape_biankuang_hui);
        woshi2.setBackgroundResource(R.drawable.shape_biankuang_hui);
        zoulang2.setBackgroundResource(R.drawable.shape_biankuang_hui);
        keting5.setBackgroundResource(R.drawable.shape_biankuang_hui);
        dating.setBackgroundResource(R.drawable.shape_biankuang_hui);
        canting.setBackgroundResource(R.drawable.shape_biankuang_hui);
        zoulang.setBackgroundResource(R.drawable.shape_biankuang_hui);
        keting1.setBackgroundResource(R.drawable.shape_biankuang_hui);
        keting2.setBackgroundResource(R.drawable.shape_biankuang_hui);
        keting3.setBackgroundResource(R.drawable.shape_biankuang_hui);
        changjing01.setBackgroundResource(R.drawable.shape_biankuang_hui);
        changjing02.setBackgroundResource(R.drawable.shape_biankuang_hui);
        changjing03.setBackgroundResource(R.drawable.shape_biankuang_hui);

    }

    /**
     * 背景类型
     */
    private void beijing() {
        // Each preset click follows the same three steps: clear highlights, highlight itself, load
        // its drawable or mipmap into iv_bg; the sizes and positions of the artwork stack are left
        // as they are.
        woshi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beijing_xuanzhong();
                woshi1.setBackgroundResource(R.drawable.shape_biankuang_hong);
                Glide.with(ViewPlusActivity.this).load(R.mipmap.woshi1).into(iv_bg);
            }
        });
        woshi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beijing_xuanzhong();
                woshi2.setBackgroundResource(R.drawable.shape_biankuang_hong);
                Glide.with(ViewPlusActivity.this).load(R.mipmap.woshi2).into(iv_bg);
            }
        });
        zoulang2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beijing_xuanzhong();
                zoulang2.setBackgroundResource(R.drawable.shape_biankuang_hong);
                Glide.with(ViewPlusActivity.this).load(R.mipmap.zoulang2).into(iv_bg);
            }
        });
        keting5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beijing_xuanzhong();
                keting5.setBackgroundResource(R.drawable.shape_biankuang_hong);
                Glide.with(ViewPlusActivity.this).load(R.mipmap.keting5).into(iv_bg);
            }
        });
        dating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beijing_xuanzhong();
                dating.setBackgroundResource(R.drawable.shape_biankuang_hong);
                Glide.with(ViewPlusActivity.this).load(R.drawable.dating).into(iv_bg);
            }
        });
        canting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beijing_xuanzhong();
                canting.setBackgroundResource(R.drawable.shape_biankuang_hong);
                Glide.with(ViewPlusActivity.this).load(R.drawable.canting).into(iv_bg);
            }
        });
        zoulang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beijing_xuanzhong();
                zoulang.setBackgroundResource(R.drawable.shape_biankuang_hong);
                Glide.with(ViewPlusActivity.this).load(R.drawable.zoulang).into(iv_bg);
            }
        });
        keting1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beijing_xuanzhong();
                keting1.setBackgroundResource(R.drawable.shape_biankuang_hong);
                Glide.with(ViewPlusActivity.this).load(R.drawable.keting1).into(iv_bg);
            }
        });
        keting2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beijing_xuanzhong();
                keting2.setBackgroundResource(R.drawable.shape_biankuang_hong);
                Glide.with(ViewPlusActivity.this).load(R.drawable.keting2).into(iv_bg);
            }
        });
        keting3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beijing_xuanzhong();
                keting3.setBackgroundResource(R.drawable.shape_biankuang_hong);
                Glide.with(ViewPlusActivity.this).load(R.mipmap.keting3).into(iv_bg);
            }
        });
        changjing01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beijing_xuanzhong();
                changjing01.setBackgroundResource(R.drawable.shape_biankuang_hong);
                Glide.with(ViewPlusActivity.this).load(R.mipmap.changjing01).into(iv_bg);
            }
        });
        changjing02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beijing_xuanzhong();
                changjing02.setBackgroundResource(R.drawable.shape_biankuang_hong);
                Glide.with(ViewPlusActivity.this).load(R.mipmap.changjing02).into(iv_bg);
            }
        });
        changjing03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beijing_xuanzhong();
                changjing03.setBackgroundResource(R.drawable.shape_biankuang_hong);
                Glide.with(ViewPlusActivity.this).load(R.mipmap.changjing03).into(iv_bg);
            }
        });
    }

    /**
     * 边框选择
     */
    private void biankuang_xuanzhong() {
        // Resets all six frame buttons to the unselected shape before a click highlights one.
        biankuang_wukuang.setBackgroundResource(R.drawable.shape_biankuang_hui);
        biankuang_mukuang.setBackgroundResource(R.drawable.shape_biankuang_hui);
        biankuang_jinkuang.setBackgroundResource(R.drawable.shape_biankuang_hui);
        biankuang_jinkuang1.setBackgroundResource(R.drawable.shape_biankuang_hui);
        biankuang_baikuang.setBackgroundResource(R.drawable.shape_biankuang_hui);
        biankuang_heikuang.setBackgroundResource(R.drawable.shape_biankuang_hui);
    }

    /**
     * 边框类型
     */
    private void biankuang() {
        // The wukuang button only hides biankuang; falg and the sizes stay, so a later frame click
        // shows biankuang again sized from falg.
        biankuang_wukuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                biankuang.setVisibility(View.GONE);
                biankuang_xuanzhong();
                biankuang_wukuang.setBackgroundResource(R.drawable.shape_biankuang_hong);
            }
        });
        // Frame buttons first resize biankuang around kazhi or zuopin, depending on falg, then
        // load their drawable into it.
        biankuang_mukuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                biankuang_xuanzhong();
                biankuang_mukuang.setBackgroundResource(R.drawable.shape_biankuang_hong);
                biankuang.setVisibility(View.VISIBLE);
                // Both helpers read the views' last laid-out sizes, so the result depends on the
                // latest layout pass and not on any pending LayoutParams.
                if (falg) {
                    kuang_you();
                } else {
                    kuang_wu();
                }
                Glide.with(ViewPlusActivity.this).load(R.drawable.mukuang).into(biankuang);
            }
        });
        biankuang_jinkuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                biankuang_xuanzhong();
                biankuang_jinkuang.setBackgroundResource(R.drawable.shape_biankuang_hong);
                if (falg) {
                    kuang_you();
                } else {
                    kuang_wu();
                }

                biankuang.setVisibility(View.VISIBLE);
                Glide.with(ViewPlusActivity.this).load(R.drawable.jinkuang).into(biankuang);
            }
        });
        biankuang_jinkuang1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                biankuang_xuanzhong();
                biankuang_jinkuang1.setBackgroundResource(R.drawable.shape_biankuang_hong);
                if (falg) {
                    kuang_you();
                } else kuang_wu();
                biankuang.setVisibility(View.VISIBLE);

                Glide.with(ViewPlusActivity.this).load(R.drawable.jinkuang1).into(biankuang);
            }
        });
        biankuang_baikuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                biankuang_xuanzhong();
                biankuang_baikuang.setBackgroundResource(R.drawable.shape_biankuang_hong);
                if (falg) {
                    kuang_you();
                } else {
                    kuang_wu();
                }

                biankuang.setVisibility(View.VISIBLE);
                Glide.with(ViewPlusActivity.this).load(R.drawable.baikuang).into(biankuang);
            }
        });
        biankuang_heikuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                biankuang_xuanzhong();
                biankuang_heikuang.setBackgroundResource(R.drawable.shape_biankuang_hong);
                if (falg) {
                    kuang_you();
                } else {
                    kuang_wu();
                }
                biankuang.setVisibility(View.VISIBLE);
                Glide.with(ViewPlusActivity.this).load(R.drawable.heikuang).into(biankuang);
            }
        });
    }

    /**有纸
     *
     */
    private void kuang_you() {
        // Frame around the kazhi view: 40 px wider and 35 px taller than kazhi's current size.
        // Example: kazhi 340 x 440 gives 380 x 475.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) biankuang.getLayoutParams();
        params1.height = kazhi.getHeight() + 35;
        params1.width = kazhi.getWidth() + 40;
        biankuang.setLayoutParams(params1);
    }

    /**
     * 无纸
     */
    private void kuang_wu() {
        // Frame straight around zuopin: 40 px wider and 35 px taller. Example: zuopin 300 x 400
        // gives 340 x 435.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) biankuang.getLayoutParams();
        params1.height = zuopin.getHeight() + 35;
        params1.width = zuopin.getWidth() + 40;
        biankuang.setLayoutParams(params1);
    }

    /**
     * 卡纸类型选择恢复
     */
    private void kazhi_xuanzhong() {
        // Clears the highlight on all four kazhi buttons; each kazhi click calls it first so only
        // the clicked one stays highlighted.
        kazhi_wu.setBackgroundResource(R.drawable.shape_biankuang_hui);
        kazhi_da.setBackgroundResource(R.drawable.shape_biankuang_hui);
        kazhi_zhong.setBackgroundResource(R.drawable.shape_biankuang_hui);
        kazhi_xiao.setBackgroundResource(R.drawable.shape_biankuang_hui);

    }

    /**
     * 卡纸类型
     */
    private void kazhi() {
        // Each kazhi button sets falg, shows or hides kazhi, and resizes biankuang itself instead
        // of calling kuang_you() or kuang_wu(), because kazhi's new size is not laid out yet.
        kazhi_wu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kazhi_xuanzhong();
                kazhi_wu.setBackgroundResource(R.drawable.shape_biankuang_hong);
                kazhi.setVisibility(View.GONE);
                falg=false;
                // With kazhi gone the frame wraps zuopin directly, the same offsets as kuang_wu().
                RelativeLayout.LayoutParams params1 =(RelativeLayout.LayoutParams)biankuang.getLayoutParams();
                params1.height=zuopin.getHeight()+35;
                params1.width=zuopin.getWidth()+40;
                biankuang.setLayoutParams(params1);
            }
        });
        kazhi_da.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kazhi_xuanzhong();
                kazhi_da.setBackgroundResource(R.drawable.shape_biankuang_hong);
                // Marks kazhi as shown so later frame clicks size biankuang from kazhi.
                falg=true;
                kazhi.setVisibility(View.VISIBLE);
                // The three kazhi sizes differ only in padding over zuopin: 60, 40 or 20 px on
                // each axis. Example for this button: zuopin 300 x 400 gives kazhi 360 x 460.
                RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams)kazhi.getLayoutParams();
                params.height=zuopin.getHeight()+60;
                params.width=zuopin.getWidth()+60;
                kazhi.setLayoutParams(params);
                RelativeLayout.LayoutParams params1 =(RelativeLayout.LayoutParams)biankuang.getLayoutParams();
                // biankuang is computed from the params just set, not from kazhi.getHeight(),
                // which still holds the old size. Continuing the example: 400 x 495.
                params1.height=params.height+35;
                params1.width=params.width+40;
                biankuang.setLayoutParams(params1);
            }
        });
        kazhi_zhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kazhi_xuanzhong();
                kazhi_zhong.setBackgroundResource(R.drawable.shape_biankuang_hong);
                falg=true;
                kazhi.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams)kazhi.getLayoutParams();
                params.height=zuopin.getHeight()+40;
                params.width=zuopin.getWidth()+40;
                kazhi.setLayoutParams(params);
                RelativeLayout.LayoutParams params1 =(RelativeLayout.LayoutParams)biankuang.getLayoutParams();
                params1.height=params.height+35;
                params1.width=params.width+40;
                biankuang.setLayoutParams(params1);
            }
        });
        kazhi_xiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kazhi_xuanzhong();
                kazhi_xiao.setBackgroundResource(R.drawable.shape_biankuang_hong);
                falg=true;
                kazhi.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams)kazhi.getLayoutParams();
                // With this smallest padding, zuopin 300 x 400 gives kazhi 320 x 420 and biankuang
                // 360 x 455.
                params.height=zuopin.getHeight()+20;//20是作品到卡纸的距离
                params.width=zuopin.getWidth()+20;
                kazhi.setLayoutParams(params);
                RelativeLayout.LayoutParams params1 =(RelativeLayout.LayoutParams)biankuang.getLayoutParams();
                params1.height=params.height+35;
                params1.width=params.width+40;
                biankuang.setLayoutParams(params1);
            }
        });
    }
    /**
     * 截屏保存的方法
     */
    public String  shareView(){
        // Captures the whole window, status and navigation areas included, as a Bitmap through the
        // decor view's drawing cache.
        View dView = getWindow().getDecorView();
        // The views switched just before are laid out first, so the capture shows them.
        dView.measure(View.MeasureSpec.makeMeasureSpec(dView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(dView.getHeight(), View.MeasureSpec.EXACTLY));
        // Lays the decor view out at its current position and size, so only changed children move.
        dView.layout(dView.getLeft(), dView.getTop(), dView.getRight(), dView.getBottom());
        // getDrawingCache may return null, for example when the view has zero size; then nothing
        // is written and the returned filePath keeps its previous value.
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap bitmap =dView.getDrawingCache();
        if(bitmap != null){
            try{
                // The file goes in the root of external storage, not in an app folder.
                String sdCardPath = Environment.getExternalStorageDirectory().getPath();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");//截屏后图片名称为当前时间
                // The name is "privera" plus 14 digits of local time from year down to second, so
                // two captures in the same second share a name and the later one overwrites the
                // file.
                Date curDate = new Date(System.currentTimeMillis());
                // filePath is assigned before the file is opened. A failed write sets it back to
                // null, so no path of a missing file is handed on.
                filePath = sdCardPath + File.separator+"privera"+ formatter.format(curDate) +".png"; //设置图片名称+后缀
                File file = new File(filePath);
                FileOutputStream os = new FileOutputStream(file);
                // PNG is lossless, so the quality argument 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os); //设置图片压缩质量，压缩格式
                os.flush();
                os.close();

            }catch(Exception e){
                //保存失败
                filePath = null;
            }
        }
        // Returns a path string, or null when writing failed; popupwindow() stores it in s and
        // uses it in the scan broadcast and in every share.
        return filePath;
    }
}
