/*
 * Deprecated, versioned export snapshot of a project. The field, target and media DTOs are passed
 * in already built, and the project's geo reference is converted into a GeoPointDTO.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x;

import androidx.annotation.NonNull;

import java.util.Date;
import java.util.List;

import unnamed.ArchiveEntry;
import unnamed.GeoPosition;

@Deprecated
public class ProjectDTO implements ExportableFile {

    public final String name;
    public final String uuid;
    public final String description;
    public final Date createdAt;
    public final GeoPointDTO geoReferencePoint; //not null if this is a geo project, else null
    /**
     * Transient, so serializers that honour the modifier leave the field list out while keeping
     * targets and media items.
     */
    public final transient List<FieldDTO> fields;
    public final List<TargetDTO> targets;
    public final List<MediaItemDTO> mediaItems;

    public ProjectDTO(String name, String uuid, String description, Date createdAt, GeoPosition geoReferencePoint,
                      List<FieldDTO> fields, List<TargetDTO> targets, List<MediaItemDTO> mediaItems) {
        this.name = name;
        this.uuid = uuid;
        this.description = description;
        this.createdAt = createdAt;
        this.geoReferencePoint = GeoPointDTO.from(geoReferencePoint);
        this.fields = fields;
        this.targets = targets;
        this.mediaItems = mediaItems;
    }

    public static ProjectDTO from(@NonNull ArchiveEntry project,
                                  @NonNull List<FieldDTO> fields, @NonNull List<TargetDTO> targets,
                                  @NonNull List<MediaItemDTO> mediaItems) {
        // The arguments map by position: the entry's key becomes name, author becomes uuid,
        // archive path becomes description, date becomes createdAt and state becomes the geo
        // reference point.
        return new ProjectDTO(project.getKey(), project.getAuthor(), project.getArchivePath(), project.getDate(), project.getState(),
                fields, targets, mediaItems);
    }

    @Override
    public int getFileVersion() {
        return 1;
    }
}
