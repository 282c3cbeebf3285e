/*
 * Private Gson type token capturing ProjectE4X2 as its generic type.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.ProjectE4X2

private class ProjectIoErrorToken : TypeToken<ProjectE4X2>()
