/*
 * Presents twelve check boxes as a single-choice picker and records the chosen position in
 * app-private SharedPreferences. onCreateView inflates the layout, bindview looks up the boxes,
 * initview attaches one click listener per box, and only then are the preferences and their editor
 * obtained. After any tap, each listener repaints all twelve boxes so exactly one carries the
 * white-text-on-blue highlight, then writes that box's zero-based position as a string and commits
 * it at once. The editor field is shared by every listener, so it must be set before any tap. That
 * holds because taps can only arrive after onCreateView has returned the view.
 */
package cn.privera.circle.ui.main.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import cn.privera.circle.R;

/**
 * Screen content hosted by an activity. It holds references to its inflated view, the twelve boxes
 * and the preference editor, and reassigns all of them each time onCreateView runs.
 */
public class FenleiFragment extends Fragment {
    /**
     * Root of the inflated layout. bindview searches only inside it, so it must be assigned before
     * bindview runs.
     */
    private View view;
    /**
     * Boxes 1 to 12 map to stored positions 0 to 11: checkBoxN writes N-1, so checkBox5 writes "4"
     * and checkBox12 writes "11".
     */
    private CheckBox checkBox1;
    private CheckBox checkBox2;
    private CheckBox checkBox3;
    private CheckBox checkBox4;
    private CheckBox checkBox5;
    private CheckBox checkBox6;
    private CheckBox checkBox7;
    private CheckBox checkBox8;
    private CheckBox checkBox9;
    private CheckBox checkBox10;
    private CheckBox checkBox11;
    private CheckBox checkBox12;
    /**
     * Opened in onCreateView and used only to create editor; nothing in this class reads values
     * back from it.
     */
    private SharedPreferences sp;
    /**
     * One editor is reused by every listener. Each tap puts a value and commits it straight away,
     * so no change is left pending between taps.
     */
    SharedPreferences.Editor editor;
    /**
     * Builds the view in a fixed order: inflate, find the boxes, attach listeners, then open the
     * preferences. Listeners can be attached before editor exists because they only read it when
     * tapped, which is after this method returns.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing null instead of container means the view is not attached here and the root
        // element's layout_ attributes have no parent to build LayoutParams from during inflation.
        // The fragment framework adds the returned view to its container afterwards.
        view = inflater.inflate(R.layout.fragment_fenlei,null);
        // Must run before initview, which dereferences every box field without a check. A box id
        // missing from the layout would leave a null field and make initview throw
        // NullPointerException.
        bindview();
        // Only registers listeners: no colors change and nothing is written until the first tap.
        // The boxes therefore start with the layout's own styling, whatever value was saved
        // earlier.
        initview();
        // The file and the key inside it are both named "fenlei".
        // getActivity() is non-null here because the fragment is attached while its view is being
        // created.
        sp = getActivity().getSharedPreferences("fenlei", Context.MODE_PRIVATE);
        // edit() returns a new editor; keeping it in a field lets all twelve listeners share one
        // instead of each calling edit().
        editor =sp.edit();
        // The returned view is the same object held in the view field, so the box references found
        // in it stay valid while this view is shown.
        return view;
    }

    // Each box highlights itself, resets the others and saves its index under "fenlei".
    private void initview() {
        // Box 1 maps to position 0. The tapped box gets white text on a blue background, and the
        // other eleven get black text on white, which undoes whichever box was highlighted before.
        checkBox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener leaves the checked flag alone. CompoundButton toggles it on each
                // tap before this runs, so the visible choice is carried by these colors, not by
                // isChecked.
                checkBox1.setTextColor(Color.parseColor("#ffffff"));
                checkBox2.setTextColor(Color.parseColor("#000000"));
                checkBox3.setTextColor(Color.parseColor("#000000"));
                checkBox4.setTextColor(Color.parseColor("#000000"));
                checkBox5.setTextColor(Color.parseColor("#000000"));
                checkBox6.setTextColor(Color.parseColor("#000000"));
                checkBox7.setTextColor(Color.parseColor("#000000"));
                checkBox8.setTextColor(Color.parseColor("#000000"));
                checkBox9.setTextColor(Color.parseColor("#000000"));
                checkBox10.setTextColor(Color.parseColor("#000000"));
                checkBox11.setTextColor(Color.parseColor("#000000"));
                checkBox12.setTextColor(Color.parseColor("#000000"));
                // #1A94E9 marks the chosen box and #ffffff clears the rest; Color.parseColor reads
                // both as opaque #RRGGBB values.
                checkBox1.setBackgroundColor(Color.parseColor("#1A94E9"));
                checkBox2.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox3.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox4.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox5.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox6.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox7.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox8.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox9.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox10.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox11.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox12.setBackgroundColor(Color.parseColor("#ffffff"));
                // Stored as a String, so a reader must use getString and parse it; calling getInt
                // on this key would throw ClassCastException.
                editor.putString("fenlei","0");
                // commit() writes synchronously on the calling thread, here the UI thread, and
                // returns a boolean that this code does not check.
                editor.commit();
            }
        });
        // Box 2 maps to position 1. The repaint pattern is the same, with the highlight moved to
        // checkBox2.
        checkBox2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox1.setTextColor(Color.parseColor("#000000"));
                checkBox2.setTextColor(Color.parseColor("#ffffff"));
                checkBox3.setTextColor(Color.parseColor("#000000"));
                checkBox4.setTextColor(Color.parseColor("#000000"));
                checkBox5.setTextColor(Color.parseColor("#000000"));
                checkBox6.setTextColor(Color.parseColor("#000000"));
                checkBox7.setTextColor(Color.parseColor("#000000"));
                checkBox8.setTextColor(Color.parseColor("#000000"));
                checkBox9.setTextColor(Color.parseColor("#000000"));
                checkBox10.setTextColor(Color.parseColor("#000000"));
                checkBox11.setTextColor(Color.parseColor("#000000"));
                checkBox12.setTextColor(Color.parseColor("#000000"));
                checkBox1.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox2.setBackgroundColor(Color.parseColor("#1A94E9"));
                checkBox3.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox4.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox5.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox6.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox7.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox8.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox9.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox10.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox11.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox12.setBackgroundColor(Color.parseColor("#ffffff"));
                // "1" is one less than the box number, keeping the zero-based scheme shared by all
                // twelve listeners.
                editor.putString("fenlei","1");
                editor.commit();
            }
        });
        // Box 3 maps to position 2. If box 7 was chosen before, this tap turns box 7 back to black
        // on white, highlights box 3 and replaces "6" with "2". Tapping the already highlighted
        // box repeats the same repaint and rewrites the same value.
        checkBox3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox1.setTextColor(Color.parseColor("#000000"));
                checkBox2.setTextColor(Color.parseColor("#000000"));
                checkBox3.setTextColor(Color.parseColor("#ffffff"));
                checkBox4.setTextColor(Color.parseColor("#000000"));
                checkBox5.setTextColor(Color.parseColor("#000000"));
                checkBox6.setTextColor(Color.parseColor("#000000"));
                checkBox7.setTextColor(Color.parseColor("#000000"));
                checkBox8.setTextColor(Color.parseColor("#000000"));
                checkBox9.setTextColor(Color.parseColor("#000000"));
                checkBox10.setTextColor(Color.parseColor("#000000"));
                checkBox11.setTextColor(Color.parseColor("#000000"));
                checkBox12.setTextColor(Color.parseColor("#000000"));
                checkBox1.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox2.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox3.setBackgroundColor(Color.parseColor("#1A94E9"));
                checkBox4.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox5.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox6.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox7.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox8.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox9.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox10.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox11.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox12.setBackgroundColor(Color.parseColor("#ffffff"));
                // Writes "2". The stored value only ever reflects the latest tap, since every
                // listener uses the same key.
                editor.putString("fenlei","2");
                editor.commit();
            }
        });
        // Box 4 maps to position 3. Only this box keeps white text; all others, including the
        // previous choice, go back to black.
        checkBox4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox1.setTextColor(Color.parseColor("#000000"));
                checkBox2.setTextColor(Color.parseColor("#000000"));
                checkBox3.setTextColor(Color.parseColor("#000000"));
                checkBox4.setTextColor(Color.parseColor("#ffffff"));
                checkBox5.setTextColor(Color.parseColor("#000000"));
                checkBox6.setTextColor(Color.parseColor("#000000"));
                checkBox7.setTextColor(Color.parseColor("#000000"));
                checkBox8.setTextColor(Color.parseColor("#000000"));
                checkBox9.setTextColor(Color.parseColor("#000000"));
                checkBox10.setTextColor(Color.parseColor("#000000"));
                checkBox11.setTextColor(Color.parseColor("#000000"));
                checkBox12.setTextColor(Color.parseColor("#000000"));
                checkBox1.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox2.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox3.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox4.setBackgroundColor(Color.parseColor("#1A94E9"));
                checkBox5.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox6.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox7.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox8.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox9.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox10.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox11.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox12.setBackgroundColor(Color.parseColor("#ffffff"));
                // Writes "3" for the fourth box.
                editor.putString("fenlei","3");
                editor.commit();
            }
        });
        // Box 5 maps to position 4. All twelve boxes are repainted, not only the old and new
        // choice, so the result does not depend on which box was highlighted before.
        checkBox5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox1.setTextColor(Color.parseColor("#000000"));
                checkBox2.setTextColor(Color.parseColor("#000000"));
                checkBox3.setTextColor(Color.parseColor("#000000"));
                checkBox4.setTextColor(Color.parseColor("#000000"));
                checkBox5.setTextColor(Color.parseColor("#ffffff"));
                checkBox6.setTextColor(Color.parseColor("#000000"));
                checkBox7.setTextColor(Color.parseColor("#000000"));
                checkBox8.setTextColor(Color.parseColor("#000000"));
                checkBox9.setTextColor(Color.parseColor("#000000"));
                checkBox10.setTextColor(Color.parseColor("#000000"));
                checkBox11.setTextColor(Color.parseColor("#000000"));
                checkBox12.setTextColor(Color.parseColor("#000000"));
                checkBox1.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox2.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox3.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox4.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox5.setBackgroundColor(Color.parseColor("#1A94E9"));
                checkBox6.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox7.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox8.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox9.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox10.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox11.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox12.setBackgroundColor(Color.parseColor("#ffffff"));
                // Writes "4" for the fifth box.
                editor.putString("fenlei","4");
                editor.commit();
            }
        });
        // Box 6 maps to position 5, with the same twenty-four color calls and the highlight on
        // checkBox6.
        checkBox6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox1.setTextColor(Color.parseColor("#000000"));
                checkBox2.setTextColor(Color.parseColor("#000000"));
                checkBox3.setTextColor(Color.parseColor("#000000"));
                checkBox4.setTextColor(Color.parseColor("#000000"));
                checkBox5.setTextColor(Color.parseColor("#000000"));
                checkBox6.setTextColor(Color.parseColor("#ffffff"));
                checkBox7.setTextColor(Color.parseColor("#000000"));
                checkBox8.setTextColor(Color.parseColor("#000000"));
                checkBox9.setTextColor(Color.parseColor("#000000"));
                checkBox10.setTextColor(Color.parseColor("#000000"));
                checkBox11.setTextColor(Color.parseColor("#000000"));
                checkBox12.setTextColor(Color.parseColor("#000000"));
                checkBox1.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox2.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox3.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox4.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox5.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox6.setBackgroundColor(Color.parseColor("#1A94E9"));
                checkBox7.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox8.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox9.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox10.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox11.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox12.setBackgroundColor(Color.parseColor("#ffffff"));
                // Writes "5" for the sixth box.
                editor.putString("fenlei","5");
                editor.commit();
            }
        });
        // Box 7 maps to position 6.
        checkBox7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox1.setTextColor(Color.parseColor("#000000"));
                checkBox2.setTextColor(Color.parseColor("#000000"));
                checkBox3.setTextColor(Color.parseColor("#000000"));
                checkBox4.setTextColor(Color.parseColor("#000000"));
                checkBox5.setTextColor(Color.parseColor("#000000"));
                checkBox6.setTextColor(Color.parseColor("#000000"));
                checkBox7.setTextColor(Color.parseColor("#ffffff"));
                checkBox8.setTextColor(Color.parseColor("#000000"));
                checkBox9.setTextColor(Color.parseColor("#000000"));
                checkBox10.setTextColor(Color.parseColor("#000000"));
                checkBox11.setTextColor(Color.parseColor("#000000"));
                checkBox12.setTextColor(Color.parseColor("#000000"));
                checkBox1.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox2.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox3.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox4.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox5.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox6.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox7.setBackgroundColor(Color.parseColor("#1A94E9"));
                checkBox8.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox9.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox10.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox11.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox12.setBackgroundColor(Color.parseColor("#ffffff"));
                // Writes "6" for the seventh box.
                editor.putString("fenlei","6");
                editor.commit();
            }
        });
        // Box 8 maps to position 7.
        checkBox8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox1.setTextColor(Color.parseColor("#000000"));
                checkBox2.setTextColor(Color.parseColor("#000000"));
                checkBox3.setTextColor(Color.parseColor("#000000"));
                checkBox4.setTextColor(Color.parseColor("#000000"));
                checkBox5.setTextColor(Color.parseColor("#000000"));
                checkBox6.setTextColor(Color.parseColor("#000000"));
                checkBox7.setTextColor(Color.parseColor("#000000"));
                checkBox8.setTextColor(Color.parseColor("#ffffff"));
                checkBox9.setTextColor(Color.parseColor("#000000"));
                checkBox10.setTextColor(Color.parseColor("#000000"));
                checkBox11.setTextColor(Color.parseColor("#000000"));
                checkBox12.setTextColor(Color.parseColor("#000000"));
                checkBox1.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox2.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox3.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox4.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox5.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox6.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox7.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox8.setBackgroundColor(Color.parseColor("#1A94E9"));
                checkBox9.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox10.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox11.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox12.setBackgroundColor(Color.parseColor("#ffffff"));
                // Writes "7" for the eighth box.
                editor.putString("fenlei","7");
                editor.commit();
            }
        });
        // Box 9 maps to position 8, the last one stored as a single digit.
        checkBox9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox1.setTextColor(Color.parseColor("#000000"));
                checkBox2.setTextColor(Color.parseColor("#000000"));
                checkBox3.setTextColor(Color.parseColor("#000000"));
                checkBox4.setTextColor(Color.parseColor("#000000"));
                checkBox5.setTextColor(Color.parseColor("#000000"));
                checkBox6.setTextColor(Color.parseColor("#000000"));
                checkBox7.setTextColor(Color.parseColor("#000000"));
                checkBox8.setTextColor(Color.parseColor("#000000"));
                checkBox9.setTextColor(Color.parseColor("#ffffff"));
                checkBox10.setTextColor(Color.parseColor("#000000"));
                checkBox11.setTextColor(Color.parseColor("#000000"));
                checkBox12.setTextColor(Color.parseColor("#000000"));
                checkBox1.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox2.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox3.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox4.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox5.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox6.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox7.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox8.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox9.setBackgroundColor(Color.parseColor("#1A94E9"));
                checkBox10.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox11.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox12.setBackgroundColor(Color.parseColor("#ffffff"));
                // Writes "8" for the ninth box.
                editor.putString("fenlei","8");
                editor.commit();
            }
        });
        // Box 10 maps to position 9.
        checkBox10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox1.setTextColor(Color.parseColor("#000000"));
                checkBox2.setTextColor(Color.parseColor("#000000"));
                checkBox3.setTextColor(Color.parseColor("#000000"));
                checkBox4.setTextColor(Color.parseColor("#000000"));
                checkBox5.setTextColor(Color.parseColor("#000000"));
                checkBox6.setTextColor(Color.parseColor("#000000"));
                checkBox7.setTextColor(Color.parseColor("#000000"));
                checkBox8.setTextColor(Color.parseColor("#000000"));
                checkBox9.setTextColor(Color.parseColor("#000000"));
                checkBox10.setTextColor(Color.parseColor("#ffffff"));
                checkBox11.setTextColor(Color.parseColor("#000000"));
                checkBox12.setTextColor(Color.parseColor("#000000"));
                checkBox1.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox2.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox3.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox4.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox5.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox6.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox7.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox8.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox9.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox10.setBackgroundColor(Color.parseColor("#1A94E9"));
                checkBox11.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox12.setBackgroundColor(Color.parseColor("#ffffff"));
                // Writes "9". From the next box on, the stored strings have two characters.
                editor.putString("fenlei","9");
                editor.commit();
            }
        });
        // Box 11 maps to position 10. Code that compares the stored strings must expect "10" and
        // "11" as well as single digits.
        checkBox11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox1.setTextColor(Color.parseColor("#000000"));
                checkBox2.setTextColor(Color.parseColor("#000000"));
                checkBox3.setTextColor(Color.parseColor("#000000"));
                checkBox4.setTextColor(Color.parseColor("#000000"));
                checkBox5.setTextColor(Color.parseColor("#000000"));
                checkBox6.setTextColor(Color.parseColor("#000000"));
                checkBox7.setTextColor(Color.parseColor("#000000"));
                checkBox8.setTextColor(Color.parseColor("#000000"));
                checkBox9.setTextColor(Color.parseColor("#000000"));
                checkBox10.setTextColor(Color.parseColor("#000000"));
                checkBox11.setTextColor(Color.parseColor("#ffffff"));
                checkBox12.setTextColor(Color.parseColor("#000000"));
                checkBox1.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox2.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox3.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox4.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox5.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox6.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox7.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox8.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox9.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox10.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox11.setBackgroundColor(Color.parseColor("#1A94E9"));
                checkBox12.setBackgroundColor(Color.parseColor("#ffffff"));
                // Writes "10" for the eleventh box.
                editor.putString("fenlei","10");
                editor.commit();
            }
        });
        // Box 12 maps to position 11, the highest value this class stores.
        checkBox12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox1.setTextColor(Color.parseColor("#000000"));
                checkBox2.setTextColor(Color.parseColor("#000000"));
                checkBox3.setTextColor(Color.parseColor("#000000"));
                checkBox4.setTextColor(Color.parseColor("#000000"));
                checkBox5.setTextColor(Color.parseColor("#000000"));
                checkBox6.setTextColor(Color.parseColor("#000000"));
                checkBox7.setTextColor(Color.parseColor("#000000"));
                checkBox8.setTextColor(Color.parseColor("#000000"));
                checkBox9.setTextColor(Color.parseColor("#000000"));
                checkBox10.setTextColor(Color.parseColor("#000000"));
                checkBox11.setTextColor(Color.parseColor("#000000"));
                checkBox12.setTextColor(Color.parseColor("#ffffff"));
                checkBox1.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox2.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox3.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox4.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox5.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox6.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox7.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox8.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox9.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox10.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox11.setBackgroundColor(Color.parseColor("#ffffff"));
                checkBox12.setBackgroundColor(Color.parseColor("#1A94E9"));
                // Writes "11". Across all listeners the stored strings are "0" through "11", and
                // no listener ever removes the key.
                editor.putString("fenlei","11");
                editor.commit();
            }
        });

    }

    /**
     * Looks up each box inside the inflated view by its layout id and casts it. A view with one of
     * these ids that is not a CheckBox would throw ClassCastException here, and a missing id
     * leaves that field null.
     */
    private void bindview() {
        // Looks only inside the fragment's own view, so the ids need not be unique across the
        // hosting activity's other views.
        checkBox1 = (CheckBox) view.findViewById(R.id.checkBox1);
        checkBox2 = (CheckBox) view.findViewById(R.id.checkBox2);
        checkBox3 = (CheckBox) view.findViewById(R.id.checkBox3);
        checkBox4 = (CheckBox) view.findViewById(R.id.checkBox4);
        checkBox5 = (CheckBox) view.findViewById(R.id.checkBox5);
        checkBox6 = (CheckBox) view.findViewById(R.id.checkBox6);
        checkBox7 = (CheckBox) view.findViewById(R.id.checkBox7);
        checkBox8 = (CheckBox) view.findViewById(R.id.checkBox8);
        checkBox9 = (CheckBox) view.findViewById(R.id.checkBox9);
        checkBox10 = (CheckBox) view.findViewById(R.id.checkBox10);
        checkBox11 = (CheckBox) view.findViewById(R.id.checkBox11);
        // All twelve ids, checkBox1 through checkBox12, must exist in fragment_fenlei, because
        // initview uses every field without a null check.
        checkBox12 = (CheckBox) view.findViewById(R.id.checkBox12);
    }
}
