/*
 * Deprecated, versioned export snapshot of a surface field. On top of the FieldDTO base it stores
 * the field contour either as Cartesian points or as geo points, never both, plus a numeric
 * contour type and a transient list of surface tracks. The factory gathers the scale value from
 * settings, the user and the contour type, and the constructor then chooses the contour form.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x;

import androidx.annotation.NonNull;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import unnamed.ContourEntity;
import unnamed.ContourType;
import unnamed.Coordinate;
import unnamed.CurrentUser;
import unnamed.FieldEntity;
import unnamed.FieldGeoUtils;
import unnamed.FieldPoint;
import unnamed.GeoPosition;

@Deprecated
public class SurfaceFieldDTO extends FieldDTO {

    public final List<CartesianPointDTO> cartContour; //null if the geo contour is used
    public final List<GeoPointDTO> geoContour; //null if the cartesian contour is used
    public final int contourType;

    public final transient List<SurfaceTrackDTO> surfaceTracks;

    private SurfaceFieldDTO(String name, String uuid, Date createdAt, String comment, int procedure, Float orientation,
                            Coordinate cartReferencePoint, GeoPosition geoReferencePoint, UserDTO user, List<FieldPoint> cartContour,
                            List<GeoPosition> geoContour, double scaleValue, int contourType,
                            List<SurfaceTrackDTO> surfaceTracks) {
        super(name, uuid, createdAt, comment, procedure, orientation, cartReferencePoint, scaleValue, geoReferencePoint, user);
        // The Cartesian contour is used when there is no geo list, or when the geo list is empty
        // and the type is not GPS_CONTOUR. A non-empty geo list, or an empty one with GPS_CONTOUR,
        // gives the geo form, which can then be an empty list. Cartesian points get the FIELD
        // origin tag.
        if ((geoContour == null || (geoContour.size() == 0 && contourType != ContourType.GPS_CONTOUR.getNumberRepresentation()))) {
            this.cartContour = StreamSupport.stream(cartContour).map(CartesianPointDTO::from).collect(Collectors.toList());
            this.geoContour = null;
        } else {
            this.cartContour = null;
            this.geoContour = StreamSupport.stream(geoContour).map(GeoPointDTO::from).collect(Collectors.toList());
        }
        this.contourType = contourType;
        this.surfaceTracks = surfaceTracks;
    }

    public static SurfaceFieldDTO from(@NonNull FieldEntity field, CurrentUser user, ContourEntity contour,
                                       List<FieldPoint> cartContour, List<GeoPosition> geoContour,
                                       List<SurfaceTrackDTO> surfaceTracks) {
        List<Integer> zooms = StreamSupport.stream(PrinotroApp.getInstance().getSettings().getScaleValues())
                .map(Integer::valueOf)
                .collect(Collectors.toList());
        double closest = zooms.get(FieldGeoUtils.indexOfClosest(zooms, 10.0));
        // Both contour lists are copied into new ArrayLists, which throws on a null argument.
        // Through this factory geoContour is therefore never null, and only an empty geo list
        // selects the Cartesian form. Without a contour entity or inner contour, the type stored
        // is NO_CONTOUR's code.
        return new SurfaceFieldDTO(field.getName(), field.getUuid(), field.getCreatedAt(),
                field.getComment(), field.getProcedure().getCode(), field.getOrientation(),
                field.getCoordinate(), field.getGeoReference(), UserDTO.from(user), new ArrayList<>(cartContour), new ArrayList<>(geoContour),
                closest, contour != null && contour.getContour() != null ? contour.getContour().getContourType().getNumberRepresentation() : ContourType.NO_CONTOUR.getNumberRepresentation(),
                surfaceTracks);
    }

    @Override
    public int getFileVersion() {
        return 1;
    }
}
