/*
 * Derives a display state for each project from background work records, then adds archived-only
 * entries for names that no live project covers. Four setters each replace one input list by
 * copying in the given elements and mark the cache dirty. computeStatuses rebuilds only when that
 * flag is set and otherwise returns the previous result. Work records are matched to a project by
 * tags and narrowed to the relevant ones, then tried against a fixed order of tag rules, where the
 * first rule that matches decides the state. Nothing here schedules or changes work; it only reads
 * the tags and states it is given.
 */
package unnamed;

import androidx.work.WorkInfo;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.Collection;

import androidx.work.WorkInfo;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no synchronization; the four input lists, the flag and the cache are plain fields read and
 * written by the methods below.
 */
public final class ArchiveStatusProvider {
    public final List<ProjectEntity> projects = new ArrayList<>();
    public final List<WorkInfo> projectWorkInfos = new ArrayList<>();
    public final List<WorkInfo> archiveWorkInfos = new ArrayList<>();
    public final List<ProjectName> archiveNames = new ArrayList<>();

    /**
     * Starts false while the cache starts empty, so calling computeStatuses before any setter
     * returns an empty list without looking at the inputs.
     */
    public boolean needsRecompute = false;
    /**
     * Replaced by this class on each rebuild rather than edited; callers receive this same list
     * instance until a setter call is followed by computeStatuses.
     */
    public List<ProjectStatus> cachedStatuses = CollectionsKt.emptyList();

    /**
     * Each setter clears its list and copies in the argument's elements, so later changes to the
     * caller's list are not seen, and an empty argument simply empties that input. The flag is set
     * even when the contents are unchanged, which forces a full rebuild on the next read.
     */
    public final void setProjectWorkInfos(final List<WorkInfo> workInfos) {
        Intrinsics.checkNotNullParameter(workInfos, "workInfos");
        projectWorkInfos.clear();
        projectWorkInfos.addAll(workInfos);
        needsRecompute = true;
    }

    public final void setArchiveWorkInfos(final List<WorkInfo> workInfos) {
        Intrinsics.checkNotNullParameter(workInfos, "workInfos");
        archiveWorkInfos.clear();
        archiveWorkInfos.addAll(workInfos);
        needsRecompute = true;
    }

    public final void setProjects(final List<? extends ProjectEntity> projects) {
        Intrinsics.checkNotNullParameter(projects, "projects");
        this.projects.clear();
        this.projects.addAll(projects);
        needsRecompute = true;
    }

    public final void setArchiveNames(final List<ProjectName> names) {
        Intrinsics.checkNotNullParameter(names, "names");
        archiveNames.clear();
        archiveNames.addAll(names);
        needsRecompute = true;
    }

    public final List<ProjectStatus> computeStatuses() {
        if (needsRecompute) {
            final List<ProjectStatus> statuses = new ArrayList<>();
            // Project and archive work records are pooled, so a record in either list can match
            // any project; a record present in both is seen twice, which changes nothing because
            // each rule only asks whether any record matches.
            List<WorkInfo> infos = new ArrayList<>();
            infos.addAll(projectWorkInfos);
            infos.addAll(archiveWorkInfos);
            for (final ProjectEntity project : projects) {
                Iterable allInfos = (Iterable) infos;
                final Collection destination = new ArrayList();
                for (final Object element : allInfos) {
                    final WorkInfo it = (WorkInfo) element;
                    // A record belongs to the project only if it carries the tag built from the
                    // project's size and author and also an archive or delete action tag; projects
                    // sharing size and author therefore share the same records.
                    final boolean matches = it.getTags().contains(WorkTags.TargetKind.PROJECT.buildTag(project.getSize(), project.getAuthor()))
                            && (it.getTags().contains(WorkTags.ProjectAction.ARCHIVE_PROJECT.getLabel()) || it.getTags().contains(WorkTags.ProjectAction.DELETE_PROJECT.getLabel()));
                    if (matches) {
                        destination.add(element);
                    }
                }

                List projectInfos = (List) destination;
                Iterable projectInfoIterable = (Iterable) projectInfos;
                final Collection pendingInfos = new ArrayList();

                for (final Object element : projectInfoIterable) {
                    final WorkInfo it = (WorkInfo) element;
                    boolean keep;
                    // Keeps records that still matter: queued or running work of either kind, a
                    // finished delete and a blocked archive. Failed, cancelled and other states
                    // are dropped, as are succeeded archives and blocked deletes.
                    switch (it.getState()) {
                        case ENQUEUED:
                        case RUNNING:
                            keep = true;
                            break;
                        case SUCCEEDED:
                            keep = it.getTags().contains(WorkTags.ProjectAction.DELETE_PROJECT.getLabel());
                            break;
                        case BLOCKED:
                            keep = it.getTags().contains(WorkTags.ProjectAction.ARCHIVE_PROJECT.getLabel());
                            break;
                        default:
                            keep = false;
                    }

                    if (keep) {
                        pendingInfos.add(element);
                    }
                }

                final List opInfos = (List) pendingInfos;

                // With no relevant records left, the project is listed through the single-argument
                // constructor, without an explicit state.
                if (opInfos.isEmpty()) {
                    statuses.add(new ProjectStatus(project));
                } else {
                    boolean found;
                    // Each labeled block scans for one rule and leaves found set. The rules are
                    // tried in priority order: running archive, archive tagged NOW, archive tagged
                    // AT_NIGHT, unfinished user delete, unfinished archive-driven delete. Example:
                    // a running archive plus a queued user delete yields CurrentlyArchiving,
                    // because the archive rule is checked first.
                    archivingCheck:
                    {
                        if (!opInfos.isEmpty()) {
                            Iterator archivingIterator = opInfos.iterator();

                            while (archivingIterator.hasNext()) {
                                WorkInfo it = (WorkInfo) archivingIterator.next();
                                boolean matches;
                                if (it.getTags().contains(WorkTags.ProjectAction.ARCHIVE_PROJECT.getLabel())
                                        && it.getState() == WorkInfo.State.RUNNING) {
                                    matches = true;
                                } else {
                                    matches = false;
                                }

                                if (matches) {
                                    found = true;
                                    break archivingCheck;
                                }
                            }
                        }

                        found = false;
                    }

                    if (found) {
                        statuses.add(new ProjectStatus(project, ProjectStatus.State.CurrentlyArchiving));
                    } else {
                        // Reached only when no archive is running; an archive tagged NOW in any
                        // kept state, for example BLOCKED, gives BlockedArchival.
                        blockedCheck:
                        {
                            if (!opInfos.isEmpty()) {
                                Iterator blockedIterator = opInfos.iterator();

                                while (blockedIterator.hasNext()) {
                                    WorkInfo it = (WorkInfo) blockedIterator.next();
                                    boolean matches;
                                    if (it.getTags().contains(WorkTags.ProjectAction.ARCHIVE_PROJECT.getLabel())
                                            && it.getTags().contains(WorkTags.CleanupSchedule.NOW.getLabel())) {
                                        matches = true;
                                    } else {
                                        matches = false;
                                    }

                                    if (matches) {
                                        found = true;
                                        break blockedCheck;
                                    }
                                }
                            }

                            found = false;
                        }

                        if (found) {
                            statuses.add(new ProjectStatus(project, ProjectStatus.State.BlockedArchival));
                        } else {
                            // Example: a single BLOCKED archive record tagged AT_NIGHT and not NOW
                            // passes the state filter and misses both earlier rules, so it ends
                            // here as PlannedArchival.
                            plannedCheck:
                            {
                                if (!opInfos.isEmpty()) {
                                    Iterator plannedIterator = opInfos.iterator();

                                    while (plannedIterator.hasNext()) {
                                        WorkInfo it = (WorkInfo) plannedIterator.next();
                                        boolean matches;
                                        if (it.getTags().contains(WorkTags.ProjectAction.ARCHIVE_PROJECT.getLabel())
                                                && it.getTags().contains(WorkTags.CleanupSchedule.AT_NIGHT.getLabel())) {
                                            matches = true;
                                        } else {
                                            matches = false;
                                        }

                                        if (matches) {
                                            found = true;
                                            break plannedCheck;
                                        }
                                    }
                                }

                                found = false;
                            }

                            if (found) {
                                statuses.add(new ProjectStatus(project, ProjectStatus.State.PlannedArchival));
                            } else {
                                // The SUCCEEDED exclusion matters because the state filter keeps
                                // finished deletes; a finished user delete therefore matches no
                                // rule here.
                                deletingCheck:
                                {
                                    if (!opInfos.isEmpty()) {
                                        Iterator deletingIterator = opInfos.iterator();

                                        while (deletingIterator.hasNext()) {
                                            WorkInfo it = (WorkInfo) deletingIterator.next();
                                            boolean matches;
                                            if (it.getTags().contains(WorkTags.ProjectAction.DELETE_PROJECT.getLabel())
                                                    && it.getState() != WorkInfo.State.SUCCEEDED
                                                    && it.getTags().contains(WorkTags.DeletionReason.BY_USER.getLabel())) {
                                                matches = true;
                                            } else {
                                                matches = false;
                                            }

                                            if (matches) {
                                                found = true;
                                                break deletingCheck;
                                            }
                                        }
                                    }

                                    found = false;
                                }

                                if (found) {
                                    statuses.add(new ProjectStatus(project, ProjectStatus.State.Deleting));
                                } else {
                                    archiveDeleteCheck:
                                    {
                                        if (!opInfos.isEmpty()) {
                                            Iterator archiveDeleteIterator = opInfos.iterator();

                                            while (archiveDeleteIterator.hasNext()) {
                                                WorkInfo it = (WorkInfo) archiveDeleteIterator.next();
                                                boolean matches;
                                                if (it.getTags().contains(WorkTags.ProjectAction.DELETE_PROJECT.getLabel())
                                                        && it.getState() != WorkInfo.State.SUCCEEDED
                                                        && it.getTags().contains(WorkTags.DeletionReason.BY_ARCHIVE.getLabel())) {
                                                    matches = true;
                                                } else {
                                                    matches = false;
                                                }

                                                if (matches) {
                                                    found = true;
                                                    break archiveDeleteCheck;
                                                }
                                            }
                                        }

                                        found = false;
                                    }

                                    // A delete driven by archiving is shown as CurrentlyArchiving,
                                    // the same state as a running archive. If no rule matched, for
                                    // instance when the only kept record is a succeeded delete,
                                    // the project gets no entry at all.
                                    if (found) {
                                        statuses.add(new ProjectStatus(project, ProjectStatus.State.CurrentlyArchiving));
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Runs after all projects so each archive name is compared against the statuses just
            // built. Archived entries added in this loop never cover later names, because only
            // Deleting and CurrentlyArchiving count.
            Iterator<ProjectName> nameIterator = archiveNames.iterator();

            while (nameIterator.hasNext()) {
                final ProjectName it = (ProjectName) nameIterator.next();
                boolean missing;
                activeCheck:
                {
                    if (!statuses.isEmpty()) {
                        Iterator<ProjectStatus> statusIterator = statuses.iterator();

                        while (statusIterator.hasNext()) {
                            ProjectStatus status = (ProjectStatus) statusIterator.next();
                            boolean active;
                            // The author is compared with the name's uuid ignoring case; for
                            // example, uuid "AB12" and author "ab12" in state Deleting cover the
                            // name, so no Archived entry is added for it.
                            if (!StringsKt.equals(status.getEntry().getAuthor(), it.getUuid(), true)
                                    || status.getState() != ProjectStatus.State.Deleting
                                    && status.getState() != ProjectStatus.State.CurrentlyArchiving) {
                                active = false;
                            } else {
                                active = true;
                            }

                            if (active) {
                                missing = false;
                                break activeCheck;
                            }
                        }
                    }

                    missing = true;
                }

                if (missing) {
                    // Creates a new entity from the name's key and uuid, stamped with the current
                    // time, so the date differs on every rebuild; duplicate names yield duplicate
                    // Archived entries.
                    statuses.add(new ProjectStatus(new ProjectEntity(it.getKey(), it.getUuid(), new Date()), ProjectStatus.State.Archived));
                }
            }

            // The flag is cleared only after the list is complete, so an exception during the
            // rebuild leaves the old cache and the dirty flag in place, and the next call tries
            // again.
            cachedStatuses = statuses;
            needsRecompute = false;
        }

        // Returns the internal list itself, so changes a caller makes to it show up in later calls
        // until the next rebuild.
        return cachedStatuses;
    }
}
