/*
 * Shows dialogs that let the user choose where a device configuration or imported files come from,
 * then acts on the choice. Each dialog's click lambda passes the list index to a static handler.
 * Index 0 takes the built-in path: a list of text assets under device_configs, or an import
 * request on the default import directory. Index 1 opens the system document picker. A chosen
 * asset is read whole as UTF-8 and handed straight to the fragment's onActivityResult, while
 * picker and import results come back through the host's own result handling under the request
 * codes given.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Pattern;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;

import kotlin.text.StringsKt;

public final class DeviceConfigDialogs {
    public static final DeviceConfigDialogs INSTANCE = new DeviceConfigDialogs();

    /**
     * Indexes match the item order in showConfigSourceDialog. Index 1 opens the picker for a
     * single text/plain file, and any index other than 0 or 1 is ignored.
     */
    public static final void onConfigSourceChosen(final Context context, final int requestCode, final Fragment fragment, final Activity activity, DialogInterface dialogInterface, int which) {
        Intrinsics.checkNotNullParameter(context, "$context");
        if (which != 0) {
            if (which != 1) {
                return;
            }
            INSTANCE.openFilePicker(requestCode, "text/plain", false, fragment, activity);
            return;
        }
        INSTANCE.showConfigFileDialog(context, requestCode, fragment);
    }

    /**
     * Indexes match showImportSourceDialog's items. Index 0 imports from the default directory
     * under importRequestCode, and index 1 opens the picker under pickerRequestCode with the
     * caller's type and multi-select setting.
     */
    public static final void onImportSourceChosen(final int importRequestCode, final Pattern regexPattern, final Fragment fragment, final Activity activity, final int pickerRequestCode, final String mimeType, final boolean allowMultiple, DialogInterface dialogInterface, int which) {
        Intrinsics.checkNotNullParameter(regexPattern, "$regexPattern");
        if (which != 0) {
            if (which != 1) {
                return;
            }
            INSTANCE.openFilePicker(pickerRequestCode, mimeType, allowMultiple, fragment, activity);
            return;
        }
        INSTANCE.importFromDefaultDir(importRequestCode, regexPattern, fragment, activity);
    }

    /**
     * which indexes the raw asset names, whose order matches the stripped labels built in
     * showConfigFileDialog, so the opened file keeps its .txt suffix.
     */
    public static final void onConfigFileChosen(Context context, final String[] assetNames, Fragment fragment, int requestCode, DialogInterface dialogInterface, int which) {
        try {
            Intrinsics.checkNotNullParameter(context, "$context");
            if (dialogInterface != null) {
                dialogInterface.dismiss();
            }
            InputStream open = context.getAssets().open("device_configs/" + (assetNames != null ? assetNames[which] : null));
            Intrinsics.checkNotNullExpressionValue(open, "context.assets.open(\"${P\u2026assetNames?.get(which)}\")");
            InputStreamReader inputStreamReader = new InputStreamReader(open, Charsets.UTF_8);
            BufferedReader bufferedReader = (Object) inputStreamReader instanceof BufferedReader ? (BufferedReader) (Object) inputStreamReader : new BufferedReader(inputStreamReader, 8192);
            String settings;
            try {
                settings = TextStreamsKt.readText(bufferedReader);
            } catch (Throwable e) {
                CloseableKt.closeFinally(bufferedReader, e);
                throw e;
            }
            // The reader is closed on the failure path and also here on success, before the text
            // is delivered.
            CloseableKt.closeFinally(bufferedReader, null);
            if (fragment != null) {
                // The text goes to the fragment under EXTRA_DEVICE_SETTINGS_STRING_KEY with result
                // code 0; with no fragment the content that was read is dropped.
                fragment.onActivityResult(requestCode, 0, new Intent().putExtra("EXTRA_DEVICE_SETTINGS_STRING_KEY", settings));
            }
        } catch (Throwable thrown) {
            // Any failure, such as a missing asset, leaves the click handler as an unchecked
            // throw.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Lists the bundled configuration files in a dialog; a null listing passes null items to the
     * builder.
     */
    public final void showConfigFileDialog(final Context context, final int requestCode, final Fragment fragment) {
        try {
            // Listed names have no directory prefix, so onConfigFileChosen adds device_configs/
            // back when opening one.
            final String[] assetNames = context.getAssets().list("device_configs");
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(context.getString(R.string.choose_import_source_title));
            String[] choices;
            if (assetNames != null) {
                Collection<String> collection = new ArrayList<>(assetNames.length);
                for (String it : assetNames) {
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    // Labels drop only a trailing .txt, so a.txt shows as a and other names stay
                    // unchanged.
                    collection.add(StringsKt.removeSuffix(it, ".txt"));
                }
                choices = collection.toArray(new String[0]);
            } else {
                choices = null;
            }
            builder.setItems(choices, (dialogInterface, which) -> onConfigFileChosen(context, assetNames, fragment, requestCode, dialogInterface, which)).show();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Items are the internal source, then any source, which match indexes 0 and 1 in
     * onConfigSourceChosen. context must be non-null, while fragment and activity may be null.
     */
    public final void showConfigSourceDialog(final Context context, final int requestCode, final Fragment fragment, final Activity activity) {
        Intrinsics.checkNotNullParameter(context, "context");
        new AlertDialog.Builder(context).setTitle(context.getString(R.string.choose_config_type_title)).setItems(new CharSequence[]{context.getString(R.string.choose_config_internal_source), context.getString(R.string.choose_config_any_source)}, (dialogInterface, which) -> onConfigSourceChosen(context, requestCode, fragment, activity, dialogInterface, which)).show();
    }

    // Bits 0x20, 0x40 and 0x80 of the mask replace allowMultiple, fragment and activity with their defaults.
    public static void showImportSourceDialog$default(DeviceConfigDialogs deviceConfigDialogs, Context context, int pickerRequestCode, int importRequestCode, Pattern pattern, String mimeType, boolean allowMultiple, Fragment fragment, Activity activity, int defaultsMask, Object unused) {
        deviceConfigDialogs.showImportSourceDialog(context, pickerRequestCode, importRequestCode, pattern, mimeType, (defaultsMask & 32) != 0 ? false : allowMultiple, (defaultsMask & 64) != 0 ? null : fragment, (defaultsMask & 128) != 0 ? null : activity);
    }

    /**
     * Builds and starts an import request on the app's import directory and always allows several
     * files. An unavailable directory becomes an empty path, and a null pattern is simply not set
     * on the builder.
     */
    public final void importFromDefaultDir(final int requestCode, final Pattern pattern, Fragment fragment, Activity activity) {
        ImportRequestBuilder importRequestBuilder = new ImportRequestBuilder();
        if (fragment != null) {
            importRequestBuilder.setFragment(fragment);
        }
        if (activity != null) {
            importRequestBuilder.setActivity(activity);
        }
        importRequestBuilder.setRequestCode(requestCode);
        importRequestBuilder.setAllowMultiple(true);
        File importDir = AppStorage2.getEva4ImportDir();
        String absolutePath = importDir != null ? importDir.getAbsolutePath() : null;
        if (absolutePath == null) {
            absolutePath = "";
        } else {
            Intrinsics.checkNotNullExpressionValue(absolutePath, "PathResolver.getEva4ImportDir()?.absolutePath ?: \"\"");
        }
        importRequestBuilder.setDirectory(absolutePath);
        if (pattern != null) {
            importRequestBuilder.setPattern(pattern);
        }
        importRequestBuilder.start();
    }

    /**
     * Items are the default directory, then any file, which match indexes 0 and 1 in
     * onImportSourceChosen. regexPattern must be non-null here, although importFromDefaultDir
     * accepts null.
     */
    public final void showImportSourceDialog(final Context context, final int pickerRequestCode, final int importRequestCode, final Pattern regexPattern, final String mimeType, final boolean allowMultiple, final Fragment fragment, final Activity activity) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(regexPattern, "regexPattern");
        new AlertDialog.Builder(context).setTitle(context.getString(R.string.choose_import_source_title)).setItems(new CharSequence[]{context.getString(R.string.choose_import_source_default), context.getString(R.string.choose_import_source_all)}, (dialogInterface, which) -> onImportSourceChosen(importRequestCode, regexPattern, fragment, activity, pickerRequestCode, mimeType, allowMultiple, dialogInterface, which)).show();
    }

    /**
     * Launches ACTION_OPEN_DOCUMENT limited to openable items of mimeType. Each non-null host
     * starts it with the same request code, and with both hosts null nothing is launched.
     */
    public final void openFilePicker(int requestCode, String mimeType, boolean allowMultiple, Fragment fragment, Activity activity) {
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", allowMultiple);
        intent.setType(mimeType);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
