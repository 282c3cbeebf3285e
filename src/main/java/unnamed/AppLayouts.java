package unnamed;

/**
 * Layout ids read by the project list of the data-transfer screen.
 */
public final class AppLayouts {
    public static int project_group = R.layout.project_group;
}
