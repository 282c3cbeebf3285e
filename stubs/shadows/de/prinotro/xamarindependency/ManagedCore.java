/*
 * Stand-in for the managed side of the core library (XamarinDependency.Library, a .NET library the
 * app reaches through mono.android and JNI; neither runs here). Shared parts of the shadows of the
 * Java peers in de.prinotro.xamarindependency: the configuration files (Sensors.xml, GeodesyEPSG.xml,
 * read from the working directory, else from the app's assets), the CoreTask that runs a job on a
 * worker thread with progress, errors and cancel, and the reader of the exported project data
 * (project.json with its fields/ directory) that the evaluation jobs work on.
 */
package de.prinotro.xamarindependency;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import de.prinotro.vevacoreinterface.callbacks.CoreProgressListener;
import de.prinotro.vevacoreinterface.callbacks.CoreTask;
import de.prinotro.vevacoreinterface.model.CoreError;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;

final class ManagedCore {
	private ManagedCore() {
	}

	/** Opens a configuration file: from the working directory when it is there, else the app's asset. */
	static InputStream openConfig(String workingDirectory, String name) throws IOException {
		if (workingDirectory != null) {
			File file = new File(workingDirectory, name);
			if (file.isFile()) {
				return new FileInputStream(file);
			}
		}
		try {
			return RuntimeEnvironment.getApplication().getAssets().open(name);
		} catch (IOException e) {
			throw new FileNotFoundException(name + " not found in " + workingDirectory + " nor in the assets");
		}
	}

	static Document readXml(String workingDirectory, String name) {
		try (InputStream in = openConfig(workingDirectory, name)) {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			document.getDocumentElement().normalize();
			return document;
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage(), e);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + name + ": " + e.getMessage(), e);
		}
	}

	/** A unit of managed work; it reports progress and checks the task for cancellation. */
	interface Work {
		void run(Task task) throws Exception;
	}

	/** Thrown inside a work when its input can't be used. */
	static final class CoreException extends Exception {
		final CoreError error;

		CoreException(CoreError error, String message) {
			super(message);
			this.error = error;
		}
	}

	/** The CoreTask of a running job: the work runs on its own thread; errors go to the progress listener. */
	static final class Task extends CoreTask {
		private final CoreProgressListener progressListener;
		private volatile boolean cancelled;
		private volatile boolean disposed;

		private Task(CoreProgressListener progressListener) {
			this.progressListener = progressListener;
		}

		@Override
		public void cancel() {
			cancelled = true;
		}

		@Override
		public void dispose() {
			disposed = true;
		}

		boolean isDisposed() {
			return disposed;
		}

		/** Reports progress; throws when the task was cancelled meanwhile. */
		void progress(int percent) throws CoreException {
			checkCancelled();
			if (progressListener != null) {
				progressListener.onProgressUpdate(percent);
			}
		}

		void checkCancelled() throws CoreException {
			if (cancelled) {
				throw new CoreException(CoreError.Cancelled, "Cancelled");
			}
		}

		private void fail(CoreError error, String message) {
			if (progressListener != null) {
				progressListener.onError(error, message == null ? "" : message);
			}
		}
	}

	/** Starts {@code work} on a worker thread and returns its task at once. */
	static CoreTask start(String name, CoreProgressListener progressListener, Work work) {
		Task task = new Task(progressListener);
		Thread thread = new Thread(() -> {
			try {
				work.run(task);
			} catch (CoreException e) {
				task.fail(e.error, e.getMessage());
			} catch (IOException e) {
				task.fail(CoreError.IO, e.getMessage());
			} catch (IllegalArgumentException e) {
				task.fail(CoreError.InvalidInput, e.getMessage());
			} catch (Exception e) {
				task.fail(CoreError.Unknown, e.toString());
			}
		}, "VevaCore-" + name);
		thread.setDaemon(true);
		thread.start();
		return task;
	}

	// ---- exported project data (project.json and fields/<field>.json) ----

	/** One sample of a sensor track: its position in project coordinates, its first reading and its sensor. */
	static final class Sample {
		final double x, y, z, value;
		final String sensorName;

		Sample(double x, double y, double z, double value, String sensorName) {
			this.x = x;
			this.y = y;
			this.z = z;
			this.value = value;
			this.sensorName = sensorName;
		}
	}

	/** One sensor track of an exported field. */
	static final class Track {
		final String sensorName;
		final String id;
		final String guid;
		final List<Sample> samples = new ArrayList<>();

		Track(String sensorName, String id, String guid) {
			this.sensorName = sensorName;
			this.id = id;
			this.guid = guid;
		}
	}

	/** An exported field as the evaluation reads it. */
	static final class Field {
		String name;
		double orientation;
		final List<double[]> contour = new ArrayList<>();
		final List<Track> tracks = new ArrayList<>();
	}

	static JsonObject readJson(File file) throws IOException {
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			JsonElement element = JsonParser.parseReader(reader);
			if (!element.isJsonObject()) {
				throw new IllegalArgumentException(file.getName() + " holds no JSON object");
			}
			return element.getAsJsonObject();
		} catch (com.google.gson.JsonParseException e) {
			throw new IllegalArgumentException("Cannot parse " + file.getName() + ": " + e.getMessage());
		}
	}

	/**
	 * Reads the field {@code fieldName} of the export whose project file is {@code projectJson}: the
	 * file fields/&lt;fieldName&gt;.json next to it, else the only field file there.
	 */
	static Field readField(String projectJson, String fieldName) throws IOException, CoreException {
		File projectFile = new File(projectJson);
		if (!projectFile.isFile()) {
			throw new CoreException(CoreError.IO, "Project file not found: " + projectJson);
		}
		File fieldsDir = new File(projectFile.getParentFile(), "fields");
		File fieldFile = new File(fieldsDir, fieldName + ".json");
		if (!fieldFile.isFile()) {
			File[] files = fieldsDir.listFiles((dir, name) -> name.endsWith(".json"));
			if (files == null || files.length != 1) {
				throw new CoreException(CoreError.InvalidInput, "No exported field " + fieldName + " in " + fieldsDir);
			}
			fieldFile = files[0];
		}
		JsonObject json = readJson(fieldFile);
		Field field = new Field();
		field.name = fieldName;
		if (json.has("OrientationInProject") && json.get("OrientationInProject").isJsonPrimitive()) {
			field.orientation = json.get("OrientationInProject").getAsDouble();
		}
		if (json.has("Contour") && json.get("Contour").isJsonArray()) {
			for (JsonElement point : json.getAsJsonArray("Contour")) {
				field.contour.add(point3(point));
			}
		}
		if (json.has("SensorFields")) {
			for (JsonElement sensorField : json.getAsJsonArray("SensorFields")) {
				JsonObject sf = sensorField.getAsJsonObject();
				String sensorName = string(sf, "SensorName");
				if (!sf.has("SensorTracks")) {
					continue;
				}
				for (JsonElement t : sf.getAsJsonArray("SensorTracks")) {
					JsonObject to = t.getAsJsonObject();
					Track track = new Track(sensorName, string(to, "Id"), string(to, "Guid"));
					JsonArray points = to.has("TrackPoints") ? to.getAsJsonArray("TrackPoints") : new JsonArray();
					JsonArray readings = to.has("Readings") ? to.getAsJsonArray("Readings") : new JsonArray();
					int n = Math.min(points.size(), readings.size());
					for (int i = 0; i < n; i++) {
						double[] p = point3(points.get(i));
						JsonElement reading = readings.get(i);
						double value = reading.isJsonArray() ? reading.getAsJsonArray().get(0).getAsDouble() : reading.getAsDouble();
						track.samples.add(new Sample(p[0], p[1], p[2], value, sensorName));
					}
					field.tracks.add(track);
				}
			}
		}
		return field;
	}

	private static String string(JsonObject object, String name) {
		JsonElement e = object.get(name);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** A point written as {X, Y, Z} or as [x, y, z]. */
	static double[] point3(JsonElement e) {
		if (e.isJsonArray()) {
			JsonArray a = e.getAsJsonArray();
			return new double[]{a.get(0).getAsDouble(), a.get(1).getAsDouble(), a.size() > 2 ? a.get(2).getAsDouble() : 0};
		}
		JsonObject o = e.getAsJsonObject();
		return new double[]{o.get("X").getAsDouble(), o.get("Y").getAsDouble(), o.has("Z") ? o.get("Z").getAsDouble() : 0};
	}

	static double median(double[] values) {
		if (values.length == 0) {
			return 0;
		}
		double[] sorted = values.clone();
		Arrays.sort(sorted);
		int m = sorted.length / 2;
		return sorted.length % 2 == 1 ? sorted[m] : (sorted[m - 1] + sorted[m]) / 2;
	}
}
