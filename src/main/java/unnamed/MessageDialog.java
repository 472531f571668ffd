package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/** A dialog that shows one message with an OK button. */
public class MessageDialog {
    private final AlertDialog dialog;

    public MessageDialog(Context context, String message) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
