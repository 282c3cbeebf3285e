package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.FunctionReference;

/**
 * FunctionReference to with an function that handles UserLongClick Actions
 */
public final class UserLongClickReference extends FunctionReference implements Function1 {
    public final void invokeUserLongClick(CurrentUser p0) {
        // The receiver must be the UserListFragment given to the constructor, otherwise the cast
        // throws.
        UserListFragment.handleUserLongClick((UserListFragment)this.receiver, p0);
    }

    @Override
    public Object invoke(Object user) {
        this.invokeUserLongClick((CurrentUser)user);
        return Unit.INSTANCE;
    }


    public UserLongClickReference(Object p0) {
        super(1, p0, UserListFragment.class, "onUserLongClick", "onUserLongClick(Lde/prinotro/eva4mobile/database/entity/UserEntity;)V", 0);
    }
}
