// Stand-in for androidx.appcompat's AlertDialog (the AppCompat library can't be linked in this
// build): a platform AlertDialog with the builder members the SDK uses.
package androidx.appcompat.app;

import android.content.Context;
import android.view.View;

/**
 * Builds a platform AlertDialog, not an AppCompat one, so AppCompat themes and styling don't
 * apply; the Builder offers only cancelable and view.
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private final int themeResId;
        private boolean cancelable = true;
        private View view;

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context, themeResId);
            dialog.setCancelable(cancelable);
            if (view != null) {
                dialog.setView(view);
            }
            return dialog;
        }
    }
}
