package unnamed;

/**
 * The dialog listing rules; each rule row (see RuleAdapter) shows its text as enabled or disabled.
 */
public final class RuleDialog {

    /** One rule: its text and whether it is in force. */
    public static final class RuleItem {
        public final String text;
        public final boolean enabled;

        public RuleItem(String text, boolean enabled) {
            this.text = text;
            this.enabled = enabled;
        }

        public String getText() {
            return text;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
