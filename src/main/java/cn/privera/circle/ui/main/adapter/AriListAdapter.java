/*
 * Shows at most one row from a list of Gson LinkedTreeMap records. When the list is non-empty,
 * position 0 is rendered with the item_bbn layout. The row loads the record's "phoneimg" path,
 * placed under a fixed image host, as a circle-cropped picture, and sets its "author" and "zpname"
 * values as text. addDate only swaps the list reference, so the RecyclerView shows new data only
 * after the caller notifies it.
 */
package cn.privera.circle.ui.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privera.circle.App;
import cn.privera.circle.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

public class AriListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener
        , View.OnLongClickListener {
    /**
     * View-type constants for positions 0 to 3; of these, only type 0 gets a holder in
     * onCreateViewHolder.
     */
    public static final int BLACK_5_BANNER0 = 0;
    public static final int TODAY_NEW_GV1 = 1;
    public static final int PIN_PAI_IV2 = 2;
    public static final int DAPEIQS_GV3 = 3;
    /**
     * Last type computed by getItemViewType; a position above 3 gets this value returned
     * unchanged.
     */
    public int currentType = 0;

    private ArrayList<LinkedTreeMap> linkedTreeMaps;

    /**
     * Replaces the list reference and makes no notify call; a null or empty list makes
     * getItemCount return 0.
     */
    public void addDate(ArrayList<LinkedTreeMap> linkedTreeMaps){
        this.linkedTreeMaps=linkedTreeMaps;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only BLACK_5_BANNER0 gets a holder; any other type returns null. Because getItemCount is
        // at most 1, only position 0, which maps to that type, is ever requested.
        switch(viewType) {
            case BLACK_5_BANNER0:
                android.view.View item_BBN = android.view.View.inflate(parent.getContext(), R.layout.item_bbn, null);
                return new AriListAdapter.BBNViewHolder(item_BBN);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The instanceof check skips binding for any holder that is not a BBNViewHolder.
        if(holder instanceof AriListAdapter.BBNViewHolder){
            AriListAdapter.BBNViewHolder bbnViewHolder = (AriListAdapter.BBNViewHolder) holder;
            //在这个地方对holder进行数据上的设置
            Glide.with(App.getAppContext()).load("https://cdn.gallery.example/img/" + linkedTreeMaps.get(position).get("phoneimg")).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(bbnViewHolder.ivAdministraton);
            // Concatenating with "" turns the map value into text, so a missing key shows as
            // "null".
            bbnViewHolder.textView.setText(linkedTreeMaps.get(position).get("author") + "");
            bbnViewHolder.tvTitle.setText(linkedTreeMaps.get(position).get("zpname") + "");
        }
    }

    @Override public int getItemViewType (int position) {
        // Maps the position to a type and caches it. For example, position 2 returns PIN_PAI_IV2,
        // while position 5 matches no case and returns whatever the previous call stored.
        switch (position){
            case 0:
                currentType=BLACK_5_BANNER0;
                break;
            case 1:
                currentType=TODAY_NEW_GV1;
                break;
            case 2:
                currentType=PIN_PAI_IV2;
                break;
            case 3:
                currentType=DAPEIQS_GV3;
                break;
        }
        return currentType;
    }

    @Override
    public int getItemCount() {
        // Returns 1 for any non-empty list, so records after the first are never shown.
        return linkedTreeMaps == null || linkedTreeMaps.isEmpty() ? 0 : 1;
    }


    /**
     * Empty body: clicks routed to the adapter do nothing.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Returns false, so a long press is not consumed and other handlers can still receive it.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }


    /**
     * Holds the views of item_bbn: id textView2 maps to tvTitle, textView3 to the author field,
     * and iv_view to the avatar.
     */
    public class BBNViewHolder extends RecyclerView.ViewHolder{
        private View containerView;
        private TextView tvTitle;
        private ImageView ivAdministraton;
        private TextView textView;

        public BBNViewHolder(View itemView) {
            super(itemView);
            containerView = itemView;

            tvTitle = containerView.findViewById(R.id.textView2);
            ivAdministraton = containerView.findViewById(R.id.iv_view);
            textView = containerView.findViewById(R.id.textView3);
        }
    }
}
