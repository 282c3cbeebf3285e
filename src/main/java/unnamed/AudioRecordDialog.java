/*
 * Records microphone audio into a 3GP file and shows the elapsed time as mm:ss. show() creates the
 * dialog and picks a target file in the preview directory. createContentView points the button at
 * startRecording. Once recording starts, the button switches to stopRecording and a Handler
 * re-posts timerTick once a second. stopRecording and onDialogClose cancel the timer and release
 * the recorder, so the recorder and the recording flag always change together.
 */
package unnamed;

import android.media.MediaRecorder;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.io.File;

public class AudioRecordDialog extends BaseDialogFragment2
{
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the dialog, so timer
     * ticks and button updates run on that thread.
     */
    public final Handler handler = new Handler();
    public final Runnable timerTick = () -> updateTimer();
    public MediaRecorder recorder;
    public TextView timerText;
    public Button recordButton;
    public boolean recording = false;
    public long startTime;

    public AudioRecordDialog(DialogArgs params)
    {
        super(params);
    }

    public static AudioRecordDialog show(androidx.fragment.app.FragmentManager fm, File previewDir,
            DialogArgs params)
    {
        AudioRecordDialog ret = new AudioRecordDialog(params);
        ret.show(fm, "CreateAudioDialog");
        // The file name is the current time in milliseconds plus ".3gp", so each call normally
        // gets a new file.
        ret.targetFile = new File(previewDir, System.currentTimeMillis() + ".3gp");
        return ret;
    }

    @Override
    public View createContentView(LayoutInflater inflater, FrameLayout parent)
    {
        final View templateView = inflater.inflate(LayoutRes.dialogAudioRecord,
                parent,
                false);
        recordButton = templateView.findViewById(IdRes.recordButton);
        timerText = templateView.findViewById(IdRes.timerText);
        recordButton.setOnClickListener(v -> startRecording(v));
        recordButton.setText(StringRes.startRecording);
        return templateView;
    }

    @Override
    public void onDialogClose()
    {
        // Closing while recording stops and releases the recorder first, so the microphone is not
        // held after the dialog is gone.
        if (recording == true) {
            stopRecording(null);
        }
        super.onDialogClose();
    }

    public final void startRecording(View v)
    {
        // Because of the null check, a tap while a recorder already exists does nothing.
        if (recorder == null) {
            // If recording is not allowed, it returns without creating a recorder or showing a
            // message.
            if (PrinotroApp.getInstance().isRecordingAllowed() == false) {
                return;
            }
            recorder = new MediaRecorder();
            try {
                // An existing file is deleted and created again. On either failure the recorder is
                // released and nulled, so the next tap starts over.
                if (targetFile.exists() == true) {
                    if (targetFile.delete() == false) {
                        Toast.makeText(getContext(),
                                StringRes.fileCreateError,
                                Toast.LENGTH_LONG).show();
                        recorder.release();
                        recorder = null;
                        return;
                    }
                }

                if (targetFile.createNewFile() == false) {
                    Toast.makeText(getContext(),
                            StringRes.fileCreateError,
                            Toast.LENGTH_LONG).show();
                    recorder.release();
                    recorder = null;
                    return;
                }
                // MediaRecorder needs this order: source, format, output file, encoder, prepare,
                // start. A call out of order throws IllegalStateException, which the catch below
                // handles.
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setOutputFile(targetFile.getAbsolutePath());
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.prepare();
                recorder.start();
            } catch (Exception e) {
                Logger2.error(e, "startRecording");
                recorder.release();
                recorder = null;
                Toast.makeText(getContext(),
                        StringRes.recordingError,
                        Toast.LENGTH_LONG).show();
                return;
            }
            recording = true;

            recordButton.setOnClickListener(w -> stopRecording(w));
            recordButton.setText(StringRes.stopRecording);
            // startTime is zeroed only while 00:00 is drawn. It is then set to now, and the first
            // tick is posted at once.
            startTime = 0;
            showElapsed(0);
            startTime = System.currentTimeMillis();
            handler.post(timerTick);
        }
    }

    public final void stopRecording(View v)
    {
        // The pending tick is removed before anything else, so no tick can run after recording
        // stops.
        handler.removeCallbacks(timerTick);
        if (recorder != null) {
            // stop() runs only after a successful start. Stopping before any valid data exists
            // throws a RuntimeException, which is logged, and release still happens.
            if (recording == true) {
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    Logger2.error(e, "stopRecording");
                }
            }
            recorder.release();
            recorder = null;
        }
        // The state and the button are reset even when no recorder exists, so the button always
        // goes back to starting a recording.
        recording = false;
        recordButton.setOnClickListener(w -> startRecording(w));
        recordButton.setText(StringRes.startRecording);
    }

    public final void updateTimer()
    {
        // Elapsed time comes from the wall clock, not from counting ticks, so late ticks do not
        // add up. For example, 61500 ms shows as 61 seconds.
        showElapsed((int) ((System.currentTimeMillis() - startTime) / 1000));
        handler.postDelayed(timerTick, 1000);
    }

    public final void showElapsed(long secs)
    {
        // 61 seconds gives "01:01". Minutes are not capped, so 3600 seconds gives "60:00".
        timerText.setText(String.format("%02d:%02d", secs / 60, secs % 60));
    }
}
