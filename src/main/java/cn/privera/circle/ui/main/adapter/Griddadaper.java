/*
 * Binds a list of image path strings to grid cells and loads each one with Glide into the cell's
 * image view. The loadMode passed to the constructor decides the URL: 2 uses the string as given,
 * and 33 prefixes the fixed media base address.
 */
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.privera.circle.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Griddadaper extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> grid = new ArrayList<>();
    private int loadMode;
    /**
     * The list is stored by reference, not copied, so size and items always follow the caller's
     * list.
     */
    public Griddadaper(Context context, ArrayList<String> icon, int loadMode) {
        this.grid = icon;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.loadMode = loadMode;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_gridview, null);
        }

        ImageView tv_item = (ImageView) view.findViewById(R.id.image);

        // Values other than 2 and 33 load nothing, so a reused cell keeps its earlier image.
        if (loadMode==2) {
            Glide.with(context).load(grid.get(i)).into(tv_item);
        } else if (loadMode==33){
            Glide.with(context).load("https://cdn.gallery.example/media/"+grid.get(i)).into(tv_item);
        }
        return view;
    }
}
