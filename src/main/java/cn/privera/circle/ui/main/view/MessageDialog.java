// Written from its caller: a title / message dialog with confirm and cancel buttons that reports
// the choice to its OnListener.
package cn.privera.circle.ui.main.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class MessageDialog {

    /**
     * Collects texts and a listener through chained setters that each return this; show() then
     * builds and displays the platform AlertDialog in one step.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        /**
         * Button labels have confirm and cancel defaults, so usually only title and message need
         * setting.
         */
        private String confirm = "确定";
        private String cancel = "取消";
        /**
         * Optional; when null both buttons still close the dialog but report nothing.
         */
        private OnListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setConfirm(String confirm) {
            this.confirm = confirm;
            return this;
        }

        public Builder setCancel(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog show() {
            AlertDialog.Builder b = new AlertDialog.Builder(context);
            // A null title is skipped so the dialog has no title area, while the message is set
            // even when null.
            if (title != null) {
                b.setTitle(title);
            }
            b.setMessage(message);
            b.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The DialogInterface passed in is the dialog itself, so casting it to Dialog
                    // lets the listener dismiss or inspect it.
                    if (listener != null) {
                        listener.onConfirm((Dialog) dialog);
                    }
                }
            });
            b.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onCancel((Dialog) dialog);
                    }
                }
            });
            // The returned Dialog is already showing and lets the caller dismiss it later.
            return b.show();
        }
    }

    /**
     * One of the two callbacks runs per button press; closing by the back key or an outside touch
     * calls neither.
     */
    public interface OnListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }
}
