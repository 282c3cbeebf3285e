package unnamed;

/**
 * Possible alignments.
 */
public enum Alignment {
	/**
	 * Declaration order fixes ordinal() and values(). Reordering changes both.
	 */
	START, CENTER, END, NONE
}
