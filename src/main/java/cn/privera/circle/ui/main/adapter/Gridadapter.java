/*
 * Shows a grid of images from a list of path strings, loaded with Glide, and opens a shared
 * full-size preview ImageView when a cell is tapped. The loadMode value picks how each path
 * becomes a URL. Mode 2 loads the string as given. Mode 33 appends it to the fixed media base
 * address. getView inflates or reuses a cell and loads its thumbnail. It also wires two listeners
 * around the preview view mview: a cell tap shows the preview and makes the bars transparent, and
 * a tap on the preview hides it and restores a white status bar with dark icons.
 */
package cn.privera.circle.ui.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privera.circle.R;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

public class Gridadapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> grid = new ArrayList<>();
    private TextView tv_tv;

    private int loadMode;
    private ArrayList mImageDatas;
    private Activity activity;
    private ImageView mview;

    /**
     * The icon list is kept by reference, so the caller's later changes show up in getCount and
     * getView. aview is one preview view shared by every cell, and activity is the window whose
     * bars ImmersionBar restyles.
     */
    public Gridadapter(Context context, ArrayList<String> icon, int loadMode, ImageView aview, Activity activity) {
        this.grid = icon;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.loadMode = loadMode;
        this.activity = activity;
        mview = aview;
    }

    @Override
    public int getCount() {
        return grid.size();
    }

    @Override
    public Object getItem(int position) {
        return grid.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_gridview, null);
        }

        ImageView tv_item = (ImageView) view.findViewById(R.id.image);

        // mview is shared, so every getView call replaces its click listener with an identical
        // one. The last one set is the one that runs.
        mview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mview.setVisibility(View.INVISIBLE);
                ImmersionBar.with(activity)
                        .statusBarColor(R.color.white)
                        .statusBarDarkFont(true)
                        .init();

            }
        });

        // The preview URL treats every mode other than 2 like mode 33, so it gets the media base
        // prefix. Thumbnails below load only for modes 2 and 33.
        tv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mview.setVisibility(View.VISIBLE);
                ImmersionBar.with(activity)
                        .transparentStatusBar()  //透明状态栏
                        .transparentNavigationBar();  //透明导航栏
                Glide.with(context).load(loadMode==2 ? grid.get(i) : "https://cdn.gallery.example/media/"+grid.get(i)).into(mview);
            }
        });

        // For example, with mode 33 and the entry "a.jpg", Glide loads the media base followed by
        // "a.jpg". With any value other than 2 or 33, no load is started, and the cell's ImageView
        // keeps whatever it held.
        if (loadMode==2) {
            Glide.with(context).load(grid.get(i)).into(tv_item);
        } else if (loadMode==33){
            Glide.with(context).load("https://cdn.gallery.example/media/"+grid.get(i)).into(tv_item);
        }
        return view;
    }
}
