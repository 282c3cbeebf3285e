package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.io.File;
import java.util.Date;
import java.util.UUID;

/**
 * Dialog around one media item of the current project (note, audio, photo or video). The subclass
 * builds the content in createContentView. OK stores a media row for targetFile in the project shown and
 * passes it to the DialogArgs listener; Cancel deletes targetFile.
 */
public abstract class BaseDialogFragment2 extends AppCompatDialogFragment {

    /**
     * Told about each media row the dialog saved.
     */
    public interface DialogArgs {
        void onMediaChanged(MediaEntity entity);
    }

    public final DialogArgs dialogArgs;
    public File targetFile;

    public BaseDialogFragment2(DialogArgs dialogArgs) {
        this.dialogArgs = dialogArgs;
    }

    public abstract View createContentView(LayoutInflater inflater, FrameLayout parent);

    /**
     * The remark stored with the media row; a note dialog gives its text.
     */
    public String getRemark() {
        return null;
    }

    /**
     * Runs once when the dialog closes, by either button or by back.
     */
    public void onDialogClose() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = requireContext();
        final FrameLayout frame = new FrameLayout(context);
        frame.addView(createContentView(LayoutInflater.from(context), frame));
        return new AlertDialog.Builder(context)
                .setView(frame)
                .setPositiveButton(R.string.ok, (dialog, which) -> saveMedia())
                .setNegativeButton(R.string.cancel, (dialog, which) -> deleteFile())
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        onDialogClose();
        super.onDismiss(dialog);
    }

    public void saveMedia() {
        // the project of the screen the quick start was offered on
        final NavSubState screen = NavStateProvider.getInstance().getState().getSubState();
        final ProjectDescription project = screen instanceof ProjectLocation ? ((ProjectLocation) screen).getProject() : null;
        if (project == null) {
            return;
        }
        final MediaEntity entity = new MediaEntity(project.getId(), project.getUuid(), new Date(), getRemark(),
                UUID.randomUUID().toString());
        if (targetFile != null) {
            entity.setFileName(targetFile.getName());
            entity.setPath(targetFile.getAbsolutePath());
        }
        final Handler main = new Handler(Looper.getMainLooper());
        AppExecutors.instance.getExecutor().execute(() -> {
            entity.setId(PrinotroApp.getInstance().getDatabase().getRecordDao().insert(entity));
            main.post(() -> {
                if (dialogArgs != null) {
                    dialogArgs.onMediaChanged(entity);
                }
            });
        });
    }

    public void deleteFile() {
        if (targetFile != null && targetFile.exists()) {
            targetFile.delete();
        }
    }
}
