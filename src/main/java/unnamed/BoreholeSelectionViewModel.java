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

    private List<BoreholeEntity> boreholes = new ArrayList<>();

    private BoreholeEntity selectedBorehole;

    public ArchiveEntry getProjectData() {
        return projectData;
    }

    public void setProjectData(ArchiveEntry projectData) {
        this.projectData = projectData;
    }

    public List<BoreholeEntity> getBoreholes() {
        return boreholes;
    }

    public void setBoreholes(List<BoreholeEntity> boreholes) {
        this.boreholes = boreholes;
    }

    public BoreholeEntity getSelectedBorehole() {
        return selectedBorehole;
    }

    public void setSelectedBorehole(BoreholeEntity selectedBorehole) {
        this.selectedBorehole = selectedBorehole;
    }
}
