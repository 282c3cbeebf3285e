package unnamed

import androidx.lifecycle.ViewModel

/** The view model of the target screens: the project whose targets they show. */
abstract class BaseTargetController : ViewModel() {
    lateinit var project: ProjectEntity
}
