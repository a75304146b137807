// Written from its caller: a list of choices with a cancel row, shown at the given gravity; the
// picked row (position and text) or the cancel goes to its OnListener.
package cn.privera.circle.ui.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds and shows a plain dialog of text rows from code. The Builder collects choices, an
 * optional cancel label, a listener, a gravity and an animation style, and show() turns them into
 * a vertical list of centred rows. Each tap dismisses the dialog first and then calls the listener
 * with the row's index and text, or onCancel for the cancel row. Each show() call makes a new
 * Dialog from the current settings.
 */
public class MenuDialog {

    public static class Builder {
        private Context context;
        private String cancel;
        /**
         * Starts empty, so show() without setList gives only the cancel row, or nothing if no
         * cancel label was set. setList keeps the caller's list itself, and that list must not be
         * null.
         */
        private List<String> list = new ArrayList<String>();
        private OnListener listener;
        /**
         * Defaults to centre; setGravity takes Gravity constants such as Gravity.BOTTOM.
         */
        private int gravity = Gravity.CENTER;
        /**
         * A value of 0 keeps the window's default animation.
         */
        private int animStyle;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancel(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setList(List<String> list) {
            this.list = list;
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setAnimStyle(int animStyle) {
            this.animStyle = animStyle;
            return this;
        }

        public Dialog show() {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Converts 15 dp to pixels and truncates: density 1.5 gives 22 px and density 3.0
            // gives 45 px. The value is used on all four sides of every row.
            int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            for (int i = 0; i < list.size(); i++) {
                // Copied to finals so each listener keeps its own index and text; position is the
                // index in list and does not count the cancel row.
                final int position = i;
                final String text = list.get(i);
                root.addView(row(text, pad, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed before the callback, so the listener receives a dialog that is
                        // already closed.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onSelected(dialog, position, text);
                        }
                    }
                }));
            }
            // The cancel row is added only when a label was set, and it always comes last.
            if (cancel != null) {
                root.addView(row(cancel, pad, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onCancel(dialog);
                        }
                    }
                }));
            }
            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(gravity);
                // Width spans the window's parent and height fits the rows, so with Gravity.BOTTOM
                // the menu sits as a strip along that edge.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (animStyle != 0) {
                    window.setWindowAnimations(animStyle);
                }
            }
            dialog.show();
            return dialog;
        }

        private TextView row(String text, int pad, View.OnClickListener click) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setTextSize(16);
            tv.setPadding(pad, pad, pad, pad);
            tv.setOnClickListener(click);
            return tv;
        }
    }

    /**
     * Both callbacks receive the dismissed dialog, and one of them fires per tap; neither fires if
     * the dialog is closed another way, such as with the back key.
     */
    public interface OnListener {
        void onSelected(Dialog dialog, int position, String text);

        void onCancel(Dialog dialog);
    }
}
