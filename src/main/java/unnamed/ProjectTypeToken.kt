/*
 * Private TypeToken subclass that captures ProjectE4X2 for Gson deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.ProjectE4X2

private class ProjectTypeToken : TypeToken<ProjectE4X2>()
