/* Stand-in for the support library's AlertDialog and its Builder (both c.a and c.a_2). */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class c extends AlertDialog {

    protected c(Context context) {
        super(context);
    }

    public void a(CharSequence message) {
        setMessage(message);
    }

    public void a(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(whichButton, text, listener);
    }

    public static class a {
        private final Context context;
        private View view;
        private int positiveText;
        private DialogInterface.OnClickListener positiveListener;

        public a(Context context) {
            this.context = context;
        }

        public a b(View view) {
            this.view = view;
            return this;
        }

        public a a(int textId, DialogInterface.OnClickListener listener) {
            positiveText = textId;
            positiveListener = listener;
            return this;
        }

        /** Creates the dialog. */
        public c b() {
            c dialog = new c(context);
            if (view != null) {
                dialog.setView(view);
            }
            if (positiveText != 0) {
                dialog.setButton(BUTTON_POSITIVE, context.getText(positiveText), positiveListener);
            }
            return dialog;
        }

        /** Creates the dialog and shows it. */
        public c c() {
            c dialog = b();
            dialog.show();
            return dialog;
        }
    }

    public static class a_2 extends a {

        public a_2(Context context) {
            super(context);
        }
    }
}
