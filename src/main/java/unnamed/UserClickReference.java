/*
 * Function object that the user adapter receives as its click handler. invoke casts the argument
 * to CurrentUser and passes it, with the bound fragment, to UserListFragment.handleUserClick,
 * which activates that user. The constructor records arity 1, the receiver, and a name and
 * signature label.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.FunctionReference;

/**
 * FunctionReference to with an function that handles UserClick Actions
 */
public final class UserClickReference extends FunctionReference implements Function1 {

    public final void invokeUserClick(CurrentUser user) {
        UserListFragment.handleUserClick((UserListFragment) this.receiver, user);
    }

    @Override
    public Object invoke(Object user) {
        this.invokeUserClick((CurrentUser) user);
        // Returns Unit because the Function1 contract requires a result.
        return Unit.INSTANCE;
    }

    public UserClickReference(Object receiver) {
        super(1, receiver, UserListFragment.class, "onUserClick",
                "onUserClick(Lde/prinotro/eva4mobile/database/entity/UserEntity;)V", 0);
    }
}
