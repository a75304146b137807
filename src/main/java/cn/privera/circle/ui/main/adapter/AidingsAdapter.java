/*
 * Binds news entries into a RecyclerView row that contains three alternative layouts, and shows
 * the one matching each entry's styletype (11, 12 or 13) while hiding the others. Read state lives
 * in the private "Aiding" SharedPreferences file, keyed by entry id. A tap opens the article in
 * WebSActivity, greys the title and stores today's date as a yyyyMMdd integer. Later binds keep
 * the title grey until that stored date is more than two behind today; then they remove the key
 * and turn the title black again. Each branch repeats this logic on its own title view.
 */
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.WebSActivity;
import cn.privera.circle.ui.main.entity.Aidings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AidingsAdapter extends RecyclerView.Adapter<AidingsAdapter.ViewHolder> {
    private Context context;
    private List<Aidings.DataBean> list;
    private static final String TAG = "AidingsAdapter";
    /**
     * Assigned on every bind and then read by the click listeners created during that bind.
     */
    private SharedPreferences sp;
    /**
     * Reassigned from sp.edit() before each write; no edit is held between writes.
     */
    private SharedPreferences.Editor editor;

    public AidingsAdapter(Context context, List<Aidings.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aidings, parent, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Opens the same private "Aiding" file on each bind; for a given Context, Android returns
        // one shared SharedPreferences instance per name.
        sp = context.getSharedPreferences("Aiding", context.MODE_PRIVATE);

        // Style 12 uses the single-image layout item1. A styletype other than 11, 12 or 13 changes
        // neither visibility nor content, so a recycled holder keeps whatever its last bind
        // showed.
        if (list.get(position).getStyletype() == 12) {
            holder.item1.setVisibility(View.VISIBLE);
            holder.item2.setVisibility(View.GONE);
            holder.item.setVisibility(View.GONE);

            // filesurl goes to setImageURI unchanged; no host prefix is added here, unlike the
            // other adapters, which prepend one.
            Uri uri = Uri.parse(list.get(position).getFilesurl());
            holder.image1.setImageURI(uri);
            holder.tv_number1.setText(list.get(position).getVisitsnum());
            holder.tv_name1.setText(list.get(position).getAuthor());
            holder.tv_time1.setText(list.get(position).getPubtime());
            holder.tv_title1.setText(list.get(position).getTitle());

            // A stored value of 0, which is also the default for an absent key, means not read and
            // shows black. Any other value is the yyyyMMdd date of the last tap.
            if (sp.getInt(list.get(position).getId(), 0) == 0) {
                holder.tv_title1.setTextColor(Color.parseColor("#000000"));
            } else {
                holder.tv_title1.setTextColor(Color.parseColor("#919191"));

                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

                Date curDate = new Date(System.currentTimeMillis());//获取当前时间

                formatter.format(curDate);

                // Subtracts the stored date from today's as plain integers. Within one month, a
                // tap three or more days ago gives a difference above 2, so the key is removed and
                // the title turns black; a tap one or two days ago keeps it grey.
                if (Integer.valueOf(formatter.format(curDate)) - sp.getInt(list.get(position).getId(), 0) > 2) {
                    editor = sp.edit();
                    editor.remove(list.get(position).getId());
                    // commit writes synchronously, so the removal is saved before the bind
                    // continues.
                    editor.commit();
                    holder.tv_title1.setTextColor(Color.parseColor("#000000"));
                }
            }

            // ll_bg is shared by all three branches; each bind replaces the listener an earlier
            // bind of this holder set.
            holder.ll_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    // The article URL carries the entry id and a device flag. WebSActivity
                    // receives it under "uri", with "falg" set to "wenzhang".
                    intent.putExtra("uri", "https://m.gallery.example/view/news_details.html?id=" + list.get(position).getId() + "&device=android");
                    intent.putExtra("falg", "wenzhang");
                    intent.setClass(context, WebSActivity.class);
                    context.startActivity(intent);

                    // Greys the title at once; the date stored below keeps it grey in later binds.
                    holder.tv_title1.setTextColor(Color.parseColor("#919191"));

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间

                    formatter.format(curDate);

                    editor = sp.edit();

                    // Stores today as a yyyyMMdd integer under the entry id, overwriting any
                    // earlier date, so the two-day window restarts from this tap.
                    editor.putInt(list.get(position).getId(), Integer.valueOf(formatter.format(curDate)));
                    editor.commit();

                }
            });


        } else if (list.get(position).getStyletype() == 13) {
            // Style 13 uses the three-image layout item2, filled from filesurl, coverImg1 and
            // coverImg2 in that order.
            holder.item2.setVisibility(View.VISIBLE);
            holder.item.setVisibility(View.GONE);
            holder.item1.setVisibility(View.GONE);

            Uri uri = Uri.parse(list.get(position).getFilesurl());
            Uri uri1 = Uri.parse(list.get(position).getCoverImg1());
            Uri uri2 = Uri.parse(list.get(position).getCoverImg2());

            holder.image2.setImageURI(uri);
            holder.image3.setImageURI(uri1);
            holder.image4.setImageURI(uri2);
            holder.tv_number2.setText(list.get(position).getVisitsnum());
            holder.tv_name2.setText(list.get(position).getAuthor());
            holder.tv_time2.setText(list.get(position).getPubtime());

            holder.tv_title2.setText(list.get(position).getTitle());

            // Same read-state check as in the style 12 branch, applied to tv_title2.
            if (sp.getInt(list.get(position).getId(), 0) == 0) {
                holder.tv_title2.setTextColor(Color.parseColor("#000000"));
            } else {
                holder.tv_title2.setTextColor(Color.parseColor("#919191"));

                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

                Date curDate = new Date(System.currentTimeMillis());//获取当前时间

                formatter.format(curDate);

                if (Integer.valueOf(formatter.format(curDate)) - sp.getInt(list.get(position).getId(), 0) > 2) {
                    editor = sp.edit();
                    editor.remove(list.get(position).getId());
                    editor.commit();
                    holder.tv_title2.setTextColor(Color.parseColor("#000000"));
                }
            }

            // Same click handling as in style 12, but greys tv_title2.
            holder.ll_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    intent.putExtra("uri", "https://m.gallery.example/view/news_details.html?id=" + list.get(position).getId() + "&device=android");
                    intent.putExtra("falg", "wenzhang");
                    intent.setClass(context, WebSActivity.class);
                    context.startActivity(intent);

                    holder.tv_title2.setTextColor(Color.parseColor("#919191"));

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间

                    formatter.format(curDate);

                    editor = sp.edit();

                    editor.putInt(list.get(position).getId(), Integer.valueOf(formatter.format(curDate)));
                    editor.commit();

                }
            });


        } else if (list.get(position).getStyletype() == 11) {
            // Style 11 uses layout item, which shows the visit count, one image and the text
            // fields.
            holder.item.setVisibility(View.VISIBLE);
            holder.item1.setVisibility(View.GONE);
            holder.item2.setVisibility(View.GONE);

            holder.tv_number.setText(list.get(position).getVisitsnum());
            Uri uri = Uri.parse(list.get(position).getFilesurl());
            holder.image.setImageURI(uri);
            holder.tv_name.setText(list.get(position).getAuthor());
            holder.tv_time.setText(list.get(position).getPubtime());
            holder.tv_title.setText(list.get(position).getTitle());

            // Same read-state check, applied to tv_title.
            if (sp.getInt(list.get(position).getId(), 0) == 0) {
                holder.tv_title.setTextColor(Color.parseColor("#000000"));
            } else {
                holder.tv_title.setTextColor(Color.parseColor("#919191"));

                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

                Date curDate = new Date(System.currentTimeMillis());//获取当前时间

                formatter.format(curDate);

                if (Integer.valueOf(formatter.format(curDate)) - sp.getInt(list.get(position).getId(), 0) > 2) {
                    editor = sp.edit();
                    editor.remove(list.get(position).getId());
                    editor.commit();
                    holder.tv_title.setTextColor(Color.parseColor("#000000"));
                }
            }

            // Same click handling, but greys tv_title.
            holder.ll_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    intent.putExtra("uri", "https://m.gallery.example/view/news_details.html?id=" + list.get(position).getId() + "&device=android");
                    intent.putExtra("falg", "wenzhang");
                    intent.setClass(context, WebSActivity.class);
                    context.startActivity(intent);

                    holder.tv_title.setTextColor(Color.parseColor("#919191"));

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间

                    formatter.format(curDate);

                    editor = sp.edit();

                    editor.putInt(list.get(position).getId(), Integer.valueOf(formatter.format(curDate)));

                    editor.commit();

                }
            });


        }



    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the views of all three layouts at once, because every row contains each layout and
     * only visibility changes between binds. The unsuffixed set belongs to style 11, suffix 1 to
     * style 12, and suffix 2 plus image3 and image4 to style 13.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_number, tv_name, tv_time, tv_title, tv_number1, tv_name1, tv_time1, tv_title1, tv_number2, tv_name2, tv_time2, tv_title2;
        private ImageView image, image1, image2, image3, image4;
        private LinearLayout ll_bg, item, item1, item2;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_number = itemView.findViewById(R.id.tv_number);
            tv_number1 = itemView.findViewById(R.id.tv_number1);
            tv_number2 = itemView.findViewById(R.id.tv_number2);
            item = itemView.findViewById(R.id.item);
            ll_bg = itemView.findViewById(R.id.ll_bg);
            image = itemView.findViewById(R.id.image);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_title = itemView.findViewById(R.id.tv_title);

            item1 = itemView.findViewById(R.id.item1);
            image1 = itemView.findViewById(R.id.image1);
            tv_name1 = itemView.findViewById(R.id.tv_name1);
            tv_time1 = itemView.findViewById(R.id.tv_time1);
            tv_title1 = itemView.findViewById(R.id.tv_title1);

            item2 = itemView.findViewById(R.id.item2);
            image2 = itemView.findViewById(R.id.image2);
            image3 = itemView.findViewById(R.id.image3);
            image4 = itemView.findViewById(R.id.image4);
            tv_name2 = itemView.findViewById(R.id.tv_name2);
            tv_time2 = itemView.findViewById(R.id.tv_time2);
            tv_title2 = itemView.findViewById(R.id.tv_title2);

        }
    }
}
