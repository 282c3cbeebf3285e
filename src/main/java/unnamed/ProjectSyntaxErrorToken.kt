/*
 * File-private Gson TypeToken whose captured runtime type is ProjectE4X2.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.ProjectE4X2

private class ProjectSyntaxErrorToken : TypeToken<ProjectE4X2>()
