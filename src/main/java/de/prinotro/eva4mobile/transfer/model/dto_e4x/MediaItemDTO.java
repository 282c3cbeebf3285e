/*
 * Deprecated export record of a project media item, built from a MediaEntity. It can also render
 * itself as a 19-column CSV row positioned relative to the project's geo reference point.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x;

import androidx.annotation.NonNull;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Date;

import unnamed.GeoMath;
import unnamed.GeoPosition;
import unnamed.MediaEntity;

/**
 * Media item of a project.
 */
@Deprecated
public class MediaItemDTO {

    public final String note;

    public final String fileName;

    public final Date createdAt;

    public final GeoPointDTO geoPosition;  //can be null if the media item as not exact geo coordinates

    public final String fieldName;  //name of the field to which this media item is assigned

    private MediaItemDTO(String note, String fileName, Date createdAt, String fieldName, GeoPosition geoPosition) {
        this.note = note;
        this.fileName = fileName;
        this.createdAt = createdAt;
        this.geoPosition = GeoPointDTO.from(geoPosition);
        this.fieldName = fieldName;
    }

    /**
     * @param project to use for geo position
     * @return an array with proper values for each column in a csv file
     */
    public String[] toCsvRow(ProjectDTO project) {
        // The default symbols get '.' forced as the decimal separator, so offsets are written the
        // same way on every device locale. The pattern "#.##" rounds to at most two decimals and
        // drops trailing zeros, e.g. 3.456 becomes "3.46" and 2.0 becomes "2".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        NumberFormat sdf = new DecimalFormat("#.##", symbols);
        double[] offsets = null;
        // Offsets are computed only when the project, its geo reference and this item's geo
        // position all exist; otherwise columns 3 and 4 get the literal "0.0".
        if (project != null && project.geoReferencePoint != null && geoPosition != null) {
            offsets = GeoMath.offsetBetween(project.geoReferencePoint.lat, project.geoReferencePoint.lon,
                    geoPosition.lat, geoPosition.lon);
        }
        String label = "";
        // The label is the file name up to its first dot, e.g. "IMG_1.v2.jpg" gives "IMG_1"; a
        // name without a dot, or null, is used as it is.
        if (fileName != null && fileName.contains(".")) {
            label = fileName.substring(0, fileName.indexOf('.'));
        } else {
            label = fileName;
        }
        String[] row = new String[19];
        row[0] = label;
        row[1] = fileName;
        row[2] = fieldName;
        row[3] = offsets != null ? sdf.format(offsets[0]) : "0.0";
        row[4] = offsets != null ? sdf.format(offsets[1]) : "0.0";
        row[5] = note;
        // Columns 6 to 18 are fixed constants written for every item.
        row[6] = "true";
        row[7] = "1.0";
        row[8] = "-1";
        row[9] = "2.0";
        row[10] = "2.0";
        row[11] = "true";
        row[12] = "#FFFFFFFF";
        row[13] = "1";
        row[14] = "true";
        row[15] = "0.0";
        row[16] = "0.5";
        row[17] = "false";
        row[18] = "0.0";
        return row;
    }

    /**
     * The note comes from the entity's remark, createdAt from its timestamp and the geo position
     * from its location.
     */
    public static MediaItemDTO from(@NonNull MediaEntity photo, String fieldName) {
        return new MediaItemDTO(photo.getRemark(), photo.getFileName(), photo.getTimestamp(), fieldName, photo.getLocation());
    }
}
