/*
 * Deprecated, versioned export snapshot of a borehole field. The factory adds a scale value taken
 * from the app settings and a UserDTO, and the FieldDTO base stores the reference point. The
 * borehole list travels alongside in a transient field, so serializers that honour the modifier
 * leave it out.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x;

import androidx.annotation.NonNull;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.util.Date;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import unnamed.BoreholeFieldInfoEntity;
import unnamed.Coordinate;
import unnamed.CurrentUser;
import unnamed.FieldEntity;
import unnamed.FieldGeoUtils;
import unnamed.GeoPosition;

@Deprecated
public class BoreholeFieldDTO extends FieldDTO {

    public final transient List<BoreholeDTO> boreholes;

    private BoreholeFieldDTO(String name, String uuid, Date createdAt, String comment, int procedure, Float orientation,
                             Coordinate cartReferencePoint, GeoPosition geoReferencePoint, double scaleValue, UserDTO user,
                             List<BoreholeDTO> boreholes) {
        // The base constructor keeps the Cartesian reference point only when no geo reference
        // exists, and converts it with the PROJECT origin tag.
        super(name, uuid, createdAt, comment, procedure, orientation, cartReferencePoint, scaleValue, geoReferencePoint, user);
        this.boreholes = boreholes;
    }

    public static BoreholeFieldDTO from(@NonNull FieldEntity field, CurrentUser user,
                                        BoreholeFieldInfoEntity info,
                                        List<BoreholeDTO> boreholes) {
        // The scale values configured in settings are converted to Integers. The entry at the
        // index that FieldGeoUtils.indexOfClosest returns for 10.0 becomes scaleValue;
        // SurfaceFieldDTO makes the same selection.
        List<Integer> zooms = StreamSupport.stream(PrinotroApp.getInstance().getSettings().getScaleValues())
                .map(Integer::valueOf)
                .collect(Collectors.toList());
        double closest = zooms.get(FieldGeoUtils.indexOfClosest(zooms, 10.0));
        // procedure is stored as the procedure's code.
        return new BoreholeFieldDTO(field.getName(), field.getUuid(), field.getCreatedAt(),
                field.getComment(), field.getProcedure().getCode(), field.getOrientation(),
                field.getCoordinate(), field.getGeoReference(), closest, UserDTO.from(user), boreholes);
    }

    @Override
    public int getFileVersion() {
        return 1;
    }

}
