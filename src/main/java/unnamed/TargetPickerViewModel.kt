package unnamed

import androidx.lifecycle.ViewModel

/** The target picker's state: the project, its targets and the target navigated to. */
class TargetPickerViewModel : ViewModel() {
    var project: ProjectEntity? = null
    var targets: List<Target2> = emptyList()
    var selectedTarget: Target2? = null
}
