/*
 * Model of one borehole field, built from a FeatureEvent by create and refreshed in place by
 * applyTo from database responses, which then notifies listeners. Geometry, measurements and
 * routes live in public fields shared by both paths, and applyPosition runs after each of them to
 * fill the UI-only width and height when unset. The other methods derive values from that state:
 * projectPoint maps field points into map coordinates using whichever reference data is present,
 * and the min and max points bound the routes' borehole positions.
 */
package unnamed;

import kotlin.Pair;

import android.graphics.Matrix;

import java.util.Collections;
import java.util.List;

public class FieldData extends SensorSource {
	public BoreholeFieldInfoEntity geometry;
	public List<RankedMeasurement> measurements;
	public List<BoreholeContainer> routes;
	public Integer order = null;
	public Pair<Integer, Integer> padding = null;
	public BoreholeContainer selected;

	/**
	 * Only computes a size while the width is unset, so a stored width survives later refreshes;
	 * the first two entries of the array become width and height.
	 */
	public static void applyPosition(FieldData model) {
		if (model.geometry.getUiOnlyFieldWidth() == null) {
			float[] size = FieldGeoUtils.getSize(model.measurements);
			model.geometry.setUiOnlyFieldWidth(size[0]);
			model.geometry.setUiOnlyFieldHeight(size[1]);
		}
	}

	/**
	 * Returns null when the event has no data; measurements are sorted by their natural order
	 * before geometry and routes are taken.
	 */
	public static FieldData create(FeatureEvent event) {
		FeatureData data = event.getData();
		if (data == null) {
			return null;
		}
		FieldData model = new FieldData(event.getArchive(), data.getField(), event.getVehicles(), data.getUser());
		Collections.sort(model.measurements = data.getMeasurements());
		model.geometry = data.getGeometry();
		model.routes = data.getRoutes();
		FieldData.applyPosition(model);
		return model;
	}

	public FieldData(ArchiveEntry archive, FieldEntity field, List<VehicleEntity> vehicles, CurrentUser user) {
		super(archive, field, vehicles, user);
	}

	@Override
	public void applyTo(DbResponse response) {
		// Only FIELD_GET_BOREHOLE_FIELD responses change state, with each non-null part replacing
		// the current one and null parts keeping old values; listeners are notified for every
		// response type.
		switch (response.getType()) {
		case FIELD_GET_BOREHOLE_FIELD:
			FeatureEvent event = (FeatureEvent) response.getPayload();
			FeatureData data = event.getData();
			if (data != null) {
				if (data.getField() != null) {
					setField(event.getData().getField());
				}
				if (data.getMeasurements() != null) {
					this.measurements = data.getMeasurements();
				}
				if (data.getGeometry() != null) {
					this.geometry = data.getGeometry();
				}
				if (data.getRoutes() != null) {
					this.routes = event.getData().getRoutes();
				}
			}
			if (event.getVehicles() != null) {
				setItems(event.getVehicles());
			}
			// Rerun after a refresh, but because the width is already set, new measurements do not
			// resize the field.
			FieldData.applyPosition(this);
		default:
			break;
		}
		notifyListeners(this);
	}

	/**
	 * True when a field and at least one route exist and either the field has a rotation or any
	 * route's borehole is measured.
	 */
	public boolean isInteractive() {
		if ((getField() != null) && (getRoutes() != null) && (getRoutes().size() > 0)) {
			if (getField().getRotation() != null) {
				return true;
			}
			for (BoreholeContainer container : getRoutes()) {
				if (container.getBorehole().isMeasured())
					return true;
			}
		}
		return false;
	}

	/**
	 * Uses the reference borehole's position relative to the field reference when geometry has
	 * one; otherwise the origin (0, 0).
	 */
	public FieldPoint computeCenter() {
		if ((getGeometry() != null) && (getGeometry().getReferenceBorehole() != null)) {
			BoreholeEntity borehole = getGeometry().getReferenceBorehole();
			return FieldGeoUtils.getRelativePosition(getField().getReference(), borehole.getGeoPosition(), borehole.getPosition(),
			    getField().getRotation());
		}
		return FieldPoint.of2d(0,0);
	}

	/**
	 * Transform FieldPoint into Map coordinate.
	 */
	public Coordinate projectPoint(FieldPoint p) {
		// Preferred branch: offset from the state's reference point to the reference borehole's
		// geo position, plus p taken relative to that borehole and rotated by minus the field
		// rotation. E.g. borehole at (2, 3), p at (5, 7), no rotation: (3, 4) is added to the
		// offset.
		if ((getState().getReferencePoint() != null) && (getGeometry().getReferenceBorehole() != null)
		    && (getGeometry().getReferenceBorehole().getGeoPosition() != null)) {
			double[] drawer2boreholeOffset = GeoMath
			    .getOffset(getState().getReferencePoint(), getGeometry()
			        .getReferenceBorehole().getGeoPosition());

			FieldPoint boreholeRelative = getGeometry().getReferenceBorehole().getPosition();
			float[] point = {p.getX() - boreholeRelative.getX(),
			    p.getY() - boreholeRelative.getY()};

			// field north is not identical to map north, we correct it now.
			Matrix rotator = new Matrix();
			rotator.postRotate(getField().getRotation() != null ? -1 * getField().getRotation() : 0);
			rotator.mapPoints(point);

			return Coordinate.of((float)drawer2boreholeOffset[0] + point[0], (float)drawer2boreholeOffset[1] + point[1]);
		}
		/* field is relative to its given reference point */
		else if ((getField().getReference() != null) && (getState().getReferencePoint() != null)) {
			double[] offset = GeoMath.getOffset(getState().getReferencePoint(), getField().getReference());
			return Coordinate.of((float)offset[0] + p.getX(), (float)offset[1] + p.getY());
		}
		/* field is shifted by its own origin */
		else if (getField().getOrigin() != null) {
			return Coordinate.of(getField().getOrigin().getX() + p.getX(), getField().getOrigin().getY() + p.getY());
		}
		/* point is used as it is */
		else {
			return Coordinate.of(p.getX(), p.getY());
		}
	}

	/** The smallest x and y of the boreholes' positions, as a new point; (0, 0) without boreholes. */
	public FieldPoint getMinPoint() {
		return boundOfPositions(true);
	}

	/** The largest x and y of the boreholes' positions, as a new point; (0, 0) without boreholes. */
	public FieldPoint getMaxPoint() {
		return boundOfPositions(false);
	}

	/**
	 * The first non-null position is copied so the borehole's own point is never modified, then
	 * each axis keeps its min or max; routes without borehole or position are skipped. E.g. (1, 5)
	 * and (3, 2) give min (1, 2) and max (3, 5).
	 */
	private FieldPoint boundOfPositions(boolean min) {
		FieldPoint bound = null;
		if (getRoutes() != null) {
			for (BoreholeContainer container : getRoutes()) {
				FieldPoint p = container.getBorehole() != null ? container.getBorehole().getPosition() : null;
				if (p == null) {
					continue;
				}
				if (bound == null) {
					bound = FieldPoint.of2d(p.getX(), p.getY());
				} else {
					bound.setX(min ? Math.min(bound.getX(), p.getX()) : Math.max(bound.getX(), p.getX()));
					bound.setY(min ? Math.min(bound.getY(), p.getY()) : Math.max(bound.getY(), p.getY()));
				}
			}
		}
		return bound != null ? bound : FieldPoint.of2d(0, 0);
	}

	public FieldPoint computeAnchor() {
		return FieldGeoUtils.getOffsetOrFallback(getState().getReferencePoint(), getField().getReference(), getField().getOrigin(),
		    getField().getRotation());
	}

	/**
	 * Reports the selected borehole's id rather than a time; null when nothing is selected.
	 */
	@Override
	public Long getTimestamp() {
		return selected != null ? selected.getBorehole().getId() : null;
	}

	@Override
	public String getName() {
		return selected != null ? selected.getBorehole().getUuid() : null;
	}

	public BoreholeFieldInfoEntity getGeometry() {
		return geometry;
	}

	public List<RankedMeasurement> getMeasurements() {
		return measurements;
	}

	public List<BoreholeContainer> getRoutes() {
		return routes;
	}

	public Integer getOrder() {
		return order;
	}

	public BoreholeContainer getSelected() {
		return selected;
	}

	public void setMeasurements(List<RankedMeasurement> measurements) {
		this.measurements = measurements;
	}

	public void setRoutes(List<BoreholeContainer> routes) {
		this.routes = routes;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public void setSelected(BoreholeContainer selected) {
		this.selected = selected;
	}
}
