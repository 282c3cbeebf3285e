package unnamed

/**
 * The stage an exported project or field is in; each has the text shown for it in the progress
 * list.
 */
enum class ExportState(val stringRes: Int) {
    PREPARING(R.string.export_state_preparing),
    GENERATE_TRACKS(R.string.export_state_generate_tracks),
    START_GENERATION(R.string.export_state_start_generation),
    VEVA_CORE_PROCESSING(R.string.export_state_core_processing),
    WAIT_FOR_COMPRESSION(R.string.export_state_wait_for_compression),
    COMPRESSING_FILES(R.string.export_state_compressing_files),
    CANCELLING(R.string.state_cancelling),
    ERROR(R.string.export_state_error);

    /**
     * The stages each kind of entry passes through; each stage reached adds an equal share of the
     * progress. Project exports (E4X) generate, wait for and compress the files; the other
     * formats go through the core library.
     */
    companion object STAGES {
        fun projectExportStages(): List<ExportState> =
            listOf(PREPARING, START_GENERATION, WAIT_FOR_COMPRESSION, COMPRESSING_FILES)

        fun itemExportStages(): List<ExportState> =
            listOf(PREPARING, GENERATE_TRACKS, START_GENERATION, WAIT_FOR_COMPRESSION, COMPRESSING_FILES)

        fun projectStages(): List<ExportState> = listOf(PREPARING, VEVA_CORE_PROCESSING)

        fun itemStages(): List<ExportState> = listOf(PREPARING, VEVA_CORE_PROCESSING)
    }
}
