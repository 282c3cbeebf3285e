package unnamed;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the borehole picker of a project: the project, the boreholes with a location, and the
 * selected borehole.
 */
public class BoreholeSelectionViewModel extends ViewModel {
    private ArchiveEntry projectData;

    private List<Borehole> boreholes = new ArrayList<>();

    private Borehole selectedBorehole;

    public ArchiveEntry getProjectData() {
        return projectData;
    }

    public void setProjectData(ArchiveEntry projectData) {
        this.projectData = projectData;
    }

    public List<Borehole> getBoreholes() {
        return boreholes;
    }

    public void setBoreholes(List<Borehole> boreholes) {
        this.boreholes = boreholes;
    }

    public Borehole getSelectedBorehole() {
        return selectedBorehole;
    }

    public void setSelectedBorehole(Borehole selectedBorehole) {
        this.selectedBorehole = selectedBorehole;
    }
}
