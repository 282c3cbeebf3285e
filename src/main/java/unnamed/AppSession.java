package unnamed;

import de.prinotro.eva4mobile.common.PrinotroApp;

/**
 * Holds the project the user is working in: the callers' name for the app's {@link MeasurementSelection}.
 */
public final class AppSession {

    private static final AppSession INSTANCE = new AppSession();

    public static AppSession getInstance() {
        return INSTANCE;
    }

    public ProjectDescription getCurrentProject() {
        return PrinotroApp.getInstance().getMeasurementSelection().buildTrack();
    }

    public void setCurrentProject(ProjectDescription currentProject) {
        PrinotroApp.getInstance().getMeasurementSelection().setTrack(currentProject);
    }
}
