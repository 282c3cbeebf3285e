package unnamed

import de.prinotro.eva4mobile.R

/** A stage of the field evaluation, with the message the progress dialog shows for it. */
enum class ProgressStage(val messageRes: Int) {
    CheckingFiles(R.string.evaluation_progress_checking_files),
    GeneratingGrid(R.string.evaluation_progress_generating_grid),
    LoadingMetaData(R.string.evaluation_progress_loading_meta_data)
}
