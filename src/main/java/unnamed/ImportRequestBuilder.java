/*
 * The chainable setters configure the builder, then start lists the directory's matching files in
 * a dialog and deliver returns the chosen ones as a result intent. With single choice a tap
 * delivers at once; with multiple choice the ticks are collected and delivered on OK. The
 * fragment's onActivityResult is called directly, while an activity gets its result through a
 * one-shot pending result.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Lets the user pick files of one directory, optionally only those whose names match a pattern.
 * The chosen files come back to the fragment and the activity, each when set, through
 * onActivityResult with the request code: one file as the intent's data, several as its ClipData.
 */
public class ImportRequestBuilder {
    public Fragment fragment;
    public Activity activity;
    public int requestCode;
    public boolean allowMultiple;
    public String directory = "";
    /**
     * Null lets every file through; otherwise the whole name must match, not just part of it.
     */
    public Pattern pattern;

    public ImportRequestBuilder setFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public ImportRequestBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ImportRequestBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public ImportRequestBuilder setAllowMultiple(boolean allowMultiple) {
        this.allowMultiple = allowMultiple;
        return this;
    }

    public ImportRequestBuilder setDirectory(String directory) {
        this.directory = directory;
        return this;
    }

    public ImportRequestBuilder setPattern(Pattern pattern) {
        this.pattern = pattern;
        return this;
    }

    public List<File> listFiles() {
        List<File> files = new ArrayList<>();
        // listFiles gives null when the directory is missing or unreadable, and the result is then
        // an empty list.
        File[] all = new File(directory).listFiles();
        if (all != null) {
            // Sorting keeps the dialog in path order, so a dialog index is also the position of
            // that file in the list.
            Arrays.sort(all);
            for (File file : all) {
                if (file.isFile() && (pattern == null || pattern.matcher(file.getName()).matches())) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    public void start() {
        // A set fragment wins over the activity; if that fragment has no context, no dialog is
        // shown.
        Context context = fragment != null ? fragment.getContext() : activity;
        if (context == null) {
            return;
        }
        List<File> files = listFiles();
        String[] names = new String[files.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = files.get(i).getName();
        }
        // The OK handler reads this tick state, indexed like files.
        boolean[] checked = new boolean[names.length];
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(directory);
        if (allowMultiple) {
            builder.setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        List<File> chosen = new ArrayList<>();
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i]) chosen.add(files.get(i));
                        }
                        deliver(chosen);
                    });
        } else {
            // subList keeps the tapped file as a one-element list.
            builder.setItems(names, (dialog, which) -> deliver(files.subList(which, which + 1)));
        }
        builder.setNegativeButton(android.R.string.cancel, null).show();
    }

    public void deliver(List<File> chosen) {
        // Nothing is sent for an empty selection, for example OK with nothing ticked.
        if (chosen.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        // The first file is always the data; with two or more files, ClipData holds every one of
        // them, the first included again.
        data.setData(Uri.fromFile(chosen.get(0)));
        if (chosen.size() > 1) {
            ClipData clip = ClipData.newRawUri(null, Uri.fromFile(chosen.get(0)));
            for (File file : chosen.subList(1, chosen.size())) {
                clip.addItem(new ClipData.Item(Uri.fromFile(file)));
            }
            data.setClipData(clip);
        }
        if (fragment != null) {
            fragment.onActivityResult(requestCode, Activity.RESULT_OK, data);
        }
        if (activity != null) {
            try {
                // When both a fragment and an activity are set, both receive the result. send
                // routes data to the activity's onActivityResult with this request code, and
                // FLAG_ONE_SHOT lets it fire once.
                activity.createPendingResult(requestCode, data, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE)
                        .send(activity, Activity.RESULT_OK, data);
            } catch (PendingIntent.CanceledException e) {
                // A cancelled pending result is only logged; a set fragment has already been given
                // the result.
                Logger2.e("Import result not delivered: %s", e.getMessage());
            }
        }
    }
}
