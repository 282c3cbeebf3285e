/*
 * Shows the users in a RecyclerView and lets the user pick the active user, or create, rename and
 * delete users through dialogs. Repository calls pass this fragment as callback, and onResult
 * reacts to the replies. After a create, update or delete it reloads all users. The reload fills
 * the adapter, makes sure one user is active, publishes that user to the app and has the drawer
 * activity rebuild its views. The selection lives in the adapter, and rename and delete act on it.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.prinotro.eva4mobile.common.NavigationDrawerActivity;
import de.prinotro.eva4mobile.common.PrinotroApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Reflection;

/**
 * Fragment listing the users; lets the user select, create, rename and delete users.
 */
public final class UserListFragment extends BaseFragment implements Callback, ResultCallback {

    /**
     * Shared repository instance; replies to calls made with this fragment as callback arrive in
     * onResult(DbResponse).
     */
    public final UserRepository userManager;
    public final UserAdapter userAdapter;

    public UserListFragment() {
        this.userManager = UserRepository.getInstance();

        // Click and long-click are wired through the two function references, each bound to this
        // fragment, to handleUserClick and handleUserLongClick.
        this.userAdapter = new UserAdapter(new UserClickReference(this),
                new UserLongClickReference(this));
    }

    @Override
    public String getTitle(Context context) {
        // Falls back to an empty title when no context is available.
        return context != null ? context.getString(ResourceIds7.userListTitle) : "";
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.userList;
    }

    @Override
    public void onViewReady(View view) {
        // The reply comes back through onResult as USER_GET_ALL, which fills the adapter.
        userManager.getAllUsers(this);
    }

    @Override
    public void bindViews(View view) {
        if (view != null) {
            RecyclerView recyclerView = view.findViewById(ResourceIds8.userRecycler);
            if (recyclerView != null) {
                // The adapter is attached here, so items set later in onResult show up in a list
                // that is already bound.
                recyclerView.setAdapter(userAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            }
        }
    }

    public final void activateUser(CurrentUser selectedUser) {
        // The flag is set on the object before it is persisted, and the update reply triggers a
        // reload. If several users end up flagged active, that reload treats the first one in list
        // order as current.
        selectedUser.setActive(true);
        // This fragment is the callback, so the outcome arrives in onResult.
        userManager.updateUser(selectedUser, this);
    }

    /**
     * Static entry point used by UserClickReference; it activates the clicked user.
     */
    public static final void handleUserClick(UserListFragment fragment, final CurrentUser selectedUser) {
        fragment.activateUser(selectedUser);
    }

    /**
     * Static entry point used by UserLongClickReference; it opens the action menu for the pressed
     * user.
     */
    public static final void handleUserLongClick(UserListFragment fragment, CurrentUser selectedUser) {
        fragment.showUserMenu(selectedUser);
    }

    public final void showUserMenu(CurrentUser selectedUser) {
        // A protected user is never selected here, and the menu built below offers it only the
        // create action.
        if (!selectedUser.isProtected()) {
            userAdapter.setSelected(selectedUser);
        }
        // With a hardware keyboard a list dialog is shown: create is always offered, while rename
        // and delete are offered only for unprotected users. The chosen action goes to
        // MenuActionHandler.
        if (FieldGeoUtils.hasHardwareKeyboard(getResources())) {
            List<ContextAction> menuActions = new ArrayList<>();
            menuActions.add(ContextAction.CreateUser);
            if (!selectedUser.isProtected()) {
                menuActions.add(ContextAction.RenameUser);
                menuActions.add(ContextAction.DeleteUser);
            }
            Context context = getContext();
            if (context != null) {
                ContextAction.Companion.showActionDialog(context, menuActions,
                        new MenuActionHandler());
            }
        } else if (!selectedUser.isProtected()) {
            // No dialog is shown without a hardware keyboard: the toolbar's edit mode offers
            // renaming and deleting instead, and its close button leaves it.
            getNavigationHost().setEditMode(true);
        }
    }

    public final void showDeleteDialog() {
        Context context = getContext();
        if (context != null) {
            CurrentUser selectedUser = userAdapter.getSelected();
            // Nothing is shown without a context or without a user selected in the adapter.
            if (selectedUser != null) {
                // Final copies let the button lambdas capture the user and the fragment.
                final CurrentUser selected = selectedUser;
                final UserListFragment ctx = this;
                (new AlertDialog.Builder(context))
                        .setTitle(ResourceIds7.deleteUserTitle)
                        .setMessage(getString(ResourceIds7.deleteUserMessage, selected.getName()))
                        .setPositiveButton(ResourceIds7.deleteUserConfirm, (final DialogInterface dialog, int which) -> {
                            handleDeleteConfirmed(selected, ctx, dialog, which);
                        })
                        .setNegativeButton(ResourceIds7.cancel, (final DialogInterface dialog, int which) -> {
                            handleDeleteCancelled(ctx, dialog, which);
                        })
                        .show();
            }
        }
    }

    public final void showCreateDialog() {
        Context context = getContext();
        if (context != null) {
            final Context sContext = context;
            final UserListFragment ctx = this;
            (new DialogFactory(context))
                    .showMultiLineInputDialog(
                            context.getString(ResourceIds7.createUserTitle),
                            context.getString(ResourceIds7.createUserMessage),
                            "",
                            context.getString(ResourceIds7.createUserConfirm),
                            context.getString(ResourceIds7.cancel),
                            1, true,
                            newName -> handleCreateResult(ctx, sContext, newName));
        }
    }

    public final void showRenameDialog() {
        Context context = getContext();
        if (context != null) {
            CurrentUser selected = userAdapter.getSelected();
            if (selected != null) {
                final CurrentUser selectedUser = selected;
                final Context sContext = context;
                final UserListFragment ctx = this;
                (new DialogFactory(context))
                        .showTextInputDialogSimple(
                                context.getString(ResourceIds7.renameUserTitle),
                                context.getString(ResourceIds7.renameUserMessage),
                                selectedUser.getName(),
                                context.getString(ResourceIds7.renameUserConfirm),
                                newName -> handleRenameResult(ctx, selectedUser, sContext, newName),
                                null);
            }
        }
    }

    public static final void handleDeleteConfirmed(final CurrentUser selectedUser,
            UserListFragment ctx, DialogInterface dialog, int which) {
        // The log tag combines the class's simple name with the event category label.
        Logger2.appLogger.tag(Reflection.getOrCreateKotlinClass(UserListFragment.class).getSimpleName()
                + EventCategory.EVENT.getLabel()).i("DeleteUser %s", selectedUser.getName());
        // The reply arrives in onResult as USER_DELETE, which reloads the list.
        ctx.userManager.deleteUser(selectedUser, ctx);
        ctx.getNavigationHost().setEditMode(false);
    }

    public static final void handleDeleteCancelled(UserListFragment ctx, DialogInterface dialog,
            int which) {
        ctx.getNavigationHost().setEditMode(false);
    }

    public static final void handleCreateResult(
            UserListFragment ctx,
            final Context sContext,
            String newName) {
        // Edit mode ends before validation, so it ends whether or not the name is accepted.
        ctx.getNavigationHost().setEditMode(false);
        if (!ctx.isValidUserName(newName)) {
            Toast.makeText(sContext, sContext.getString(ResourceIds7.invalidUserName),
                    Toast.LENGTH_LONG).show();
        } else {
            // The reply arrives as USER_CREATE and triggers a reload.
            ctx.userManager.createUser(newName, true, ctx);
        }
    }

    public static final void handleRenameResult(UserListFragment ctx,
            final CurrentUser selectedUser, final Context sContext,
            String newName) {
        // The new name is checked against every user, the renamed one included, so re-entering the
        // current name in any letter case is rejected as invalid.
        if (!ctx.isValidUserName(newName)) {
            Toast.makeText(sContext, sContext.getString(ResourceIds7.invalidUserName),
                    Toast.LENGTH_LONG).show();
        } else {
            // The name is changed on the adapter's own object before the update is saved; the
            // USER_UPDATE reply then reloads the list.
            selectedUser.setName(newName);
            Logger2.appLogger.tag(Reflection.getOrCreateKotlinClass(UserListFragment.class).getSimpleName()
                    + EventCategory.INPUT.getLabel()).i("Rename User: %s", newName);
            ctx.userManager.updateUser(selectedUser, ctx);
        }
        ctx.getNavigationHost().setEditMode(false);
    }

    @Override
    public void onResult(DbResponse<?> response) {
        // A null response or a response without a type is ignored.
        AppContext type = response != null ? response.getType() : null;
        if (type != null) {
            switch (type) {
                case USER_CREATE:
                case USER_UPDATE:
                case USER_DELETE:
                    userManager.getAllUsers(this);
                    break;
                case USER_GET_ALL:
                    Object data = response.getData();
                    // Data that is not a List is treated as an empty list.
                    List users = data instanceof List ? (List) data : null;
                    userAdapter.setItems(users != null ? users : CollectionsKt.emptyList());
                    PrinotroApp app = PrinotroApp.getInstance();
                    Iterator<CurrentUser> iterator = userAdapter.getItems().iterator();
                    Object found;

                    // Scans adapter order for the first user flagged active.
                    while (true) {
                        if (!iterator.hasNext()) {
                            found = null;
                            break;
                        }

                        Object item = iterator.next();
                        if (((CurrentUser) item).isActive()) {
                            found = item;
                            break;
                        }
                    }

                    CurrentUser activeUser = (CurrentUser) found;
                    // If no user is active, the first user is made active and saved with a null
                    // callback, so no further reload follows. An empty list leaves the current
                    // user null.
                    if (activeUser == null) {
                        activeUser = CollectionsKt.firstOrNull(userAdapter.getItems());
                        if (activeUser != null) {
                            activeUser.setActive(true);
                            userManager.updateUser(activeUser, null);
                        } else {
                            activeUser = null;
                        }
                    }
                    // The app's current user is updated on every reload, and then the drawer
                    // activity, if it hosts this fragment, rebuilds its views to reflect it.
                    app.setCurrentUser(activeUser);
                    FragmentActivity activity = getActivity();
                    NavigationDrawerActivity drawerActivity =
                            activity instanceof NavigationDrawerActivity ?
                                    (NavigationDrawerActivity) activity : null;
                    if (drawerActivity != null) {
                        drawerActivity.setupViews();
                    }
                default:
                    break;
            }
        }
    }

    /**
     * A name is accepted only if no user already has it (ignoring case), it contains none of the
     * characters | : * ? / < >, and it is shorter than the maximum length. With a limit of 20, for
     * example, 19 characters pass and 20 fail. An empty name passes unless some user already has
     * an empty name.
     */
    public final boolean isValidUserName(String userName) {
        List<CurrentUser> users = userAdapter.getItems();

        CurrentUser foundItem = null;
        for (CurrentUser item : users) {
            if (StringsKt.equals(item.getName(), userName, true)) {
                foundItem = item;

                break;
            }
        }
        if (foundItem == null && !new Regex("[\\|:\\*\\?\\/<>]")
                .containsMatchIn(userName)) {
            Number maxUserNameLength = AppConstants.MAX_USER_NAME_LENGHT;
            if (userName.length() < maxUserNameLength.intValue()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResult(boolean result) {
        // A false result clears the adapter's selection.
        if (!result) {
            userAdapter.setSelected(null);
        }
    }

    @Override
    public void onEvent(AppContext type, int entityLabelId) {

    }

    /**
     * Receives the action chosen in the hardware-keyboard menu. A null action, or any action other
     * than the three handled, leaves edit mode at once. The three actions open their dialogs,
     * which leave edit mode when they finish.
     */
    private final class MenuActionHandler extends Lambda implements Function1 {

        public void onMenuAction(final ContextAction action) {
            if (action == null) {
                getNavigationHost().setEditMode(false);
            } else {
                switch (action) {
                    case CreateUser:
                        showCreateDialog();
                        break;
                    case RenameUser:
                        showRenameDialog();
                        break;
                    case DeleteUser:
                        showDeleteDialog();
                        break;
                    default:
                        getNavigationHost().setEditMode(false);
                }
            }
        }

        @Override
        public Object invoke(Object action) {
            // Casts the argument and returns Unit, as Function1 requires.
            onMenuAction((ContextAction) action);
            return Unit.INSTANCE;
        }

        MenuActionHandler() {
            // Declares arity 1 for the Kotlin Lambda base.
            super(1);
        }
    }
}
