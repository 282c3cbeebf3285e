/*
 * Copies a Target2 into a flat, immutable record and renders it as one CSV row. from passes every
 * Target2 getter to the constructor in order, turning the state into its enum constant name. The
 * constructor converts the position and geo position into point DTOs. toCsvRow then writes 33
 * string columns from the stored fields.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import unnamed.Coordinate;
import unnamed.FieldGeoUtils;
import unnamed.GeoPosition;
import unnamed.Target2;

@Deprecated
public class TargetDTO {
	public final long id;
	public final String name;
	public final String sensorName;

	public final CartesianPointDTO position;
	public final GeoPointDTO geoPosition;
	public final String state;

	public final float phi;
	public final float theta;
	public final float depth;
	public final float evaluationDepthTop;
	public final float evaluationDepthBottom;
	public final double extremumMag;
	public final double extremumMd;
	public final double magneticMoment;
	public final String fieldName;
	public final String filterName;
	public final Boolean automatic;
	public final double compensation;
	public final double lsq;
	public final double eval_bounds_x1;
	public final double eval_bounds_x2;
	public final double eval_bounds_y1;
	public final double eval_bounds_y2;
	public final double depth_confirmed;
	public final double quantity_confirmed;
	public final double costs_confirmed;
	public final String type_confirmed;
	public final String remark;

	/**
	 * This constructor is public, unlike the private constructors of the other DTOs here, so a
	 * target can be built without a Target2. Its argument order must match the order in which from
	 * reads the getters.
	 */
	public TargetDTO(final long id, final String name, final String sensorName, final Coordinate position, final GeoPosition geoPosition, final String state, final float phi, final float theta, final float depth, final float evaluationDepthTop, final float evaluationDepthBottom, final double extremumMag, final double extremumMd, final double magneticMoment, final String fieldName, final String filterName, final Boolean automatic, final double compensation, final double lsq, final double eval_bounds_x1, final double eval_bounds_x2, final double eval_bounds_y1, final double eval_bounds_y2, final double depth_confirmed, final double quantity_confirmed, final double costs_confirmed, final String type_confirmed, final String remark) {
		this.id = id;
		this.name = name;
		this.sensorName = sensorName;
		this.position = CartesianPointDTO.from(position);
		this.geoPosition = GeoPointDTO.from(geoPosition);
		this.state = state;
		this.phi = phi;
		this.theta = theta;
		this.depth = depth;
		this.evaluationDepthTop = evaluationDepthTop;
		this.evaluationDepthBottom = evaluationDepthBottom;
		this.extremumMag = extremumMag;
		this.extremumMd = extremumMd;
		this.magneticMoment = magneticMoment;
		this.fieldName = fieldName;
		this.filterName = filterName;
		this.automatic = automatic;
		this.compensation = compensation;
		this.lsq = lsq;
		this.eval_bounds_x1 = eval_bounds_x1;
		this.eval_bounds_x2 = eval_bounds_x2;
		this.eval_bounds_y1 = eval_bounds_y1;
		this.eval_bounds_y2 = eval_bounds_y2;
		this.depth_confirmed = depth_confirmed;
		this.quantity_confirmed = quantity_confirmed;
		this.costs_confirmed = costs_confirmed;
		this.type_confirmed = type_confirmed;
		this.remark = remark;
	}

	public static TargetDTO from(final Target2 target2) {
		return new TargetDTO(
			target2.getId(),
			target2.getName(),
			target2.getSensorName(),

			target2.getPosition(),
			target2.getGeoPosition(),
			target2.getState().name(),

			target2.getPhi(),
			target2.getTheta(),
			target2.getDepth(),
			target2.getEvaluationDepthTop(),
			target2.getEvaluationDepthBottom(),
			target2.getExtremumMag(),
			target2.getExtremumMd(),
			target2.getMagneticMoment(),
			target2.getFieldName(),
			target2.getFilterName(),
			target2.getAutomatic(),
			target2.getCompensation(),
			target2.getLsq(),
			target2.getEvalBoundsX1(),
			target2.getEvalBoundsX2(),
			target2.getEvalBoundsY1(),
			target2.getEvalBoundsY2(),
			target2.getDepthConfirmed(),
			target2.getQuantityConfirmed(),
			target2.getCostsConfirmed(),
			target2.getTypeConfirmed(),
			target2.getRemark()
		);
	}

	/**
	 * Fills a fixed 33-slot array whose index is the column position, so adding or moving a value
	 * shifts every later column for whatever reads the rows. The position, geo position and
	 * automatic flag become empty strings when null.
	 */
	public String[] toCsvRow() {
		// A fresh formatter is built on each call from the default locale's symbols, except that
		// the decimal separator is forced to a dot, so numbers are written with a dot whatever the
		// default locale is.
		final var dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		// The pattern #.## keeps at most two fraction digits, drops trailing zeros and uses no
		// grouping: 3.14159 becomes 3.14, 2.50 becomes 2.5 and 7.0 becomes 7.
		final var decimalFormatter = new DecimalFormat("#.##", dfs);
		final var csvRow = new String[33];
		csvRow[0] = String.valueOf(this.id);
		csvRow[1] = this.state;
		csvRow[2] = this.name;
		csvRow[3] = this.fieldName;
		csvRow[4] = this.sensorName;
		csvRow[5] = this.filterName;
		csvRow[6] = this.automatic != null ? String.valueOf(this.automatic) : "";
		// Cartesian x, y and z share one null check, so without a position all three columns are
		// empty.
		csvRow[7] = this.position != null ? decimalFormatter.format(this.position.x) : "";
		csvRow[8] = this.position != null ? decimalFormatter.format(this.position.y) : "";
		csvRow[9] = this.position != null ? decimalFormatter.format(this.position.z) : "";
		// Depth and the two angles go through the two-digit formatter. The magnetic and evaluation
		// values below are written with String.valueOf at full precision, so 0.123456 stays
		// 0.123456.
		csvRow[10] = decimalFormatter.format(this.depth);
		csvRow[11] = decimalFormatter.format(this.phi);
		csvRow[12] = decimalFormatter.format(this.theta);
		csvRow[13] = String.valueOf(this.extremumMag);
		csvRow[14] = String.valueOf(this.extremumMd);
		csvRow[15] = String.valueOf(this.magneticMoment);
		csvRow[16] = String.valueOf(this.lsq);
		csvRow[17] = String.valueOf(this.compensation);
		csvRow[18] = String.valueOf(this.eval_bounds_x1);
		csvRow[19] = String.valueOf(this.eval_bounds_x2);
		csvRow[20] = String.valueOf(this.eval_bounds_y1);
		csvRow[21] = String.valueOf(this.eval_bounds_y2);
		csvRow[22] = String.valueOf(this.evaluationDepthTop);
		csvRow[23] = String.valueOf(this.evaluationDepthBottom);
		// Column 24 is always written blank and is never filled from a field, while the confirmed
		// values keep indices 25 to 29.
		csvRow[24] = "";
		csvRow[25] = String.valueOf(this.depth_confirmed);
		csvRow[26] = String.valueOf(this.quantity_confirmed);
		csvRow[27] = String.valueOf(this.costs_confirmed);
		// type_confirmed and remark are copied as they are, so these two slots hold null when the
		// fields do.
		csvRow[28] = this.type_confirmed;
		csvRow[29] = this.remark;
		// The geo columns are written longitude first, then latitude, then height above the
		// ellipsoid, all through FieldGeoUtils.FULL_DECIMAL_FORMAT rather than the two-digit
		// formatter.
		csvRow[30] = this.geoPosition != null ? FieldGeoUtils.FULL_DECIMAL_FORMAT.format(this.geoPosition.lon) : "";
		csvRow[31] = this.geoPosition != null ? FieldGeoUtils.FULL_DECIMAL_FORMAT.format(this.geoPosition.lat) : "";
		csvRow[32] = this.geoPosition != null ? FieldGeoUtils.FULL_DECIMAL_FORMAT.format(this.geoPosition.heightAboveEllipsoid) : "";
		return csvRow;
	}
}
