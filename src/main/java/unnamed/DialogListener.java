package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/** Closes the screen when its error dialog is confirmed or cancelled. */
public class DialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    private final Activity activity;

    public DialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
