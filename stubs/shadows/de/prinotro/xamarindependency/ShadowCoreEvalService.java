/*
 * Stand-in for the managed XamarinDependency.Library.CoreEvalService (the .NET core library; not
 * available here): a Robolectric shadow that does the work of the peer's native methods on the
 * exported project data (project.json with fields/<field>.json): the readings grid (interpolated
 * by inverse distance within the data gap size, written as ComputedReadingsGrid.Data), the surface
 * target search (extrema of the readings above the minimum amplitude, depth from the anomaly's
 * half width) and the borehole target search (the strongest reading within the depth range).
 */
package de.prinotro.xamarindependency;

import de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid;
import de.prinotro.vevacoreinterface.callbacks.CoreEstimatedTimeListener;
import de.prinotro.vevacoreinterface.callbacks.CoreProgressListener;
import de.prinotro.vevacoreinterface.callbacks.CoreTargetResultListener;
import de.prinotro.vevacoreinterface.callbacks.CoreTask;
import de.prinotro.vevacoreinterface.model.ComputeReadingsGridParameters;
import de.prinotro.vevacoreinterface.model.CoreBounds;
import de.prinotro.vevacoreinterface.model.CoreError;
import de.prinotro.vevacoreinterface.model.CoreGeoPoint;
import de.prinotro.vevacoreinterface.model.CorePoint2D;
import de.prinotro.vevacoreinterface.model.CorePoint3D;
import de.prinotro.vevacoreinterface.model.CoreSensorType;
import de.prinotro.vevacoreinterface.model.CoreTarget;
import de.prinotro.vevacoreinterface.model.SearchBoreholeTargetParameters;
import de.prinotro.vevacoreinterface.model.SearchSurfaceTargetsParameters;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@Implements(CoreEvalService.class)
public class ShadowCoreEvalService {
	/** Finest grid spacing in metres. */
	private static final double GRID_SPACING = 0.1;
	private static final int MAX_GRID_CELLS = 1_000_000;

	@Implementation
	protected CoreTask n_computeReadingsGrid(ComputeReadingsGridParameters parameters, CoreProgressListener progressListener) {
		return ManagedCore.start("computeReadingsGrid", progressListener, task -> {
			ManagedCore.Field field = ManagedCore.readField(parameters.getInputPath(), parameters.getFieldName());
			List<ManagedCore.Sample> samples = samples(field, parameters.getSensorType(), parameters.getCompensation());
			Grid grid = new Grid(field, samples, parameters.getDataGapSize());
			grid.compute(task, 95);
			ComputedReadingsGrid.Data.Builder data = ComputedReadingsGrid.Data.newBuilder()
					.setNumberOfColumns(grid.columns)
					.setNumberOfRows(grid.rows)
					.setDeltaX(grid.spacing)
					.setDeltaY(grid.spacing)
					.setViewBounds(bounds(grid.left, grid.bottom, grid.right, grid.top))
					.setFieldOrientation((float) field.orientation)
					.setComp(parameters.getCompensation());
			for (double value : grid.values) {
				data.addGridInOneDimension(value);
			}
			double[] contour = contourBounds(field, samples);
			data.setContourBounds(bounds(contour[0], contour[1], contour[2], contour[3]));
			for (double[] p : field.contour) {
				data.addContourPoints(ComputedReadingsGrid.ProtoPoint3D.newBuilder().setX(p[0]).setY(p[1]).setZ(p[2]));
			}
			task.checkCancelled();
			File output = new File(parameters.getOutputPath());
			if (output.getParentFile() != null) {
				output.getParentFile().mkdirs();
			}
			try (OutputStream out = new FileOutputStream(output)) {
				data.build().writeTo(out);
			}
			task.progress(100);
		});
	}

	@Implementation
	protected CoreTask n_searchSurfaceFieldTargets(SearchSurfaceTargetsParameters parameters, CoreProgressListener progressListener,
			CoreEstimatedTimeListener estimatedTimeListener, CoreTargetResultListener resultListener) {
		return ManagedCore.start("searchSurfaceFieldTargets", progressListener, task -> {
			ManagedCore.Field field = ManagedCore.readField(parameters.getInputPath(), parameters.getFieldName());
			List<ManagedCore.Sample> samples = samples(field, parameters.getSensorType(), parameters.getUseDriftCompensation());
			Grid grid = new Grid(field, samples, parameters.getDataGapSize());
			if (estimatedTimeListener != null) {
				// remaining seconds, at about 25 microseconds per grid cell
				estimatedTimeListener.onEstimationChanged(Math.max(1L, (long) grid.values.length * 25 / 1_000_000));
			}
			grid.compute(task, 80);
			List<CoreTarget> targets = grid.findTargets(parameters, field, samples, reference(parameters.getInputPath()));
			task.progress(100);
			if (resultListener != null) {
				resultListener.onResult(targets);
			}
		});
	}

	@Implementation
	protected CoreTask n_searchBoreholeTarget(SearchBoreholeTargetParameters parameters, CoreProgressListener progressListener,
			CoreTargetResultListener resultListener) {
		return ManagedCore.start("searchBoreholeTarget", progressListener, task -> {
			ManagedCore.Field field = ManagedCore.readField(parameters.getInputPath(), parameters.getFieldName());
			ManagedCore.Sample best = null;
			ManagedCore.Track bestTrack = null;
			double bestValue = 0;
			double bestDepth = 0;
			int done = 0;
			for (ManagedCore.Track track : field.tracks) {
				task.progress(done++ * 100 / Math.max(1, field.tracks.size()));
				if (!parameters.getSelectedBoreholeUUIDs().contains(track.guid) || track.samples.isEmpty()) {
					continue;
				}
				double[] values = new double[track.samples.size()];
				for (int i = 0; i < values.length; i++) {
					values[i] = track.samples.get(i).value;
				}
				double background = parameters.getUseCompensation() ? ManagedCore.median(values) : 0;
				ManagedCore.Sample top = track.samples.get(0);
				double depth = 0;
				ManagedCore.Sample previous = top;
				for (ManagedCore.Sample s : track.samples) {
					// depth: the length along the borehole from its first sample
					depth += Math.sqrt(sq(s.x - previous.x) + sq(s.y - previous.y) + sq(s.z - previous.z));
					previous = s;
					double value = s.value - background;
					if (depth >= parameters.getMinEvalDepth() && depth <= parameters.getMaxEvalDepth()
							&& (best == null || Math.abs(value) > Math.abs(bestValue))) {
						best = s;
						bestTrack = track;
						bestValue = value;
						bestDepth = depth;
					}
				}
			}
			List<CoreTarget> targets = new ArrayList<>();
			if (best != null) {
				long now = System.currentTimeMillis();
				CorePoint3D location = new CorePoint3D(best.x, best.y, -bestDepth);
				CoreGeoPoint reference = reference(parameters.getInputPath());
				targets.add(new CoreTarget("1", field.name, "T1", now, UUID.randomUUID().toString(), now,
						location, reference == null ? null : new ShadowCoreGeoService().n_convertProjectToGeo(location, reference),
						bestValue, 0.0, 0.0, 0.0,
						parameters.getUseCompensation() ? 1.0 : 0.0, null,
						parameters.getMinEvalDepth(), parameters.getMaxEvalDepth(), null, bestTrack.sensorName,
						0.0, 0.0, 0.0, "NEW", true));
			}
			task.progress(100);
			if (resultListener != null) {
				resultListener.onResult(targets);
			}
		});
	}

	private static double sq(double v) {
		return v * v;
	}

	/** The project's geodetic reference point from the exported project file; null when it has none. */
	private static CoreGeoPoint reference(String projectJson) throws java.io.IOException {
		JsonObject project = ManagedCore.readJson(new File(projectJson));
		if (!project.has("GeodeticReferencePoint") || !project.get("GeodeticReferencePoint").isJsonObject()) {
			return null;
		}
		JsonObject point = project.getAsJsonObject("GeodeticReferencePoint");
		return new CoreGeoPoint(point.get("Latitude").getAsDouble(), point.get("Longitude").getAsDouble(),
				point.has("HeightAboveEllipsoid") ? point.get("HeightAboveEllipsoid").getAsDouble() : 0);
	}

	/** The samples of the tracks whose sensor is of {@code type} (by Sensors.xml); with compensation less each track's median. */
	private static List<ManagedCore.Sample> samples(ManagedCore.Field field, CoreSensorType type, boolean compensation)
			throws ManagedCore.CoreException {
		Map<String, String> sensorTypes = new HashMap<>();
		NodeList sensors = ManagedCore.readXml(null, "Sensors.xml").getElementsByTagName("sensor");
		for (int i = 0; i < sensors.getLength(); i++) {
			Element sensor = (Element) sensors.item(i);
			NodeList typeNodes = sensor.getElementsByTagName("type");
			sensorTypes.put(sensor.getAttribute("name"), typeNodes.getLength() == 0 ? "" : typeNodes.item(0).getTextContent().trim());
		}
		List<ManagedCore.Sample> samples = new ArrayList<>();
		for (ManagedCore.Track track : field.tracks) {
			String trackType = sensorTypes.get(track.sensorName);
			if (trackType != null && !trackType.equals(type.name()) || track.samples.isEmpty()) {
				continue;
			}
			double offset = 0;
			if (compensation) {
				double[] values = new double[track.samples.size()];
				for (int i = 0; i < values.length; i++) {
					values[i] = track.samples.get(i).value;
				}
				offset = ManagedCore.median(values);
			}
			for (ManagedCore.Sample s : track.samples) {
				samples.add(new ManagedCore.Sample(s.x, s.y, s.z, s.value - offset, track.sensorName));
			}
		}
		if (samples.isEmpty()) {
			throw new ManagedCore.CoreException(CoreError.InvalidInput, "No " + type.name() + " readings in field " + field.name);
		}
		return samples;
	}

	private static ComputedReadingsGrid.ProtoBounds bounds(double left, double bottom, double right, double top) {
		return ComputedReadingsGrid.ProtoBounds.newBuilder().setLeft(left).setBottom(bottom).setRight(right).setTop(top).build();
	}

	/** left, bottom, right, top of the contour, or of the samples when the field has none. */
	private static double[] contourBounds(ManagedCore.Field field, List<ManagedCore.Sample> samples) {
		double[] b = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
		if (!field.contour.isEmpty()) {
			for (double[] p : field.contour) {
				b = include(b, p[0], p[1]);
			}
		} else {
			for (ManagedCore.Sample s : samples) {
				b = include(b, s.x, s.y);
			}
		}
		return b;
	}

	private static double[] include(double[] b, double x, double y) {
		return new double[]{Math.min(b[0], x), Math.min(b[1], y), Math.max(b[2], x), Math.max(b[3], y)};
	}

	/** A regular grid over the field, row 0 at the top, column 0 at the left. */
	private static final class Grid {
		final List<ManagedCore.Sample> samples;
		final double left, bottom, right, top, spacing, radius;
		final int columns, rows;
		final double[] values;
		private final Map<Long, List<ManagedCore.Sample>> buckets = new HashMap<>();

		Grid(ManagedCore.Field field, List<ManagedCore.Sample> samples, double dataGapSize) {
			this.samples = samples;
			double[] b = contourBounds(field, samples);
			for (ManagedCore.Sample s : samples) {
				b = include(b, s.x, s.y);
			}
			left = b[0];
			bottom = b[1];
			double spacing = GRID_SPACING;
			while (((b[2] - b[0]) / spacing + 1) * ((b[3] - b[1]) / spacing + 1) > MAX_GRID_CELLS) {
				spacing *= 2;
			}
			this.spacing = spacing;
			columns = (int) Math.floor((b[2] - b[0]) / spacing) + 1;
			rows = (int) Math.floor((b[3] - b[1]) / spacing) + 1;
			right = left + (columns - 1) * spacing;
			top = bottom + (rows - 1) * spacing;
			radius = Math.max(dataGapSize > 0 ? dataGapSize : 0.5, 2 * spacing);
			values = new double[columns * rows];
			for (ManagedCore.Sample s : samples) {
				buckets.computeIfAbsent(key((int) Math.floor(s.x / radius), (int) Math.floor(s.y / radius)), k -> new ArrayList<>()).add(s);
			}
		}

		private static long key(int i, int j) {
			return ((long) i << 32) ^ (j & 0xffffffffL);
		}

		double x(int column) {
			return left + column * spacing;
		}

		double y(int row) {
			return top - row * spacing;
		}

		/** Interpolates every cell; progress runs from 0 to {@code upTo}. */
		void compute(ManagedCore.Task task, int upTo) throws ManagedCore.CoreException {
			int reported = -1;
			for (int row = 0; row < rows; row++) {
				int percent = row * upTo / rows;
				if (percent != reported) {
					task.progress(percent);
					reported = percent;
				}
				for (int column = 0; column < columns; column++) {
					values[row * columns + column] = interpolate(x(column), y(row));
				}
			}
		}

		/** Inverse distance weighted mean of the samples within the radius; NaN where there is none (a data gap). */
		double interpolate(double x, double y) {
			int i = (int) Math.floor(x / radius);
			int j = (int) Math.floor(y / radius);
			double sum = 0;
			double weights = 0;
			for (int di = -1; di <= 1; di++) {
				for (int dj = -1; dj <= 1; dj++) {
					List<ManagedCore.Sample> bucket = buckets.get(key(i + di, j + dj));
					if (bucket == null) {
						continue;
					}
					for (ManagedCore.Sample s : bucket) {
						double d2 = sq(s.x - x) + sq(s.y - y);
						if (d2 > radius * radius) {
							continue;
						}
						if (d2 < 1e-12) {
							return s.value;
						}
						sum += s.value / d2;
						weights += 1 / d2;
					}
				}
			}
			return weights == 0 ? Double.NaN : sum / weights;
		}

		/** Local extrema of the anomaly (value less the median) at least {@code minAmplitude} strong. */
		List<CoreTarget> findTargets(SearchSurfaceTargetsParameters parameters, ManagedCore.Field field, List<ManagedCore.Sample> samples,
				CoreGeoPoint reference) {
			double[] all = new double[samples.size()];
			for (int i = 0; i < all.length; i++) {
				all[i] = samples.get(i).value;
			}
			double background = ManagedCore.median(all);
			int window = Math.max(1, (int) Math.round(1.0 / spacing));
			List<int[]> peaks = new ArrayList<>();
			for (int row = 0; row < rows; row++) {
				for (int column = 0; column < columns; column++) {
					double v = values[row * columns + column] - background;
					if (Double.isNaN(v) || Math.abs(v) < parameters.getMinAmplitudeOfTargets()
							|| !inside(parameters.getPolygon(), x(column), y(row)) || !isPeak(row, column, window, background)) {
						continue;
					}
					peaks.add(new int[]{row, column});
				}
			}
			peaks.sort((a, b) -> Double.compare(Math.abs(values[b[0] * columns + b[1]] - background),
					Math.abs(values[a[0] * columns + a[1]] - background)));
			List<CoreTarget> targets = new ArrayList<>();
			long now = System.currentTimeMillis();
			boolean magnetic = parameters.getSensorType() == CoreSensorType.Magnetometer;
			for (int[] peak : peaks) {
				double amplitude = values[peak[0] * columns + peak[1]] - background;
				double halfWidth = halfWidth(peak[0], peak[1], amplitude, background);
				// a buried dipole's anomaly falls to half its peak at about its depth
				double depth = halfWidth;
				double x = x(peak[1]);
				double y = y(peak[0]);
				int number = targets.size() + 1;
				// the target lies below the surface: z is the negative depth; placed on the globe from the project's reference point
				CorePoint3D location = new CorePoint3D(x, y, -depth);
				targets.add(new CoreTarget(String.valueOf(number), field.name, "T" + number, now, UUID.randomUUID().toString(), now,
						location, reference == null ? null : new ShadowCoreGeoService().n_convertProjectToGeo(location, reference),
						magnetic ? amplitude : 0.0, magnetic ? 0.0 : amplitude,
						// dipole moment in A·m² from B[nT] = 200 m / z³
						magnetic ? Math.abs(amplitude) * depth * depth * depth / 200 : 0.0,
						0.0, parameters.getUseDriftCompensation() ? 1.0 : 0.0,
						new CoreBounds(x - halfWidth, y + halfWidth, x + halfWidth, y - halfWidth),
						depth, depth, null, samples.get(0).sensorName,
						0.0, 0.0, 0.0, "NEW", true));
			}
			return targets;
		}

		private boolean isPeak(int row, int column, int window, double background) {
			double v = Math.abs(values[row * columns + column] - background);
			for (int r = Math.max(0, row - window); r <= Math.min(rows - 1, row + window); r++) {
				for (int c = Math.max(0, column - window); c <= Math.min(columns - 1, column + window); c++) {
					double other = Math.abs(values[r * columns + c] - background);
					if (other > v || other == v && (r < row || r == row && c < column)) {
						return false;
					}
				}
			}
			return true;
		}

		/** Mean distance in the four grid directions at which the anomaly drops to half its peak. */
		private double halfWidth(int row, int column, double amplitude, double background) {
			int[][] directions = {{0, 1}, {0, -1}, {1, 0}, {-1, 0}};
			double total = 0;
			for (int[] d : directions) {
				int steps = 1;
				int r = row + d[0];
				int c = column + d[1];
				while (r >= 0 && r < rows && c >= 0 && c < columns) {
					double v = values[r * columns + c] - background;
					if (Double.isNaN(v) || Math.abs(v) <= Math.abs(amplitude) / 2) {
						break;
					}
					steps++;
					r += d[0];
					c += d[1];
				}
				total += steps * spacing;
			}
			return total / directions.length;
		}

		private static boolean inside(List<CorePoint2D> polygon, double x, double y) {
			if (polygon == null || polygon.size() < 3) {
				return true;
			}
			boolean inside = false;
			for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
				CorePoint2D a = polygon.get(i);
				CorePoint2D b = polygon.get(j);
				if ((a.getY() > y) != (b.getY() > y) && x < (b.getX() - a.getX()) * (y - a.getY()) / (b.getY() - a.getY()) + a.getX()) {
					inside = !inside;
				}
			}
			return inside;
		}
	}
}
