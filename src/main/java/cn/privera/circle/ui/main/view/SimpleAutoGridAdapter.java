// Written from its callers: the adapter of the picture grid (com.telrirex.grid.AutoGridView) of a
// post. Each cell is an ImageView that the caller's ImageLoader fills from the cell's source.
package cn.privera.circle.ui.main.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class SimpleAutoGridAdapter<T> extends BaseAdapter {

    /**
     * Never null: it starts empty and setSource replaces null with a new empty list, so getCount
     * works before any data arrives.
     */
    private List<T> source = new ArrayList<T>();
    private ImageLoader imageLoader;

    public void setSource(List<T> source) {
        // The caller's list is kept, not copied, so later changes to it show only after another
        // notifyDataSetChanged.
        this.source = source == null ? new ArrayList<T>() : source;
        notifyDataSetChanged();
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        // Redraws so cells already on screen are loaded again with the new loader.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return source.size();
    }

    @Override
    public T getItem(int position) {
        return source.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is an ImageView; otherwise a new one is made, so
        // every cell is an ImageView.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (imageLoader != null) {
            // Without a loader the cell stays blank; the parent's width is passed so the loader
            // can size the picture, and it is 0 before the parent is laid out.
            imageLoader.onLoadImage(position, getItem(position), imageView, parent.getWidth());
        }
        return imageView;
    }

    public interface ImageLoader {
        void onLoadImage(int position, Object source, ImageView imageView, int parentWidth);
    }
}
