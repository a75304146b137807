/*
 * Lists map places in a RecyclerView, showing for each an image, a title and subtitle chosen by
 * the item's flag, the straight-line distance from the item's start coordinates to its own,
 * opening hours and a phone number. Tapping a row opens a detail screen whose web address depends
 * on the flag. Tapping the navigation icon opens the AMap route page in driving mode. The distance
 * is the metre value divided by 100, rounded, then divided by 10, so 12,345 m gives 123.45, rounds
 * to 123 and shows as 12.3 km. The image uri, the coordinates and the two DPoint objects are
 * adapter fields that every bind overwrites before using them.
 */
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.MapActivity;
import cn.privera.circle.ui.main.activity.ShowActivity;
import cn.privera.circle.ui.main.entity.MapList;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MapListAdapter extends RecyclerView.Adapter<MapListAdapter.ViewHolder> {
    private Context context;
    private List<MapList.DataBean> list=new ArrayList<>();
    /**
     * Reused for every row: each bind sets their coordinates and reads the distance from them
     * immediately.
     */
    private DPoint startLatlng=new DPoint();
    private DPoint endLatlng=new DPoint();
    /**
     * Start latitude and longitude copied from the item during binding.
     */
    private  double lat,lng;
    /**
     * The image address chosen for the row being bound, applied to the image view later in the
     * same bind.
     */
    private Uri uri;
    public MapListAdapter(Context context, List<MapList.DataBean> list)
    {
        this.context=context;
        this.list=list;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_maplist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Flag 4 rows take their image, subtitle and title from logourl, detailedaddress and name;
        // every other flag uses picUrl, gallery and title.
        if(list.get(position).getFlag()==4){
            uri= Uri.parse(list.get(position).getLogourl());
            holder.gallery.setText(list.get(position).getDetailedaddress());
            holder.tv_title.setText(list.get(position).getName());
        }else{
            uri= Uri.parse(list.get(position).getPicUrl());
            holder.gallery.setText(list.get(position).getGallery());
            holder.tv_title.setText(list.get(position).getTitle());
        }


        holder.ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Within flag 1, an item whose userid equals a fixed literal opens MapActivity and
                // any other opens ShowActivity; both receive identical extras.
                if(list.get(position).getFlag()==1){
                    if("88888888888888888888888888888888".equals(list.get(position).getUserid())){
                        Intent intent=new Intent();
                        // Each branch passes the same four extras, "uri", "image", "title" and
                        // "id", where "uri" is a page address ending in the item's id.
                        intent.putExtra("uri","https://mobile.example/view/exhibition_details.html?id="+list.get(position).getId());
                        intent.putExtra("image",list.get(position).getPicUrl());
                        intent.putExtra("title",list.get(position).getTitle());
                        intent.putExtra("id",list.get(position).getId());
                        intent.setClass(context, MapActivity.class);
                        context.startActivity(intent);
                    }else{
                        Intent intent=new Intent();
                        intent.putExtra("uri","https://mobile.example/view/exhibition_details.html?id="+list.get(position).getId());
                        intent.putExtra("image",list.get(position).getPicUrl());
                        intent.putExtra("title",list.get(position).getTitle());
                        intent.putExtra("id",list.get(position).getId());
                        intent.setClass(context, ShowActivity.class);
                        context.startActivity(intent);
                    }
                }else if(list.get(position).getFlag()==2){
                    Intent intent=new Intent();
                    intent.putExtra("uri","https://mobile.example/paint/html/xsxq.html?id="+list.get(position).getId());
                    intent.putExtra("image",list.get(position).getPicUrl());
                    intent.putExtra("title",list.get(position).getTitle());
                    intent.putExtra("id",list.get(position).getId());
                    intent.setClass(context, MapActivity.class);
                    context.startActivity(intent);
                }else if(list.get(position).getFlag()==3){
                        Intent intent=new Intent();
                        intent.putExtra("uri","https://mobile.example/college/html/xyxq.html?id="+list.get(position).getId());
                        intent.putExtra("image",list.get(position).getPicUrl());
                        intent.putExtra("title",list.get(position).getTitle());
                        intent.putExtra("id",list.get(position).getId());
                        intent.setClass(context, MapActivity.class);
                        context.startActivity(intent);
                }else if(list.get(position).getFlag()==4){
                    Intent intent=new Intent();
                    intent.putExtra("uri","https://mobile.example/view/person_space/gallery_space.html?id="+list.get(position).getUserid()+"&type=3&galleryId="+list.get(position).getId());
                    intent.putExtra("image",list.get(position).getPicUrl());
                    intent.putExtra("title",list.get(position).getTitle());
                    intent.putExtra("id",list.get(position).getId());
                    intent.setClass(context, MapActivity.class);
                    context.startActivity(intent);
                }else if(list.get(position).getFlag()==5){
                    Intent intent=new Intent();
                    intent.putExtra("uri","https://mobile.example/homestay/html/xiangqing.html?id="+list.get(position).getId());
                    intent.putExtra("image",list.get(position).getPicUrl());
                    intent.putExtra("title",list.get(position).getTitle());
                    intent.putExtra("id",list.get(position).getId());
                    intent.setClass(context, MapActivity.class);
                    // A flag outside 1 to 5 makes the tap do nothing.
                    context.startActivity(intent);
                }
            }
        });
        // The SimpleDraweeView loads the image from the uri picked in the flag branch above.
        holder.image.setImageURI(uri);
        context.getSharedPreferences("latlng", Context.MODE_PRIVATE);
        lng=list.get(position).getStarlng();
        lat=list.get(position).getStarlat();
        startLatlng.setLatitude(lat);
        startLatlng.setLongitude(lng);
       // Only when both coordinate strings are non-empty does this bind attach the navigation
       // listener and fill the distance, time and phone views; otherwise those views are left
       // untouched.
       if(!"".equals(list.get(position).getLat())&&!"".equals(list.get(position).getLng())){
           // Double.valueOf throws NumberFormatException if either string is not numeric.
           final double lat2 = Double.valueOf(list.get(position).getLat());
           final double lng2 = Double.valueOf(list.get(position).getLng());
           endLatlng.setLongitude(list.get(position).getLng());
           endLatlng.setLatitude(list.get(position).getLat());
           holder.daohang.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Start and end points carry empty names; the end uses the lat2 and lng2 parsed
                   // during this bind.
                   Poi start = new Poi("", new LatLng(lat,lng), "");
                   Poi end = new Poi("", new LatLng(lat2,lng2), "");
                   // Asks for a driving route with no waypoint; every callback is empty, so this
                   // adapter reacts to no navigation events.
                   AmapNaviPage.getInstance().showRouteActivity(context, new AmapNaviParams(start, null, end, AmapNaviType.DRIVER), new INaviInfoCallback() {
                       @Override
                       public void onInitNaviFailure() {

                       }

                       @Override
                       public void onGetNavigationText(String s) {

                       }

                       @Override
                       public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

                       }

                       @Override
                       public void onArriveDestination(boolean b) {

                       }

                       @Override
                       public void onStartNavi(int i) {

                       }

                       @Override
                       public void onCalculateRouteSuccess(int[] ints) {

                       }

                       @Override
                       public void onCalculateRouteFailure(int i) {

                       }

                       @Override
                       public void onStopSpeaking() {

                       }

                       @Override
                       public void onReCalculateRoute(int i) {

                       }

                       @Override
                       public void onExitPage(int i) {

                       }

                       @Override
                       public void onStrategyChanged(int i) {

                       }

                       @Override
                       public View getCustomNaviBottomView() {
                           return null;
                       }

                       @Override
                       public View getCustomNaviView() {
                           return null;
                       }

                       @Override
                       public void onArrivedWayPoint(int i) {

                       }
                   });
               }
           });

           // distance in kilometres, one decimal place
           holder.tv_address.setText(Math.round(CoordinateConverter.calculateLineDistance(startLatlng, endLatlng)/100.0)/10.0+"公里");
           // Hours appear only when startTime is non-null, non-empty and not the text "null",
           // shown as start-end, for example "09:00-17:00"; the label and its container are shown
           // or hidden together.
           if(list.get(position).getStartTime()!=null&&!"".equals(list.get(position).getStartTime())&&!"null".equals(list.get(position).getStartTime())){
               holder.tv_time.setVisibility(View.VISIBLE);
               holder.ll_time.setVisibility(View.VISIBLE);
               holder.tv_time.setText(list.get(position).getStartTime()+"-"+list.get(position).getEndTime());
           }else{
               holder.tv_time.setVisibility(View.GONE);
               holder.ll_time.setVisibility(View.GONE);
           }
           // An empty number shows a "no phone yet" placeholder in its place.
           if("".equals(list.get(position).getMoble())){
               holder.tv_phone.setText("暂无电话");
           }else{
               holder.tv_phone.setText(list.get(position).getMoble());

           }
       }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the views of one item_maplist row so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_time;
        private LinearLayout ll_bg;
        private ImageView daohang;
        private SimpleDraweeView image;
        private TextView tv_address;
        private TextView gallery;
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_phone;
        public ViewHolder(View itemView) {
            super(itemView);
            ll_time=(LinearLayout)itemView.findViewById(R.id.ll_time);
            ll_bg=(LinearLayout)itemView.findViewById(R.id.ll_bg);
            gallery=(TextView)itemView.findViewById(R.id.gallery);
            daohang=(ImageView)itemView.findViewById(R.id.daohang);
            image=(SimpleDraweeView)itemView.findViewById(R.id.image);
            tv_address=(TextView)itemView.findViewById(R.id.tv_address);
            tv_title=(TextView)itemView.findViewById(R.id.tv_title);
            tv_time=(TextView)itemView.findViewById(R.id.tv_time);
            tv_phone=(TextView)itemView.findViewById(R.id.tv_phone);
        }
    }
}
