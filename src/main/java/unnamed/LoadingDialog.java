/*
 * Shows one modal loading dialog at a time through static fields. show builds a dialog from a
 * layout whose image spins with a rotation animation and stores it, and dismiss closes it and
 * clears the references.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zenbemex.future.horoscope.R;

public class LoadingDialog {
    private static View dialogView;
    private static ImageView animImage;
    private static Dialog loadingDialog;
    /**
     * Each call dismisses the dialog still showing, then builds a new one.
     */
    public static void show(Context context){
        dismiss();
        loadingDialog=new Dialog(context,R.style.CustomDialog);
        dialogView=View.inflate(context,R.layout.dialog_layout,null);
        animImage=(ImageView)dialogView.findViewById(R.id.dialog_anim_ima);
        animImage.clearAnimation();
        Animation animation= AnimationUtils.loadAnimation(context,R.anim.rotating);
        animImage.startAnimation(animation);
        loadingDialog.setContentView(dialogView);
        // Only outside touches are blocked; the back key can still cancel, and the static
        // reference stays set until dismiss runs.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
    public static void dismiss(){
        if(loadingDialog!=null){
            loadingDialog.dismiss();
            // Dropping the static references releases the dialog and the Context it was built with
            // once it closes.
            loadingDialog=null;
            dialogView=null;
            animImage=null;
        }
    }
}
