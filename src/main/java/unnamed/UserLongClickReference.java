/*
 * Function object that the user adapter receives as its long-click handler. invoke casts the
 * argument to CurrentUser and passes it, with the bound fragment, to
 * UserListFragment.handleUserLongClick, which opens that user's action menu. The constructor
 * records arity 1, the receiver, and a name and signature label.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.FunctionReference;

/**
 * FunctionReference to with an function that handles UserLongClick Actions
 */
public final class UserLongClickReference extends FunctionReference implements Function1 {
    public final void invokeUserLongClick(CurrentUser user) {
        UserListFragment.handleUserLongClick((UserListFragment)this.receiver, user);
    }

    @Override
    public Object invoke(Object user) {
        this.invokeUserLongClick((CurrentUser)user);
        // Returns Unit because the Function1 contract requires a result.
        return Unit.INSTANCE;
    }


    public UserLongClickReference(Object receiver) {
        super(1, receiver, UserListFragment.class, "onUserLongClick", "onUserLongClick(Lde/prinotro/eva4mobile/database/entity/UserEntity;)V", 0);
    }
}
