/*
 * Shows a dialog that cannot be cancelled and asks how to settle import conflicts, then reports
 * the chosen ConflictPolicy to a listener. show must run first: it stores the listener, picks
 * which buttons are visible and builds a message with a count per conflict kind. Every button
 * routes to onClick, which maps the clicked view id to a policy, notifies the listener and closes
 * the dialog. Overwrite is the exception: it opens a second confirmation dialog and notifies the
 * listener only when the user confirms there.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Nutzerentscheidung bei Import-Konflikten. Zeigt die Anzahl der Konflikte je Typ an
 * und meldet die gewählte Option an den {@link ChoiceListener}.
 */
public final class ImportConflictDialog implements View.OnClickListener {

    /**
     * Receives the policy picked by one button press. After the press, the dialog is dismissed.
     */
    public interface ChoiceListener {
        void onChoiceSelected(de.prinotro.eva4mobile.transfer.imp0rt.ImportCallback.ConflictPolicy policy);
    }

    public final Context context;
    /**
     * Set by show and null before it, so onClick checks it for null before every notification.
     */
    public ChoiceListener listener;
    /**
     * Null until show runs. dismissDialog relies on this null check when it is called early.
     */
    public androidx.appcompat.app.AlertDialog dialog;

    public ImportConflictDialog(Context context) {
        this.context = context;
    }

    public void show(List<? extends LabelInfo> conflicts, ChoiceListener listener) {
        Intrinsics.checkNotNullParameter(conflicts, "conflicts");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;

        // The root is null because AlertDialog.Builder.setView gives the view its parent later.
        View v = LayoutInflater.from(context).inflate(LayoutRes.dialogImportConflict, null);

        // An empty conflict list makes both flags false, so onlyNameConflicts is false: Overwrite
        // and Import-as-new-project stay visible and Only-rename is hidden.
        boolean hasName = conflicts.stream().anyMatch(lbl -> lbl.getKind() == LabelInfo.Kind.Name);
        boolean hasProject = conflicts.stream().anyMatch(lbl -> lbl.getKind() == LabelInfo.Kind.Project);
        // Nur Namenskonflikte ohne Projektkonflikt
        boolean onlyNameConflicts = hasName && !hasProject;

        v.findViewById(ResourceIds8.btnKeepNewest).setOnClickListener(this); // Neueste behalten
        v.findViewById(ResourceIds8.btnOverwrite).setOnClickListener(this);   // Überschreiben
        ViewUtils.setVisible(v.findViewById(ResourceIds8.btnOverwrite), !onlyNameConflicts);

        v.findViewById(ResourceIds8.btnAbort).setOnClickListener(this);   // Abbrechen

        v.findViewById(ResourceIds8.btnImportAsNewProject).setOnClickListener(this); // Neues Projekt importieren
        ViewUtils.setVisible(v.findViewById(ResourceIds8.btnImportAsNewProject), !onlyNameConflicts);

        v.findViewById(ResourceIds8.btnOnlyRename).setOnClickListener(this); // Nur umbenennen
        ViewUtils.setVisible(v.findViewById(ResourceIds8.btnOnlyRename), onlyNameConflicts);

        // Groups conflicts by kind. For example, [Field, Project, Field] becomes {Field: 2 items,
        // Project: 1 item}. The printed order comes from the appendCount calls, not from the map.
        Map<LabelInfo.Kind, List<LabelInfo>> conflictPerType = new LinkedHashMap<>();
        for (LabelInfo conflict : conflicts) {
            LabelInfo.Kind kind = conflict.getKind();
            List<LabelInfo> list = conflictPerType.get(kind);
            if (list == null) {
                // The singleton list is wrapped in an ArrayList because singletonList is
                // immutable, and list.add on a later conflict of the same kind would otherwise
                // throw.
                conflictPerType.put(kind, new ArrayList<>(Collections.singletonList(conflict)));
            } else {
                list.add(conflict);
            }
        }

        StringBuilder sb = new StringBuilder(context.getString(Strings.importConflictHeader));

        // Lines are written in a fixed order: Project, Field, Track, Target, MediaItem. A kind
        // that is absent from the map adds no line.
        appendCount(sb, conflictPerType, LabelInfo.Kind.Project, PluralRes.conflictingProjects);
        appendCount(sb, conflictPerType, LabelInfo.Kind.Field, PluralRes.conflictingFields);
        appendCount(sb, conflictPerType, LabelInfo.Kind.Track, PluralRes.conflictingTracks);
        appendCount(sb, conflictPerType, LabelInfo.Kind.Target, PluralRes.conflictingTargets);
        appendCount(sb, conflictPerType, LabelInfo.Kind.MediaItem, PluralRes.conflictingMediaItems);

        // Name counts appear only when there is a name conflict and no project conflict, matching
        // the case where Only-rename is offered.
        if (onlyNameConflicts)
            appendCount(sb, conflictPerType, LabelInfo.Kind.Name, PluralRes.conflictingNames);

        sb.append("\n").append(context.getString(Strings.importConflictQuestion));

        TextView txtMessage = v.findViewById(ResourceIds8.txtMessage);
        txtMessage.setText(sb.toString());

        // Because the dialog is not cancelable, back or an outside tap cannot close it, so the
        // user must press a button.
        dialog = new androidx.appcompat.app.AlertDialog.Builder(context)
                .setView(v).setCancelable(false)
                .create();
        if (dialog != null)
            dialog.show();
    }

    /**
     * Appends a newline, the count and the plural form picked for that count. A present key with a
     * null list counts as 0, for example "0 " plus the zero/other plural.
     */
    public void appendCount(StringBuilder sb, Map<LabelInfo.Kind, ? extends List<? extends LabelInfo>> conflictPerType, LabelInfo.Kind type, int pluralRes) {
        if (conflictPerType.containsKey(type)) {
            final List<? extends LabelInfo> list = conflictPerType.get(type);
            final int count;
            if (list != null)
                count = list.size();
            else
                count = 0;

            sb.append("\n").append(count + " " + context.getResources().getQuantityString(pluralRes, count));
        }

    }

    /**
     * Does nothing before show has built the dialog or once it is no longer showing.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // A null view gives a null id. It matches no button and reaches the final branch, which
        // only dismisses.
        final Integer id = view != null ? view.getId() : null;
        final int id_0 = ResourceIds8.btnKeepNewest;
        // Ids are tested in turn: KeepNewest, Overwrite, Abort, ImportAsNewProject, OnlyRename.
        // Any other id dismisses without notifying the listener.
        if (id == null || id != id_0) {
            final int id_1 = ResourceIds8.btnOverwrite;
            if (id == null || id != id_1) {
                final int id_2 = ResourceIds8.btnAbort;
                if (id == null || id != id_2) {
                    final int id_3 = ResourceIds8.btnImportAsNewProject;
                    if (id == null || id != id_3) {
                        final int id_4 = ResourceIds8.btnOnlyRename;
                        if (id == null || id != id_4) {
                            dismissDialog();
                        } else {
                            if (listener != null) {
                                listener.onChoiceSelected(de.prinotro.eva4mobile.transfer.imp0rt.ImportCallback.ConflictPolicy.OnlyRename);
                            }
                            dismissDialog();
                        }
                    } else {
                        if (listener != null) {
                            listener.onChoiceSelected(de.prinotro.eva4mobile.transfer.imp0rt.ImportCallback.ConflictPolicy.ImportAsNewProject);
                        }
                        dismissDialog();
                    }
                } else {
                    if (listener != null) {
                        listener.onChoiceSelected(de.prinotro.eva4mobile.transfer.imp0rt.ImportCallback.ConflictPolicy.Abort);
                    }
                    dismissDialog();
                }
            } else {
                // Sicherheitsabfrage
                final androidx.appcompat.app.AlertDialog.Builder ab = new androidx.appcompat.app.AlertDialog.Builder(context);
                // Overwrite does not notify right away. It opens a second dialog and leaves the
                // main dialog open.
                ab.setTitle(ab.getContext().getString(Strings.overwriteConfirmTitle));
                ab.setMessage(ab.getContext().getString(Strings.overwriteConfirmMessage));
                // Inside the lambda, dialog is the confirmation dialog parameter. dismissDialog
                // still closes the main dialog held in the field.
                ab.setPositiveButton(ab.getContext().getString(Strings.confirm), (dialog, which) -> {
                    if (listener != null) {
                        listener.onChoiceSelected(de.prinotro.eva4mobile.transfer.imp0rt.ImportCallback.ConflictPolicy.Overwrite);
                    }
                    dismissDialog();
                });
                // Cancelling closes only the confirmation, so the user can pick another option in
                // the main dialog.
                ab.setNegativeButton(ab.getContext().getString(Strings.cancel), (dialog, which) -> {
                    // Nichts tun
                });
                ab.show();
            }
        } else {
            if (listener != null) {
                listener.onChoiceSelected(de.prinotro.eva4mobile.transfer.imp0rt.ImportCallback.ConflictPolicy.KeepNewest);
            }
            dismissDialog();
        }
    }
}
