package unnamed;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import java.io.File;

/**
 * Shows a photo just taken: OK stores it as a media row of the current project, Cancel deletes the file.
 */
public class PhotoPreviewDialog extends BaseDialogFragment2 {

    public PhotoPreviewDialog(BaseDialogFragment2.DialogArgs dialogArgs) {
        super(dialogArgs);
    }

    public static PhotoPreviewDialog show(FragmentManager fragmentManager, File file, BaseDialogFragment2.DialogArgs dialogArgs) {
        PhotoPreviewDialog photoPreviewDialog = new PhotoPreviewDialog(dialogArgs);
        // Set before the dialog's view is built, which reads it.
        photoPreviewDialog.targetFile = file;
        photoPreviewDialog.show(fragmentManager, "CreatePhotoDialog");
        return photoPreviewDialog;
    }

    @Override
    public View createContentView(LayoutInflater inflater, FrameLayout parent) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setAdjustViewBounds(true);
        if (targetFile != null) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(targetFile.getAbsolutePath()));
        }
        return imageView;
    }
}
