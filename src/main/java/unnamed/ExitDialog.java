package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** Asked when the user leaves the subscription screen: leave it, or subscribe after all. */
public class ExitDialog {
    public interface OnActionListener {
        void onLeave();

        void onSubscribe();
    }

    private final AlertDialog dialog;

    public ExitDialog(Activity activity, final OnActionListener listener) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage("Leave without subscribing?")
                .setPositiveButton("Subscribe", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onSubscribe();
                    }
                })
                .setNegativeButton("Leave", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onLeave();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
