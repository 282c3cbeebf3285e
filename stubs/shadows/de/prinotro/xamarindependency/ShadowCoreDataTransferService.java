/*
 * Stand-in for the managed XamarinDependency.Library.CoreDataTransferService (the .NET core library;
 * not available here): a Robolectric shadow that does the work of the peer's native methods. The
 * layouts of the binary E4X1 project file, of EVA2000 projects, of the legacy export formats and of
 * target files are not known here: the E4X1 project info is taken from the project file's name (its
 * fields are imported from the JSON info files next to it by the app), the conversions answer with
 * a CoreError through the progress listener (except the plain CSV and KML exports, which are
 * written), and a target file import fails with an exception.
 */
package de.prinotro.xamarindependency;

import com.google.gson.JsonObject;
import de.prinotro.vevacoreinterface.callbacks.CoreProgressListener;
import de.prinotro.vevacoreinterface.callbacks.CoreTask;
import de.prinotro.vevacoreinterface.model.CoreE4X1ProjectInfo;
import de.prinotro.vevacoreinterface.model.CoreError;
import de.prinotro.vevacoreinterface.model.CoreExportFormat;
import de.prinotro.vevacoreinterface.model.TransformE4XToLegacyParameters;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreDataTransferService.class)
public class ShadowCoreDataTransferService {
	private String workingDirectory;

	@Implementation
	protected void n_setBaseWorkingDirectory(String directory) {
		workingDirectory = directory;
	}

	@Implementation
	protected CoreE4X1ProjectInfo n_readE4X1ProjectInfo(String filePath) throws FileNotFoundException {
		File file = new File(filePath);
		if (!file.isFile()) {
			throw new FileNotFoundException("Project file not found: " + filePath);
		}
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return new CoreE4X1ProjectInfo(dot > 0 ? name.substring(0, dot) : name, null, new ArrayList<>());
	}

	@Implementation
	protected List n_importTargetData(String filePath) {
		throw new UnsupportedOperationException("The layout of the target file " + new File(filePath).getName() + " is not known");
	}

	@Implementation
	protected CoreTask n_transformEVA2000ProjectToE4X(String inputPath, String outputPath, CoreProgressListener progressListener) {
		return ManagedCore.start("transformEVA2000ProjectToE4X", progressListener, task -> {
			throw new ManagedCore.CoreException(CoreError.InvalidInput, "The EVA2000 project layout is not known: " + new File(inputPath).getName());
		});
	}

	/**
	 * CSV and KML are written, one file per field into outputPath/projectName: CSV one row per sample
	 * (track, x, y, z in project metres, sensor, first reading) with the given delimiter and decimal
	 * separator; KML one line string per track, placed from the project's geodetic reference point
	 * (metres east and north on a sphere). The other formats answer with a CoreError.
	 */
	@Implementation
	protected CoreTask n_transformE4XToLegacyFormat(TransformE4XToLegacyParameters parameters, CoreProgressListener progressListener) {
		return ManagedCore.start("transformE4XToLegacyFormat", progressListener, task -> {
			CoreExportFormat format = parameters.getExportFormat();
			if (format != CoreExportFormat.CSV && format != CoreExportFormat.KML) {
				throw new ManagedCore.CoreException(CoreError.InvalidInput, "The " + format.name() + " export layout is not known");
			}
			File projectJson = new File(parameters.getInputPath(), "project.json");
			File out = new File(parameters.getOutputPath(), parameters.getProjectName());
			if (!out.isDirectory() && !out.mkdirs()) {
				throw new IOException("Cannot create " + out);
			}
			for (String fieldName : parameters.getFieldNamesToInclude()) {
				ManagedCore.Field field = ManagedCore.readField(projectJson.getPath(), fieldName);
				String extension = format == CoreExportFormat.CSV ? ".csv" : ".kml";
				try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(out, fieldName + extension)), StandardCharsets.UTF_8)) {
					writer.write(format == CoreExportFormat.CSV ? csv(field, parameters) : kml(field, projectJson));
				}
				task.progress(50);
			}
			task.progress(100);
		});
	}

	private static String csv(ManagedCore.Field field, TransformE4XToLegacyParameters parameters) {
		String d = parameters.getCsvDelimiter();
		StringBuilder csv = new StringBuilder(String.join(d, "Track", "X", "Y", "Z", "Sensor", "Value")).append('\n');
		for (ManagedCore.Track track : field.tracks) {
			for (ManagedCore.Sample sample : track.samples) {
				csv.append(String.join(d, track.id, number(sample.x, parameters), number(sample.y, parameters), number(sample.z, parameters),
						sample.sensorName, number(sample.value, parameters))).append('\n');
			}
		}
		return csv.toString();
	}

	private static String number(double value, TransformE4XToLegacyParameters parameters) {
		return String.format(Locale.ROOT, "%.3f", value).replace(".", parameters.getDecimalSeparator());
	}

	private static String kml(ManagedCore.Field field, File projectJson) throws IOException, ManagedCore.CoreException {
		JsonObject project = ManagedCore.readJson(projectJson);
		if (!project.has("GeodeticReferencePoint") || !project.get("GeodeticReferencePoint").isJsonObject()) {
			throw new ManagedCore.CoreException(CoreError.InvalidInput, "KML needs the project's geodetic reference point");
		}
		JsonObject reference = project.getAsJsonObject("GeodeticReferencePoint");
		double latitude = reference.get("Latitude").getAsDouble();
		double longitude = reference.get("Longitude").getAsDouble();
		double metresPerDegree = Math.PI * 6378137 / 180;
		StringBuilder kml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><name>")
				.append(field.name).append("</name>\n");
		for (ManagedCore.Track track : field.tracks) {
			kml.append("<Placemark><name>").append(track.id).append("</name><LineString><coordinates>");
			for (ManagedCore.Sample sample : track.samples) {
				kml.append(String.format(Locale.ROOT, "%.8f,%.8f,%.2f ", longitude + sample.x / (metresPerDegree * Math.cos(Math.toRadians(latitude))),
						latitude + sample.y / metresPerDegree, sample.z));
			}
			kml.append("</coordinates></LineString></Placemark>\n");
		}
		return kml.append("</Document></kml>\n").toString();
	}
}
