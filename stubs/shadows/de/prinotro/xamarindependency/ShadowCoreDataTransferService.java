/*
 * Stand-in for the managed XamarinDependency.Library.CoreDataTransferService (the .NET core library;
 * not available here): a Robolectric shadow that does the work of the peer's native methods. The
 * layouts of the binary E4X1 project file, of EVA2000 projects, of the legacy export formats and of
 * target files are not known here: the E4X1 project info is taken from the project file's name (its
 * fields are imported from the JSON info files next to it by the app), the conversions answer with
 * a CoreError through the progress listener, and a target file import fails with an exception.
 */
package de.prinotro.xamarindependency;

import de.prinotro.vevacoreinterface.callbacks.CoreProgressListener;
import de.prinotro.vevacoreinterface.callbacks.CoreTask;
import de.prinotro.vevacoreinterface.model.CoreE4X1ProjectInfo;
import de.prinotro.vevacoreinterface.model.CoreError;
import de.prinotro.vevacoreinterface.model.TransformE4XToLegacyParameters;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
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

	@Implementation
	protected CoreTask n_transformE4XToLegacyFormat(TransformE4XToLegacyParameters parameters, CoreProgressListener progressListener) {
		return ManagedCore.start("transformE4XToLegacyFormat", progressListener, task -> {
			throw new ManagedCore.CoreException(CoreError.InvalidInput, "The " + parameters.getExportFormat().name() + " export layout is not known");
		});
	}
}
