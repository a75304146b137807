// Written from its callers: the province / city / district picker shown at the bottom of the
// address and profile screens. It shows the City tree the caller loaded from getAddressInfo and
// hands the picked names (and their ids under "province", "city", "area") to the listener.
package cn.privera.circle.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChangeAddressPopwindow extends PopupWindow {

    /**
     * The tree shown by the three wheels; it may be null or lack data, in which case every wheel
     * shows one blank entry.
     */
    private City city;
    /**
     * The wheels are chained: each lower wheel's entries depend on the value above it, so a
     * province change refills cities and a city change refills areas.
     */
    private NumberPicker npProvince, npCity, npArea;
    private OnAddressCListener onAddressCListener;

    public ChangeAddressPopwindow(Context context, City city) {
        super(context);
        this.city = city;
        float density = context.getResources().getDisplayMetrics().density;
        // Padding of 15 density-independent pixels converted to pixels, e.g. 30 px on a screen of
        // density 2.0.
        int pad = (int) (15 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setTextColor(Color.parseColor("#666666"));
        View space = new View(context);
        TextView sure = new TextView(context);
        sure.setText("确定");
        sure.setPadding(pad, pad, pad, pad);
        sure.setTextColor(Color.parseColor("#1A94E9"));
        bar.addView(cancel);
        // A zero-width view with weight 1 takes the leftover width, pushing the confirm label to
        // the right edge.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(sure);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        npProvince = newPicker(context);
        npCity = newPicker(context);
        npArea = newPicker(context);
        // Equal weights on zero widths split the row into three equal columns.
        wheels.addView(npProvince, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(npCity, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(npArea, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside or the back key dismiss the window;
        // the background drawable below is set as well, which older platform versions need for
        // outside dismissal.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        npProvince.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Any province change resets the city wheel to its first entry, and that in turn
                // resets areas.
                fillCities(0);
            }
        });
        npCity.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A city change resets only the area wheel.
                fillAreas(0);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the confirm label only dismisses; a missing level reports ""
                // for both its name and id, e.g. a province with no cities gives "" for city and
                // area.
                if (onAddressCListener != null) {
                    City.ProvinceBean p = province();
                    City.CityBean c = city();
                    City.AreaBean a = area();
                    // Ids go into a map under fixed keys while the names are passed as separate
                    // arguments.
                    HashMap<String, String> code = new HashMap<String, String>();
                    code.put("province", p == null ? "" : p.getId());
                    code.put("city", c == null ? "" : c.getId());
                    code.put("area", a == null ? "" : a.getId());
                    onAddressCListener.onClick(p == null ? "" : p.getName(), c == null ? "" : c.getName(),
                            a == null ? "" : a.getName(), code);
                }
                dismiss();
            }
        });

        // Province names fill the top wheel; the constructor then fills cities and areas for index
        // 0, so the picker opens on the first entry of each level.
        List<String> names = new ArrayList<String>();
        if (city != null && city.getData() != null) {
            for (City.ProvinceBean p : city.getData()) {
                names.add(p.getName());
            }
        }
        setValues(npProvince, names);
        fillCities(0);
    }

    private NumberPicker newPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // Blocking descendant focus keeps the wheel's text field from taking focus and raising the
        // keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // No wrap-around, so scrolling stops at the first and last entries.
        picker.setWrapSelectorWheel(false);
        return picker;
    }

    /**
     * Replaces a wheel's entries and always moves it back to index 0.
     */
    private void setValues(NumberPicker picker, List<String> names) {
        // An empty list gets one blank entry because a wheel needs at least one value; the
        // caller's list is changed in place.
        if (names.isEmpty()) {
            names.add("");
        }
        // Old labels are dropped before the range changes, so the new range never has to fit an
        // old array of another length, e.g. 12 old city names against a new range of 0 to 2.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.size() - 1);
        picker.setDisplayedValues(names.toArray(new String[names.size()]));
        picker.setValue(0);
    }

    private void fillCities(int index) {
        List<String> names = new ArrayList<String>();
        City.ProvinceBean p = province();
        if (p != null && p.getCity() != null) {
            for (City.CityBean c : p.getCity()) {
                names.add(c.getName());
            }
        }
        setValues(npCity, names);
        // The requested index is applied only if it exists; otherwise the wheel stays at 0.
        if (index < names.size()) {
            npCity.setValue(index);
        }
        // Areas restart at 0 after every city rebuild so they match the city now selected.
        fillAreas(0);
    }

    private void fillAreas(int index) {
        List<String> names = new ArrayList<String>();
        City.CityBean c = city();
        if (c != null && c.getArea() != null) {
            for (City.AreaBean a : c.getArea()) {
                names.add(a.getName());
            }
        }
        setValues(npArea, names);
        if (index < names.size()) {
            npArea.setValue(index);
        }
    }

    /**
     * Maps the wheel's position to a bean, or null when the tree or list is missing or the index
     * is past its end, as with the blank entry of an empty level.
     */
    private City.ProvinceBean province() {
        List<City.ProvinceBean> list = city == null ? null : city.getData();
        int i = npProvince.getValue();
        return list != null && i < list.size() ? list.get(i) : null;
    }

    /**
     * Built on province(), so a null province makes the city null too, just as area() depends on
     * city().
     */
    private City.CityBean city() {
        City.ProvinceBean p = province();
        List<City.CityBean> list = p == null ? null : p.getCity();
        int i = npCity.getValue();
        return list != null && i < list.size() ? list.get(i) : null;
    }

    private City.AreaBean area() {
        City.CityBean c = city();
        List<City.AreaBean> list = c == null ? null : c.getArea();
        int i = npArea.getValue();
        return list != null && i < list.size() ? list.get(i) : null;
    }

    /**
     * Preselects a saved address by exact name match, top level first; an unmatched name leaves
     * that wheel on its current entry and the search still continues at the level below.
     */
    public void setAddress(String province, String cityName, String area) {
        List<City.ProvinceBean> provinces = city == null ? null : city.getData();
        if (provinces == null) {
            return;
        }
        for (int i = 0; i < provinces.size(); i++) {
            if (provinces.get(i).getName() != null && provinces.get(i).getName().equals(province)) {
                npProvince.setValue(i);
                // Refilling is needed because setValue does not fire the change listener, so the
                // cities would otherwise still belong to the previous province.
                fillCities(0);
                break;
            }
        }
        // Read back from the wheel, so the city search runs against whichever province is now
        // selected, matched or not.
        City.ProvinceBean p = province();
        if (p != null && p.getCity() != null) {
            for (int i = 0; i < p.getCity().size(); i++) {
                if (p.getCity().get(i).getName() != null && p.getCity().get(i).getName().equals(cityName)) {
                    // fillCities(i) rebuilds the same city list, selects index i and resets areas
                    // to 0, so the areas then belong to the matched city.
                    fillCities(i);
                    break;
                }
            }
        }
        City.CityBean c = city();
        if (c != null && c.getArea() != null) {
            for (int i = 0; i < c.getArea().size(); i++) {
                if (c.getArea().get(i).getName() != null && c.getArea().get(i).getName().equals(area)) {
                    // Area is the last level, so its value is set directly with nothing below to
                    // refill.
                    npArea.setValue(i);
                    break;
                }
            }
        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and null makes confirm only dismiss.
     */
    public void setAddresskListener(OnAddressCListener onAddressCListener) {
        this.onAddressCListener = onAddressCListener;
    }

    public interface OnAddressCListener {
        void onClick(String province, String city, String area, HashMap<String, String> code);
    }
}
