package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatDialogFragment;

/** The base of the app's dialog fragments. */
public class BaseDialogFragment3 extends AppCompatDialogFragment {
   // needed by ExportProgressDialog
   private boolean dismissing;

   @Override
   public void onDismiss(DialogInterface dialog) {
      this.dismissing = true;
      super.onDismiss(dialog);
   }

   /** True once the dialog was dismissed or the fragment is being removed. */
   public boolean isDismissing() {
      return this.dismissing || this.isRemoving();
   }
}
