package unnamed;

import java.util.Arrays;
import java.util.Set;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public enum EventCategory {
	/**
	 * Every label starts with " - ". LABELS holds these four label strings in no particular order.
	 */
	CLICK(" - CLICK"), INPUT(" - INPUT"), SYSTEM(" - SYSTEM"), EVENT(" - EVENT");

	/**
	 * Samurer alle labels
	 */
	public static final Set<String> LABELS = StreamSupport.stream(
			// get all value
			Arrays.asList(EventCategory.values()))
			// map value
			.map(EventCategory::labelOf)
			// and return the labels as a Set object
			.collect(Collectors.toSet());

	/**
	 * Builds a new array on each call, so a caller may change it without affecting anyone else.
	 */
	public static EventCategory[] allValues() {
		return new EventCategory[] { CLICK, INPUT, SYSTEM, EVENT };
	}

    public static String labelOf(EventCategory element) {
        return element.label;
    }

	/**
	 * Mere beskrivende label
	 */
	public final String label;

	/**
	 * The label as a log tag suffix
	 */
	public final String tag, suffix, tagSuffix;

	private EventCategory(String label) {
		this.label = label;
		this.tag = this.suffix = this.tagSuffix = label;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	public String getTag() {
		return tag;
	}

	public String getSuffix() {
		return suffix;
	}

}
