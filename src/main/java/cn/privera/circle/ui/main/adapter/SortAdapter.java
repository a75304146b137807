// Written from its caller ProductListActivity: the mall's category column. A tap posts the row's
// position (ListsEvent: the row is coloured) and its category id (TextEvent: products reload).
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Sort;
import cn.privera.circle.ui.main.event.ListsEvent;
import cn.privera.circle.ui.main.event.TextEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows one category name per row in list order, recolouring a row when its entry carries a
 * colour, and turns a tap into two EventBus posts.
 */
public class SortAdapter extends RecyclerView.Adapter<SortAdapter.ViewHolder> {
    private List<Sort.DataBean.ResultBean> list;
    private Context context;

    public SortAdapter(List<Sort.DataBean.ResultBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sort, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_name.setText(list.get(position).getName());
        // A colour of 0 means none was set, so no colour is applied here.
        if (list.get(position).getColor() != 0) {
            holder.tv_name.setTextColor(list.get(position).getColor());
        }
        // A new listener is set on every bind, replacing the one from the holder's previous row;
        // position is captured at bind time.
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ListsEvent goes out before TextEvent, so subscribers that run on the posting
                // thread receive the row index before the category id.
                EventBus.getDefault().post(new ListsEvent(position));
                EventBus.getDefault().post(new TextEvent(list.get(position).getId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
