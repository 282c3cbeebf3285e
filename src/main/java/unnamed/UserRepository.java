/*
 * Single shared repository for user operations. Each method builds a task with an operation
 * constant, the caller's callback and any arguments, starts it on the shared executor and returns
 * at once without a result of its own.
 */
package unnamed;

public class UserRepository {
    public static final UserRepository instance = new UserRepository();

    public static UserRepository getInstance() {
        return instance;
    }

    public void getAllUsers(ResultCallback resultCallback) {
        new ItemLoadTask(AppContext.USER_GET_ALL, resultCallback).executeOnExecutor(AppExecutors.instance.getExecutor(), new Void[0]);
    }

    public void getActiveUser(ResultCallback resultCallback) {
        new LoadSessionTask(AppContext.USER_GET_ACTIVE, resultCallback).executeOnExecutor(AppExecutors.instance.getExecutor(), new Void[0]);
    }

    /**
     * The name and flag are passed to the task unchanged.
     */
    public void createUser(String userName, boolean flag, ResultCallback resultCallback) {
        new UserCreateTask(AppContext.USER_CREATE, resultCallback, userName, flag).executeOnExecutor(AppExecutors.instance.getExecutor(), new Void[0]);
    }

    /**
     * Update and delete use the same task type and the same user argument, and differ only in the
     * operation constant.
     */
    public void updateUser(CurrentUser currentUser, ResultCallback resultCallback) {
        new RecordSyncTask(AppContext.USER_UPDATE, resultCallback, currentUser).executeOnExecutor(AppExecutors.instance.getExecutor(), new Void[0]);
    }

    public void deleteUser(CurrentUser currentUser, ResultCallback resultCallback) {
        new RecordSyncTask(AppContext.USER_DELETE, resultCallback, currentUser).executeOnExecutor(AppExecutors.instance.getExecutor(), new Void[0]);
    }
}
