/*
 * Converts stored annotations, media items, placemarks, project metadata and targets into E4X2
 * transfer objects, with one method for each export file type. Each list method walks its input in
 * order, builds one transfer item per element, and wraps the result in a file object whose first
 * constructor argument is 0. Geodetic and projected points go through the shared helpers
 * toGeodeticPoint, toProjectedPoint and toPoint2D. The media, project and target methods reach
 * these helpers through the static instance. Missing timestamps usually become the epoch instant,
 * and missing coordinates become zeros or nulls depending on the method.
 */
package unnamed;

import org.threeten.bp.Instant;
import timber.log.Timber;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.AnnotationE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.AnnotationsFileE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.BoundsE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.ColorE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.GeodeticReferencePointE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.MediaDataFileE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.MediaDataItemE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.PlaceMarkE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.PlacemarkFileE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.Point2DE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.Point3DE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.ProjectDescriptionE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.ProjectE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.TargetE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.TargetStateE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.TargetsFileE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.TextLocation;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.ZipFormatE4X2;

import java.io.File;
import org.apache.commons.io.FileUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import kotlin.collections.CollectionsKt;

/**
 * Mapper to map DB entities to the external E4X2 transfer objects
 */
public final class E4XMapper {
   /**
    * Single shared mapper created in the static initializer. The mapping methods call helpers
    * through this instance rather than through this.
    */
   public static final E4XMapper instance;

   static {
      E4XMapper mapper = new E4XMapper();
      instance = mapper;
   }

   /**
    * convert to external transfer object representing a geodetic point
    */
   public final GeodeticReferencePointE4X2 toGeodeticPoint(GeoPosition geoPoint) {
      // A null position yields null rather than a point. The transfer point takes longitude first,
      // then latitude, then height above the ellipsoid.
      return geoPoint == null
              ? null :
              new GeodeticReferencePointE4X2(geoPoint.getLongitude(), geoPoint.getLatitude(), geoPoint.getHeightAbvEllipsoid());
   }

   /**
    * convert the given point to a projected screen point developed from the given referencePoint
    */
   public final Point2DE4X2 toProjectedPoint(GeoPosition referencePoint, GeoPosition point) {
      // Only point is null-checked. When point is non-null, referencePoint is dereferenced, so a
      // null reference point then throws NullPointerException. The projected coordinate comes from
      // the reference point's toProjectPoint.
      return point == null
              ? null :
              this.toPoint2D(referencePoint.toProjectPoint(point));
   }

   public final Point2DE4X2 toPoint2D(Coordinate coordinate) {
      // Copies x and y only, so any z value is dropped. The coordinate must be non-null.
      return new Point2DE4X2(coordinate.getX(), coordinate.getY());
   }
   /**
    * convert to external transfer object representing a list of annotations
    */
   public final AnnotationsFileE4X2 toAnnotationsFile(List<AnnotationWithModifiers> annotationEntities) {
      // collectionSizeOrDefault presizes the list to the input's size when the input is a
      // Collection, and to 10 otherwise.
      List<AnnotationE4X2> mappedAnnotations = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(annotationEntities, 10));
      for (AnnotationWithModifiers annotationEntity : annotationEntities) {
         Date time = annotationEntity.getUpdatedAt();
         Annotation annotation = annotationEntity.getAnnotation();
         // getType must return non-null or this line throws. The exported type is its numeric
         // representation.
         Integer type = annotation.getType().getNumberRep();
         Coordinate startForX = annotation.getPrimaryMeter();
         // A missing primary coordinate exports as start point (0.0, 0.0). A missing secondary
         // coordinate likewise becomes end point (0.0, 0.0).
         double startX = startForX != null ? startForX.getX() : 0.0;
         Coordinate startForY = annotation.getPrimaryMeter();
         double startY = startForY != null ? startForY.getY() : 0.0;
         Point2DE4X2 startPoint = new Point2DE4X2(startX, startY);
         Coordinate endForX = annotation.getSecondaryMeter();
         double endX = endForX != null ? endForX.getX() : 0.0;
         Coordinate endForY = annotation.getSecondaryMeter();
         double endY = endForY != null ? endForY.getY() : 0.0;
         Point2DE4X2 endPoint = new Point2DE4X2(endX, endY);
         // Slots are filled from the getters as written: scale comes from getOpacity, and further
         // down opacity comes from getBorderThickness and the fill colour from getBorderColor.
         Double width = (double) annotation.getWidth();
         Double height = (double) annotation.getHeight();
         Double rotation = (double) annotation.getAngle();
         Double scale = (double) annotation.getOpacity();
         int fillColor = annotation.getBorderColor();
         // Splits the packed int into its four bytes, highest first. For example, 0x80FF4000 gives
         // 128, 255, 64, 0 in that argument order. The masking keeps each byte in 0..255 even
         // though the shift of a negative int extends the sign. Text and background colours are
         // unpacked the same way.
         ColorE4X2 fillColorType = new ColorE4X2(fillColor >> 24 & 255, fillColor >> 16 & 255, fillColor >> 8 & 255, fillColor & 255);
         Double opacity = (double) annotation.getBorderThickness();
         Integer layer = annotation.getZOrder();
         String text = annotation.getText();
         Double fontSize = (double) annotation.getTextFontSize();
         int textColor = annotation.getTextColor();
         ColorE4X2 textColorType = new ColorE4X2(textColor >> 24 & 255, textColor >> 16 & 255, textColor >> 8 & 255, textColor & 255);
         String fontName = annotation.getTextFontFamily();
         TextLocation textLocation = annotation.getTextLocation();
         // A missing text location stays null in the export instead of defaulting to a number.
         Integer textLocationRep = textLocation != null ? textLocation.getNumberRep() : null;
         Boolean visible = annotation.isDrawBoundingBox();
         int backgroundColor = annotation.getFillColor();
         ColorE4X2 backgroudColorType = new ColorE4X2(backgroundColor >> 24 & 255, backgroundColor >> 16 & 255, backgroundColor >> 8 & 255, 255 & backgroundColor);
         ComplexContour polygon = annotation.getComplexContour();
         Iterable<Coordinate> polygonPoints;
         List<Point2DE4X2> mappedPolygon;
         // A null contour and a contour with a null point list both give a null polygon. A contour
         // with zero points gives an empty list.
         if (polygon != null) {
            polygonPoints = polygon.getPoints();
            if (polygonPoints != null) {
               List<Point2DE4X2> points = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(polygonPoints, 10));

               for (Coordinate point : polygonPoints) {
                  points.add(new Point2DE4X2(point.getX(), point.getY()));
               }

               mappedPolygon = points;
            } else {
               mappedPolygon = null;
            }
         } else {
            mappedPolygon = null;
         }

         // The comment slot carries the annotation's uuid.
         String comment = annotation.getUuid();
         // A null update time becomes the epoch instant (millisecond 0) rather than null.
         long mills = time != null ? time.getTime() : 0L;
         Instant lastUpdatedAt = Instant.ofEpochMilli(mills);
         mappedAnnotations.add(
                 new AnnotationE4X2(type, startPoint, endPoint, width, height, rotation, scale, fillColorType, opacity, layer, text, fontSize, textColorType, fontName, textLocationRep, visible, backgroudColorType, mappedPolygon, comment, lastUpdatedAt, null, annotation.getAdditionalJsonData())
         );
      }

      return new AnnotationsFileE4X2(0, mappedAnnotations);
   }

   /**
    * convert to external transfer object representing a list of media data entities
    */
   public final MediaDataFileE4X2 toMediaDataFile(List<MediaItemEntity> mediaItemEntities, ArchiveEntry projectEntity) {
      // This list is not presized, unlike the other list methods, but its order still follows the
      // input.
      List<MediaDataItemE4X2> mappedItems = new ArrayList<>();

      for (MediaItemEntity mediaItem : mediaItemEntities) {
         MediaEntity mediaData = mediaItem.getMedia();
         GeoPosition geoPos = mediaData.getLocation();
         Point2DE4X2 mediaLocation;
         if (geoPos != null) {
            // geoPos goes in as the first argument and the project's reference point as the
            // second. So when the project has no reference point the location is null, and
            // projectEntity itself must be non-null.
            mediaLocation = instance.toProjectedPoint(geoPos, projectEntity.getReferencePoint());
         } else {
            mediaLocation = null;
         }

         // The timestamp is the first event's date. Each media item therefore needs at least one
         // event with a non-null date, or this throws.
         MediaDataItemE4X2 mediaDataItemExport = new MediaDataItemE4X2(
                 mediaData.getFileName(),
                 mediaLocation,
                 mediaData.getRemark(),
                 mediaData.getUuid(),
                 Instant.ofEpochMilli(mediaItem.getEvents().get(0).getDate().getTime()));
         // The additional JSON fields are set through a setter after construction, not through the
         // constructor.
         mediaDataItemExport.setAdditionalFieldsForExport(mediaItem.getMedia().getAdditionalJsonData());

         mappedItems.add(mediaDataItemExport);
      }

      return new MediaDataFileE4X2(0, mappedItems);
   }

   /**
    * convert to external transfer object representing a list of placemarks
    */
   public final PlacemarkFileE4X2 toPlacemarkFile(List<PlacemarkRelation> placemarkEntities) {
      List<PlaceMarkE4X2> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(placemarkEntities, 10));
      for (PlacemarkRelation placemarkRelation : placemarkEntities) {
         Date time = placemarkRelation.getFirstModificationDate();
         PlaceMark placemark = placemarkRelation.getPlacemarkEntity();
         String name = placemark.getText();
         Coordinate pos = placemark.getLocationMeter();
         // A missing location exports as (0.0, 0.0, 0.0). The z axis comes only from the location.
         double posX = pos != null ? pos.getX() : 0.0;
         Coordinate locationForY = placemark.getLocationMeter();
         double posY = locationForY != null ? locationForY.getY() : 0.0;
         Coordinate locationForZ = placemark.getLocationMeter();
         double posZ = locationForZ != null ? locationForZ.getZ() : 0.0;
         Point3DE4X2 point3d = new Point3DE4X2(posX, posY, posZ);
         Coordinate screenPos = placemark.getTextLocationMeter();
         // A missing text location exports as screen point (0.0, 0.0).
         double screenX = screenPos != null ? screenPos.getX() : 0.0;
         Coordinate screenPosForY = placemark.getTextLocationMeter();
         double screenY = screenPosForY != null ? screenPosForY.getY() : 0.0;
         Point2DE4X2 point2d = new Point2DE4X2(screenX, screenY);

         // The timestamp is the relation's first modification date, or the epoch instant when that
         // date is null.
         PlaceMarkE4X2 placeMarkE4X2 =
                 new PlaceMarkE4X2(name, point3d, point2d, placemark.getFixedLength(), placemark.isLocked(), placemark.isTextDirectionToRight(), placemark.getUuid(), Instant.ofEpochMilli(time != null ? time.getTime() : 0L), null, placemark.getAdditionalJsonData());
         result.add(placeMarkE4X2);
      }

      return new PlacemarkFileE4X2(0, result);
   }

   /**
    * convert to external transfer object representing a project
    */
   public final ProjectE4X2 toProject(ArchiveEntry projectEntity, Project project) {
      byte[] logoByteArray;
      // The logo path is resolved from the entry's getSize value. Only an existing file is read,
      // and it is read fully into memory.
      File logoFile = AppStorage2.resolveDirectory(projectEntity.getSize());
      if (logoFile.exists()) {
         try {
            logoByteArray = FileUtils.readFileToByteArray(logoFile);
         } catch (IOException e) {
            // A read failure is logged under a tag made of E4XExport plus the system category
            // label, and the export continues with no logo.
            Timber.tag("E4XExport" + EventCategory.SYSTEM.getLabel()).e("Error trying to read projectLogo");
            logoByteArray = null;
         }
      } else {
         logoByteArray = null;
      }

      // Only the file name, archive path, logo bytes and date are set here. The date passes
      // through a zoned date-time and is reduced to a local date-time, which drops the zone.
      ProjectDescriptionE4X2 projDescription =
              new ProjectDescriptionE4X2(null, projectEntity.getFileName(), null, null, null, projectEntity.getArchivePath(), null, logoByteArray, DateConversionsKt.toZonedDateTime(projectEntity.getDate()).toLocalDateTime());
      // a reference point with a latitude or longitude of exactly 0.0 is exported as missing
      GeodeticReferencePointE4X2 reference = projectEntity.getReferencePoint() != null && (projectEntity.getReferencePoint().getLongitude() == 0.0 || projectEntity.getReferencePoint().getLatitude() == 0.0) ?
              null :
              instance.toGeodeticPoint(projectEntity.getReferencePoint());

      // Only the first event is read. An empty list gives the epoch instant, while a first event
      // with a null date leaves lastUpdatedAt null, so these two cases export differently.
      Instant lastUpdatedAt = null;
      if (!project.getEvents().isEmpty()) {
         Date lastEventDate = project.getEvents().get(0).getDate();
         if (lastEventDate != null) {
            lastUpdatedAt = DateConversionsKt.toInstant(lastEventDate);
         }
      } else {
         lastUpdatedAt = Instant.ofEpochMilli(0L);
      }

      // The zip format is fixed to E4MApacheCompress. Key, author and hash come straight from the
      // archive entry.
      return
              new ProjectE4X2(
                      0,
                      projectEntity.getKey(),
                      ZipFormatE4X2.E4MApacheCompress,
                      projDescription,
                      reference,
                      projectEntity.getAuthor(),
                      lastUpdatedAt,
                      null,
                      projectEntity.getHash()
      );
   }

   /**
    * convert to external transfer object representing a list of targets
    */
   public final TargetsFileE4X2 toTargetsFile(List<ModificationTarget> targetEntities) {
      List<TargetE4X2> targetsExport = new ArrayList<>();

      for (ModificationTarget targetWithUpdateEvent : targetEntities) {
         Target2 targetData = targetWithUpdateEvent.getTargetEntity();
         // Bounds are passed in the order X1, Y1, X2, Y2.
         BoundsE4X2 targetBounds =
                 new BoundsE4X2(targetData.getEvalBoundsX1(), targetData.getEvalBoundsY1(), targetData.getEvalBoundsX2(), targetData.getEvalBoundsY2());
         VersionNumber versionNumber = targetData.getLabel();
         // The version falls back to the numeric id as a decimal string when there is no label or
         // its formatted version is null. For example, id 42 gives "42".
         String version = versionNumber != null ? versionNumber.formatVersion() : null;
         if (version == null) {
            version = String.valueOf(targetData.getId());
         }

         TargetStateE4X2 targetState = TargetStateE4X2.Companion.toExternal(targetData.getStatus());
         String name = targetData.getName();
         String type = targetData.getFieldName();
         String sensorNameInternal = targetData.getSensorName();
         String sensorName;
         // A null sensor name becomes the literal DEFAULT.
         if (sensorNameInternal != null) {
            sensorName = sensorNameInternal;
         } else {
            sensorName = "DEFAULT";
         }
         String callSign = targetData.getFilterName();
         Coordinate positionForX = targetData.getPosition();
         // A missing position yields null components here, not the 0.0 used for annotations and
         // placemarks.
         Double position_x = positionForX != null ? (double) positionForX.getX() : null;
         Coordinate positionForY = targetData.getPosition();
         Double position_y = positionForY != null ? (double) positionForY.getY() : null;
         Coordinate positionForZ = targetData.getPosition();
         Double position_z = positionForZ != null ? (double) positionForZ.getZ() : null;
         // Local names here differ from the getters they read; for example, speed holds getDepth
         // and azimuth holds getTheta. The value passed is whatever the getter returns.
         Double speed = (double) targetData.getDepth();
         // A null geo position leaves location null through toGeodeticPoint.
         GeodeticReferencePointE4X2 location = instance.toGeodeticPoint(targetData.getGeoPosition());
         Double altitude = (double) targetData.getPhi();
         Double azimuth = (double) targetData.getTheta();
         Double minHeight = targetData.getExtremumMag();
         Double maxHeight = targetData.getExtremumMd();
         Double minVelocity = targetData.getMagneticMoment();
         Double maxVelocity = targetData.getLsq();
         Double minAge = (double) targetData.getEvaluationDepthTop();
         Double maxAge = (double) targetData.getEvaluationDepthBottom();
         Boolean isActive = targetData.getAutomatic();
         String comment = targetData.getTypeConfirmed();
         Double weight = targetData.getDepthConfirmed();
         Double offset = targetData.getCostsConfirmed();
         Double scale = targetData.getQuantityConfirmed();
         String fontSize = targetData.getRemark();
         String fontName = targetData.getUuid();
         Instant updatedAt;
         // Follows the same rule as the project timestamp: an empty list gives the epoch instant,
         // and a null first date gives null.
         if (!targetWithUpdateEvent.getModificationDates().isEmpty()) {
            Date date = targetWithUpdateEvent.getModificationDates().get(0).getDate();
            if (date != null) {
               updatedAt = DateConversionsKt.toInstant(date);
            } else {
               updatedAt = null;
            }
         } else {
            updatedAt = Instant.ofEpochMilli(0L);
         }
         targetsExport.add(
                 new TargetE4X2(
                         version,
                         targetState,
                         name,
                         type,
                         sensorName,
                         callSign,
                         position_x,
                         position_y,
                         position_z,
                         speed,
                         location,
                         altitude,
                         azimuth,
                         minHeight,
                         maxHeight,
                         minVelocity,
                         maxVelocity,
                         targetBounds,
                         minAge,
                         maxAge,
                         isActive,
                         comment,
                         weight,
                         offset,
                         scale,
                         fontSize,
                         fontName,
                         updatedAt,
                         null,
                         targetData.getAdditionalJsonData()
                 )
         );
      }

      return new TargetsFileE4X2(0, targetsExport);
   }
}
