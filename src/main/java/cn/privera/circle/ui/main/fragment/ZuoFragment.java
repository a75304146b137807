/*
 * Collects search filters for artworks: a price band, a category, up to six category-specific
 * attributes and, for one category, length, width and height. Price codes and dimension text are
 * written to separate SharedPreferences files as soon as they change, and the chosen category's
 * row id goes to the "category" file. Attribute picks stay in fields. Category and attribute
 * option lists come from one remote dictionary query and appear in full-screen popups that all
 * share the popupWindow and list fields. A category must be picked first, because that pick sets
 * the values that each attribute row's query path is built from.
 */
package cn.privera.circle.ui.main.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.ReleaseAdapter;
import cn.privera.circle.ui.main.adapter.ReleasesAdapter;
import cn.privera.circle.ui.main.entity.LeiXing;
import cn.privera.circle.utils.JsonUtils;

import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

/**
 * Holds the views bound from fragment_zuo, plus the state shared by the popups. Six rows of
 * attribute widgets use suffixes 1 to 6, and the same suffix always refers to the same row.
 */
public class ZuoFragment extends Fragment {
    private View view;
    private TextView tv_jiage;
    /**
     * Screen size in pixels, read once in onCreateView and used as the width and height of every
     * popup, so each popup covers the whole screen.
     */
    private int mWidth;
    private int mHeight;
    private EditText ed_chang;
    private EditText ed_kuan;
    private EditText ed_gao;
    private ImageView iv_jiage;
    /**
     * Only the most recently opened popup is kept here. Each handler builds a new window and
     * overwrites this field, and every dismiss call targets whatever it holds at that moment.
     */
    private PopupWindow popupWindow;
    private RelativeLayout rl_leixing;
    private ImageView textView2;
    private TextView tv_leixing;
    private ListView rc_shopcar;
    /**
     * Holds whichever dictionary list was loaded last, either categories or one row's options.
     * Item-click handlers look up the tapped position here when the tap happens, so the list must
     * match what the visible adapter shows.
     */
    private List<LeiXing.DataBean> list;
    private ReleaseAdapter mAdapter;
    private RelativeLayout rl_chang;
    private RelativeLayout rl_jiage;
    /**
     * editor writes to the "jiage" file for the price code. editor1 to editor4, and their sp
     * fields, are reassigned inside listeners to whichever file the listener writes.
     */
    SharedPreferences.Editor editor;
    SharedPreferences.Editor editor1;
    SharedPreferences.Editor editor2;
    SharedPreferences.Editor editor3;
    SharedPreferences.Editor editor4;
    private SharedPreferences sp;
    private SharedPreferences sp1;
    private SharedPreferences sp2;
    private SharedPreferences sp3;
    private SharedPreferences sp4;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private ImageView imageView5;
    private ImageView imageView6;
    private TextView jieguo1;
    private TextView jieguo2;
    private TextView jieguo3;
    private TextView jieguo4;
    private TextView jieguo5;
    private TextView jieguo6;
    private TextView item1;
    private TextView item2;
    private TextView item3;
    private TextView item4;
    private TextView item5;
    private TextView item6;
    private RelativeLayout rl_xuanze1;
    private RelativeLayout rl_xuanze2;
    private RelativeLayout rl_xuanze3;
    private RelativeLayout rl_xuanze4;
    private RelativeLayout rl_xuanze5;
    private RelativeLayout rl_xuanze6;
    /**
     * Value of the selected category. It is the second segment of every attribute-row query path,
     * so it stays null until a category is chosen.
     */
    private String leixing_value;
    /**
     * Attribute definitions for the selected category. Entry k drives row k+1.
     */
    private List<LeiXing.DataBean> list1;
    /**
     * leixing_value1 to leixing_value6 hold the value of the attribute definition behind rows 1 to
     * 6. Each becomes the third path segment when that row's option list is requested.
     */
    private String leixing_value1;
    private String leixing_value2;
    private String leixing_value3;
    private String leixing_value4;
    private String leixing_value5;
    private String leixing_value6;
    private ReleasesAdapter mAdapters;
    /**
     * value1 to value6 hold the value of the option picked in rows 1 to 6. They are set only by
     * the row item-click handlers.
     */
    private String value1;
    private String value2;
    private String value3;
    private String value4;
    private String value5;
    private String value6;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_zuo, null);
        // The display metrics are read before any popup is built, so that mWidth and mHeight are
        // filled in by the time a click handler uses them.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;
        // sp and editor stay bound to the "jiage" file for the fragment's lifetime. sp1 and
        // editor1 first point at "category", but the length watcher later rebinds them to
        // "length".
        sp = getActivity().getSharedPreferences("jiage", Context.MODE_PRIVATE);
        editor = sp.edit();
        sp1 = getActivity().getSharedPreferences("category", Context.MODE_PRIVATE);
        editor1 = sp1.edit();
        // bindview has to run before initview, because initview attaches listeners to fields that
        // are null until bindview has filled them.
        bindview();
        initview();
        return view;
    }

    /**
     * Attaches the three dimension watchers, the price popup, the category popup trigger and the
     * six attribute-row popups. Every handler runs only on user input, so nothing is fetched until
     * a row is tapped.
     */
    private void initview() {
        //创作长度
        ed_chang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // On every keystroke, the field's entire current text, not the change, is written
                // to key "length" in the "length" file. commit writes synchronously, so the stored
                // value is current before the next change. An emptied field stores "".
                sp1 = getActivity().getSharedPreferences("length", Context.MODE_PRIVATE);
                editor1 = sp1.edit();
                editor1.putString("length",ed_chang.getText().toString());
                editor1.commit();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //创作宽度
        ed_kuan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same pattern as length: the whole width text goes to key "width" in the "width"
                // file on each change.
                sp2 = getActivity().getSharedPreferences("width", Context.MODE_PRIVATE);
                editor2 = sp2.edit();
                editor2.putString("width",ed_kuan.getText().toString());
                editor2.commit();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //创作高度
        ed_gao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same pattern again: the whole height text goes to key "height" in the "height"
                // file on each change.
                sp3 = getActivity().getSharedPreferences("height", Context.MODE_PRIVATE);
                editor3 = sp3.edit();
                editor3.putString("height",ed_gao.getText().toString());
                editor3.commit();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //价格
        rl_jiage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a new price popup on each click. The seven options inside are wired
                // below, and each one closes this instance.
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_jiage, null);
                LinearLayout ll_leixing = inflate.findViewById(R.id.ll_shouhuotime);
                // Alpha 80 out of 255 makes the container background mostly transparent, so the
                // fragment stays visible behind the full-screen popup.
                ll_leixing.getBackground().setAlpha(80);
                // A background drawable is set so that, with focus, touching outside or pressing
                // back dismisses the window.
                popupWindow = new PopupWindow(inflate, mWidth, mHeight, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(inflate, Gravity.CENTER, 0, 0);
                TextView tv_quanbu1 = inflate.findViewById(R.id.tv_quanbu1);
                TextView tv_quanbu2 = inflate.findViewById(R.id.tv_quanbu2);
                TextView tv_quanbu3 = inflate.findViewById(R.id.tv_quanbu3);
                TextView tv_quanbu4 = inflate.findViewById(R.id.tv_quanbu4);
                TextView tv_quanbu5 = inflate.findViewById(R.id.tv_quanbu5);
                TextView tv_quanbu6 = inflate.findViewById(R.id.tv_quanbu6);
                TextView tv_quanbu7 = inflate.findViewById(R.id.tv_quanbu7);
                // The price codes are "" for all prices, then "1" to "6" for the ascending bands
                // shown in the labels below, such as "2" for 500-1000. Each option stores its
                // code, swaps the arrow icon for the label text, then closes the popup.
                tv_quanbu1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editor.putString("jiage", "");
                        editor.commit();
                        iv_jiage.setVisibility(View.GONE);
                        tv_jiage.setVisibility(View.VISIBLE);
                        tv_jiage.setText("全部价格");
                        popupWindow.dismiss();
                    }
                });
                tv_quanbu2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editor.putString("jiage", "1");
                        editor.commit();
                        iv_jiage.setVisibility(View.GONE);
                        tv_jiage.setVisibility(View.VISIBLE);
                        tv_jiage.setText("500以下");
                        popupWindow.dismiss();
                    }
                });
                tv_quanbu3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editor.putString("jiage", "2");
                        editor.commit();
                        iv_jiage.setVisibility(View.GONE);
                        tv_jiage.setVisibility(View.VISIBLE);
                        tv_jiage.setText("500-1000");
                        popupWindow.dismiss();
                    }
                });
                tv_quanbu4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editor.putString("jiage", "3");
                        editor.commit();
                        iv_jiage.setVisibility(View.GONE);
                        tv_jiage.setVisibility(View.VISIBLE);
                        tv_jiage.setText("1000-2000");
                        popupWindow.dismiss();
                    }
                });
                tv_quanbu5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editor.putString("jiage", "4");
                        editor.commit();
                        iv_jiage.setVisibility(View.GONE);
                        tv_jiage.setVisibility(View.VISIBLE);
                        tv_jiage.setText("2000-5000");
                        popupWindow.dismiss();
                    }
                });
                tv_quanbu6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editor.putString("jiage", "5");
                        // Here the label is set before the commit, unlike the other options. The
                        // stored code and the visible result end up the same.
                        tv_jiage.setText("5000-10000");
                        iv_jiage.setVisibility(View.GONE);
                        tv_jiage.setVisibility(View.VISIBLE);
                        editor.commit();
                        popupWindow.dismiss();
                    }
                });
                tv_quanbu7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editor.putString("jiage", "6");
                        editor.commit();
                        tv_jiage.setText("10000以上");
                        iv_jiage.setVisibility(View.GONE);
                        tv_jiage.setVisibility(View.VISIBLE);
                        popupWindow.dismiss();
                    }
                });
            }
        });

        // Opening the category list happens in popupWindow_leixing, whose item handler sets the
        // values the six attribute rows rely on.
        rl_leixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow_leixing();
            }
        });
        // Row 1 lists the options of the first attribute of the chosen category. Rows 2 to 6 below
        // repeat this handler with only their own suffix changed.
        rl_xuanze1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_zuopinleixing, null);
                LinearLayout ll_leixing = inflate.findViewById(R.id.ll_shouhuotime);
                ll_leixing.getBackground().setAlpha(80);
                popupWindow = new PopupWindow(inflate, mWidth, mHeight, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                //设置位置
                popupWindow.showAtLocation(inflate, Gravity.CENTER, 0, 0);
                rc_shopcar = inflate.findViewById(R.id.rc_shopcar);
                // The path joins three segments with commas. For example, category value "A" and
                // attribute value "B" give "hallindexType,A,B". If a segment is still null, Java
                // string concatenation inserts the text "null" in its place.
                OkHttpUtils.get().url("https://service.example/ys/web/shys/search/queryDictEx").addParams("path", "hallindexType" + "," + leixing_value + "," + leixing_value1)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String s) {
                        // The response body is treated as a bare array. Wrapping it as the value
                        // of "data" lets it parse into LeiXing, whose getData returns the entries.
                        LeiXing leiXing = JsonUtils.stringToObject("{data:" + s + "}", LeiXing.class);
                        list = leiXing.getData();
                        // Drops entries with a negative sort. The i-- re-examines the slot that a
                        // removal shifted the next element into. For example, sorts [3,-1,-2,5]:
                        // at i=1, -1 is removed, giving [3,-2,5]; i returns to 1, -2 is removed,
                        // giving [3,5].
                        for (int i = 0; i <list.size() ; i++) {
                            if(list.get(i).getSort()<0){
                                list.remove(i);
                                i--;
                            }

                        }
                        // The adapter is built from the filtered list, so the positions it reports
                        // match the indexes into list.
                        mAdapters = new ReleasesAdapter(list,getActivity());
                        rc_shopcar.setAdapter(mAdapters);
                    }
                });
                // The listener is registered right away, possibly before the response arrives.
                // Because it reads list at tap time, it sees the filtered data the adapter was
                // built from.
                rc_shopcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Hides the row's placeholder icon and shows the picked name in its
                            // result text. The option's value is kept in value1.
                            imageView1.setVisibility(View.GONE);
                            jieguo1.setVisibility(View.VISIBLE);
                            jieguo1.setText(list.get(i).getName());
                            value1 = list.get(i).getValue();
                            popupWindow.dismiss();

                    }
                });
            }
        });
        // Row 2 works like row 1, but its path ends with leixing_value2 and the result goes to
        // jieguo2 and value2.
        rl_xuanze2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_zuopinleixing, null);
                LinearLayout ll_leixing = inflate.findViewById(R.id.ll_shouhuotime);
                ll_leixing.getBackground().setAlpha(80);
                popupWindow = new PopupWindow(inflate, mWidth, mHeight, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                //设置位置
                popupWindow.showAtLocation(inflate, Gravity.CENTER, 0, 0);
                rc_shopcar = inflate.findViewById(R.id.rc_shopcar);
                OkHttpUtils.get().url("https://service.example/ys/web/shys/search/queryDictEx").addParams("path", "hallindexType" + "," + leixing_value + "," + leixing_value2)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String s) {
                        LeiXing leiXing = JsonUtils.stringToObject("{data:" + s + "}", LeiXing.class);
                        list = leiXing.getData();
                        for (int i = 0; i <list.size() ; i++) {
                            if(list.get(i).getSort()<0){
                                list.remove(i);
                                i--;
                            }

                        }
                        mAdapters = new ReleasesAdapter(list,getActivity());
                        rc_shopcar.setAdapter(mAdapters);
                    }
                });
                rc_shopcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        imageView2.setVisibility(View.GONE);
                        jieguo2.setVisibility(View.VISIBLE);
                        jieguo2.setText(list.get(i).getName());
                        value2 = list.get(i).getValue();
                        popupWindow.dismiss();

                    }
                });
                            }
        });
        // Row 3 works like row 1, but uses leixing_value3, jieguo3, imageView3 and value3.
        rl_xuanze3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_zuopinleixing, null);
                LinearLayout ll_leixing = inflate.findViewById(R.id.ll_shouhuotime);
                ll_leixing.getBackground().setAlpha(80);
                popupWindow = new PopupWindow(inflate, mWidth, mHeight, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                //设置位置
                popupWindow.showAtLocation(inflate, Gravity.CENTER, 0, 0);
                rc_shopcar = inflate.findViewById(R.id.rc_shopcar);
                OkHttpUtils.get().url("https://service.example/ys/web/shys/search/queryDictEx").addParams("path", "hallindexType" + "," + leixing_value + "," + leixing_value3)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String s) {
                        LeiXing leiXing = JsonUtils.stringToObject("{data:" + s + "}", LeiXing.class);
                        list = leiXing.getData();
                        for (int i = 0; i <list.size() ; i++) {
                            if(list.get(i).getSort()<0){
                                list.remove(i);
                                i--;
                            }

                        }
                        mAdapters = new ReleasesAdapter(list,getActivity());
                        rc_shopcar.setAdapter(mAdapters);
                    }
                });
                rc_shopcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        imageView3.setVisibility(View.GONE);
                        jieguo3.setVisibility(View.VISIBLE);
                        jieguo3.setText(list.get(i).getName());
                        value3 = list.get(i).getValue();
                        popupWindow.dismiss();

                    }
                });
            }
        });
        // Row 4 works like row 1, but uses leixing_value4, jieguo4, imageView4 and value4.
        rl_xuanze4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_zuopinleixing, null);
                LinearLayout ll_leixing = inflate.findViewById(R.id.ll_shouhuotime);
                ll_leixing.getBackground().setAlpha(80);
                popupWindow = new PopupWindow(inflate, mWidth, mHeight, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                //设置位置
                popupWindow.showAtLocation(inflate, Gravity.CENTER, 0, 0);
                rc_shopcar = inflate.findViewById(R.id.rc_shopcar);
                OkHttpUtils.get().url("https://service.example/ys/web/shys/search/queryDictEx").addParams("path", "hallindexType" + "," + leixing_value + "," + leixing_value4)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String s) {
                        LeiXing leiXing = JsonUtils.stringToObject("{data:" + s + "}", LeiXing.class);
                        list = leiXing.getData();
                        for (int i = 0; i <list.size() ; i++) {
                            if(list.get(i).getSort()<0){
                                list.remove(i);
                                i--;
                            }

                        }
                        mAdapters = new ReleasesAdapter(list,getActivity());
                        rc_shopcar.setAdapter(mAdapters);
                    }
                });
                rc_shopcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        imageView4.setVisibility(View.GONE);
                        jieguo4.setVisibility(View.VISIBLE);
                        jieguo4.setText(list.get(i).getName());
                        value4 = list.get(i).getValue();
                        popupWindow.dismiss();

                    }
                });
            }
        });
        // Row 5 works like row 1, but uses leixing_value5, jieguo5, imageView5 and value5.
        rl_xuanze5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_zuopinleixing, null);
                LinearLayout ll_leixing = inflate.findViewById(R.id.ll_shouhuotime);
                ll_leixing.getBackground().setAlpha(80);
                popupWindow = new PopupWindow(inflate, mWidth, mHeight, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                //设置位置
                popupWindow.showAtLocation(inflate, Gravity.CENTER, 0, 0);
                rc_shopcar = inflate.findViewById(R.id.rc_shopcar);
                OkHttpUtils.get().url("https://service.example/ys/web/shys/search/queryDictEx").addParams("path", "hallindexType" + "," + leixing_value + "," + leixing_value5)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String s) {
                        LeiXing leiXing = JsonUtils.stringToObject("{data:" + s + "}", LeiXing.class);
                        list = leiXing.getData();
                        for (int i = 0; i <list.size() ; i++) {
                            if(list.get(i).getSort()<0){
                                list.remove(i);
                                i--;
                            }
                        }
                        mAdapters = new ReleasesAdapter(list,getActivity());
                        rc_shopcar.setAdapter(mAdapters);
                    }
                });
                rc_shopcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        imageView5.setVisibility(View.GONE);
                        jieguo5.setVisibility(View.VISIBLE);
                        jieguo5.setText(list.get(i).getName());
                        value5 = list.get(i).getValue();
                        popupWindow.dismiss();

                    }
                });
            }
        });
        // Row 6 works like row 1, but uses leixing_value6, jieguo6, imageView6 and value6.
        rl_xuanze6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_zuopinleixing, null);
                LinearLayout ll_leixing = inflate.findViewById(R.id.ll_shouhuotime);
                ll_leixing.getBackground().setAlpha(80);
                popupWindow = new PopupWindow(inflate, mWidth, mHeight, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                //设置位置
                popupWindow.showAtLocation(inflate, Gravity.CENTER, 0, 0);
                rc_shopcar = inflate.findViewById(R.id.rc_shopcar);
                OkHttpUtils.get().url("https://service.example/ys/web/shys/search/queryDictEx").addParams("path", "hallindexType" + "," + leixing_value + "," + leixing_value6)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String s) {
                        LeiXing leiXing = JsonUtils.stringToObject("{data:" + s + "}", LeiXing.class);
                        list = leiXing.getData();
                        for (int i = 0; i <list.size() ; i++) {
                            if(list.get(i).getSort()<0){
                                list.remove(i);
                                i--;
                            }
                        }
                        mAdapters = new ReleasesAdapter(list,getActivity());
                        rc_shopcar.setAdapter(mAdapters);
                    }
                });
                rc_shopcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        imageView6.setVisibility(View.GONE);
                        jieguo6.setVisibility(View.VISIBLE);
                        jieguo6.setText(list.get(i).getName());
                        value6 = list.get(i).getValue();

                        popupWindow.dismiss();

                    }
                });
            }
        });
    }


    /**
     * Shows the top-level category list. Picking one stores it, resets the six attribute rows and
     * starts a second request that decides which rows appear.
     */
    private void popupWindow_leixing() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_zuopinleixing, null);
        LinearLayout ll_leixing = inflate.findViewById(R.id.ll_shouhuotime);
        ll_leixing.getBackground().setAlpha(80);
        popupWindow = new PopupWindow(inflate, mWidth, mHeight, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        //设置位置
        popupWindow.showAtLocation(inflate, Gravity.CENTER, 0, 0);
        rc_shopcar = inflate.findViewById(R.id.rc_shopcar);
        // A path of just "hallindexType" asks for the top level of the dictionary. Unlike the
        // attribute rows, this list is not filtered by sort, and it uses ReleaseAdapter.
        OkHttpUtils.get().url("https://service.example/ys/web/shys/search/queryDictEx").addParams("path", "hallindexType")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String s) {
                LeiXing leiXing = JsonUtils.stringToObject("{data:" + s + "}", LeiXing.class);
                list = leiXing.getData();
                mAdapter = new ReleaseAdapter(list, getActivity());
                rc_shopcar.setAdapter(mAdapter);
            }


        });
        // Everything below runs on a category tap: update the label, persist the pick, reset the
        // rows, fetch the attribute definitions, then close the popup.
        rc_shopcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                textView2.setVisibility(View.GONE);
                tv_leixing.setVisibility(View.VISIBLE);
                tv_leixing.setText(list.get(i).getName());

                //传递作品类型
                sp4 = getActivity().getSharedPreferences("category", Context.MODE_PRIVATE);
                editor4 = sp4.edit();
                editor4.putString("category","" + l);
                editor4.commit();
                // Only when the picked name equals this exact label does rl_chang become visible.
                // Any other category hides it.
                if ("雕塑".equals(list.get(i).getName())) {
                    rl_chang.setVisibility(View.VISIBLE);
                } else {
                    rl_chang.setVisibility(View.GONE);
                }
                // All six rows go back to their empty state: result text cleared and hidden,
                // placeholder icons shown. This way, picks made under the previous category no
                // longer appear.
                jieguo1.setText("");
                jieguo2.setText("");
                jieguo3.setText("");
                jieguo4.setText("");
                jieguo5.setText("");
                jieguo6.setText("");
                jieguo1.setVisibility(View.GONE);
                jieguo2.setVisibility(View.GONE);
                jieguo3.setVisibility(View.GONE);
                jieguo4.setVisibility(View.GONE);
                jieguo5.setVisibility(View.GONE);
                jieguo6.setVisibility(View.GONE);
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.VISIBLE);
                imageView4.setVisibility(View.VISIBLE);
                imageView5.setVisibility(View.VISIBLE);
                imageView6.setVisibility(View.VISIBLE);
                // Must be assigned before the request below, since it becomes the path's second
                // segment. Every later attribute-row query reuses it too.
                leixing_value = list.get(i).getValue();
                // This request is a POST, while the other queries are GETs. Its path
                // "hallindexType,<category value>" returns the category's attribute definitions,
                // which go into list1, not list.
                OkHttpUtils.post().url("https://service.example/ys/web/shys/search/queryDictEx").addParams("path", "hallindexType"+","+leixing_value)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String s) {
                        LeiXing leiXing = JsonUtils.stringToObject("{data:" + s + "}", LeiXing.class);
                        list1 = leiXing.getData();
                        // Entry k, for k from 0 to 5, shows row k+1, labels it with the name plus
                        // ":", and records its value. Rows past the list size are hidden. For
                        // example, 2 entries show rows 1 and 2 and hide rows 3 to 6. Entries
                        // beyond the sixth get no row.
                        if (list1.size() > 0) {
                            rl_xuanze1.setVisibility(View.VISIBLE);
                            item1.setText(list1.get(0).getName() + ":");
                            leixing_value1 = list1.get(0).getValue();
                        } else {
                            rl_xuanze1.setVisibility(View.GONE);
                        }
                        if (list1.size() > 1) {
                            rl_xuanze2.setVisibility(View.VISIBLE);
                            item2.setText(list1.get(1).getName() + ":");
                            leixing_value2 = list1.get(1).getValue();
                        } else {
                            rl_xuanze2.setVisibility(View.GONE);
                        }
                        if (list1.size() > 2) {
                            rl_xuanze3.setVisibility(View.VISIBLE);
                            item3.setText(list1.get(2).getName() + ":");
                            leixing_value3 = list1.get(2).getValue();
                        } else {
                            rl_xuanze3.setVisibility(View.GONE);
                        }
                        if (list1.size() > 3) {
                            rl_xuanze4.setVisibility(View.VISIBLE);
                            item4.setText(list1.get(3).getName() + ":");
                            leixing_value4 = list1.get(3).getValue();
                        } else {
                            rl_xuanze4.setVisibility(View.GONE);
                        }
                        if (list1.size() > 4) {
                            rl_xuanze5.setVisibility(View.VISIBLE);
                            item5.setText(list1.get(4).getName() + ":");
                            leixing_value5 = list1.get(4).getValue();
                        } else {
                            rl_xuanze5.setVisibility(View.GONE);
                        }
                        if (list1.size() > 5) {
                            rl_xuanze6.setVisibility(View.VISIBLE);
                            item6.setText(list1.get(5).getName() + ":");
                            leixing_value6 = list1.get(5).getValue();
                        } else {
                            rl_xuanze6.setVisibility(View.GONE);
                        }
                    }
                });
                // The popup closes immediately, without waiting for the attribute response. The
                // rows update later, whenever that response arrives.
                popupWindow.dismiss();

            }
        });

    }

    /**
     * Looks up every widget the listeners use in the inflated layout. It depends on view, so it
     * has to run after the inflate in onCreateView.
     */
    private void bindview() {
        tv_jiage = view.findViewById(R.id.tv_jiage);
        ed_chang = view.findViewById(R.id.ed_chang);
        ed_kuan = view.findViewById(R.id.ed_kuan);
        ed_gao = view.findViewById(R.id.ed_gao);
        iv_jiage = view.findViewById(R.id.iv_jiage);
        rl_leixing = view.findViewById(R.id.rl_leixing);
        textView2 = view.findViewById(R.id.textView2);
        tv_leixing = view.findViewById(R.id.tv_leixing);
        rl_chang = view.findViewById(R.id.rl_chang);
        rl_jiage = view.findViewById(R.id.rl_jiage);
        imageView1 = view.findViewById(R.id.imageView1);
        imageView2 = view.findViewById(R.id.imageView2);
        imageView3 = view.findViewById(R.id.imageView3);
        imageView4 = view.findViewById(R.id.imageView4);
        imageView5 = view.findViewById(R.id.imageView5);
        imageView6 = view.findViewById(R.id.imageView6);
        jieguo1 = view.findViewById(R.id.jieguo1);
        jieguo2 = view.findViewById(R.id.jieguo2);
        jieguo3 = view.findViewById(R.id.jieguo3);
        jieguo4 = view.findViewById(R.id.jieguo4);
        jieguo5 = view.findViewById(R.id.jieguo5);
        jieguo6 = view.findViewById(R.id.jieguo6);
        item1 = view.findViewById(R.id.item1);
        item2 = view.findViewById(R.id.item2);
        item3 = view.findViewById(R.id.item3);
        item4 = view.findViewById(R.id.item4);
        item5 = view.findViewById(R.id.item5);
        item6 = view.findViewById(R.id.item6);
        rl_xuanze1 = view.findViewById(R.id.rl_xuanze1);
        rl_xuanze2 = view.findViewById(R.id.rl_xuanze2);
        rl_xuanze3 = view.findViewById(R.id.rl_xuanze3);
        rl_xuanze4 = view.findViewById(R.id.rl_xuanze4);
        rl_xuanze5 = view.findViewById(R.id.rl_xuanze5);
        rl_xuanze6 = view.findViewById(R.id.rl_xuanze6);
    }
}
