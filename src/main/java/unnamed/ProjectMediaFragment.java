package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import de.prinotro.eva4mobile.common.PrinotroApp;
import kotlin.Unit;

/**
 * The media items of a project (photos, videos, audio recordings, notes); tapping one opens it, a long press
 * offers to save or delete it.
 * The project comes in the argument "project_descr".
 */
public class ProjectMediaFragment extends BaseFragment implements MediaFragment, ProjectHolder {
    private ProjectDescription projectDescription;

    private MediaAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_project_media;
    }

    @Override
    public ProjectDescription getProjectDescription() {
        if (projectDescription == null && getArguments() != null) {
            projectDescription = (ProjectDescription) getArguments().getSerializable("project_descr");
        }
        return projectDescription;
    }

    @Override
    public void onViewReady(View view) {
        adapter = new MediaAdapter(media -> {
            openMediaItem(media);
            return Unit.INSTANCE;
        }, () -> {
            ContextAction.Companion.showActionDialog(requireContext(), java.util.Arrays.asList(ContextAction.SaveMediaItem, ContextAction.DeleteMediaItem), this::onMediaItemAction);
            return Unit.INSTANCE;
        });
        RecyclerView list = view.findViewById(R.id.media_list);
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        list.setAdapter(adapter);
        ProjectDescription project = getProjectDescription();
        if (project != null) {
            PrinotroApp.getInstance().getDatabase().getRecordDao().observeAllById(project.getId())
                    .observe(getViewLifecycleOwner(), (List<MediaEntity> items) -> adapter.setItems(items));
        }
    }

    /** Opens the media item chosen by a long press. */
    @Override
    public void onMediaAction() {
        if (adapter != null && adapter.selectedPosition >= 0 && adapter.selectedPosition < adapter.getItems().size()) {
            openMediaItem(adapter.getItems().get(adapter.selectedPosition));
        }
    }

    /** The action chosen for the item selected by a long press: save its row, or delete it with its file. */
    private Unit onMediaItemAction(ContextAction action) {
        if (action != null && adapter.selectedPosition >= 0 && adapter.selectedPosition < adapter.getItems().size()) {
            MediaEntity media = adapter.getItems().get(adapter.selectedPosition);
            if (action == ContextAction.SaveMediaItem) {
                ProjectManager.getInstance().updateMediaItem(media, null);
            } else if (action == ContextAction.DeleteMediaItem) {
                ProjectManager.getInstance().deleteMediaItem(media, null);
            }
        }
        adapter.setSelectedPosition(-1);
        return Unit.INSTANCE;
    }

    /** Opens the viewer that fits the item: the video or audio player, or the item page for photos and notes. */
    private void openMediaItem(MediaEntity media) {
        MediaType type = MediaType.detectType(requireContext(), media);
        Fragment fragment = type == MediaType.VIDEO ? new VideoPreviewFragment()
                : type == MediaType.AUDIO ? new AudioPlayerFragment()
                : new QuietMeasurementFragment();
        Bundle args = new Bundle();
        args.putLong("mediaitem_id", media.getId());
        fragment.setArguments(args);
        getNavigationHost().replaceFragment(fragment, true);
    }
}
