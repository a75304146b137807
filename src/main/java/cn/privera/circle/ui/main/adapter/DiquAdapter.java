/*
 * Shows region names as a single-choice list, using a parallel list of "1"/"0" flags to mark the
 * selected row. Selected rows are drawn blue with white text and the others white with black. A
 * tap clears every flag, saves the tapped name in the "diqu" preferences, posts it in a DiquEvent,
 * marks that row and redraws the list.
 */
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.event.DiquEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiquAdapter extends RecyclerView.Adapter<DiquAdapter.ViewHolder> {
    private Context context;
    private List<String> list;
    /**
     * Selection flags matching list by index, where "1" means selected. The caller's list is
     * changed in place.
     */
    private List<String> list1;
    public DiquAdapter(Context context, List<String> list, List<String> list1) {
        this.list=list;
        this.list1=list1;
        this.context=context;
    }
    @Override
    public DiquAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diqu, parent, false);
        return new DiquAdapter.ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {



            // list1 must be at least as long as list, because every bound position is read from
            // it.
            if (list1.get(position).equals("1")) {

                holder.tv_diqu.setBackgroundColor(Color.parseColor("#1A94E9"));
                holder.tv_diqu.setTextColor(Color.parseColor("#ffffff"));
            } else {
                holder.tv_diqu.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.tv_diqu.setTextColor(Color.parseColor("#000000"));
            }

            holder.tv_diqu.setText(list.get(position));


        holder.tv_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                    // Clearing every flag first leaves exactly one "1" after the tap, which keeps
                    // the choice single.
                    for (int i = 0; i < list1.size(); i++) {
                        list1.set(i, "0");
                    }


                    SharedPreferences sp = context.getSharedPreferences("diqu", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    // The name is stored under the key "diqu" and is also carried in the event
                    // itself, so subscribers get it without reading preferences.
                    editor.putString("diqu", list.get(position));
                 EventBus.getDefault().post(new DiquEvent(list.get(position)));
                    editor.commit();
                    list1.set(position, "1");
                    // A full refresh is needed because the row selected before this tap must also
                    // be redrawn in white.
                    notifyDataSetChanged();

            }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_diqu;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_diqu = itemView.findViewById(R.id.tv_diqu);

        }
    }
}
