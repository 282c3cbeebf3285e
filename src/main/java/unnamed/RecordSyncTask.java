package unnamed;

import java.util.List;

/**
 * Runs one user update or delete off the main thread. It reports the operation and whether any row
 * changed.
 */
public class RecordSyncTask extends BaseAsyncTask {
    public CurrentUser record;
    public boolean updated = false;
    public RecordSyncTask(AppContext type, ResultCallback callback, CurrentUser record) {
        super(type,callback);
        this.record = record;
    }
    @Override
    public void onPostExecute(Void aVoid) {
        if (callback != null ){
            callback.onResult(new DbResponse<>(operation,updated));
        }

        super.onPostExecute(aVoid);
    }
    @Override
    public Void doInBackground(Void ... params){
        // With no record, nothing is written and the callback receives updated = false.
        if (record == null){
            return null;
        }
        if (operation == AppContext.USER_UPDATE){
            // Clear the current flag first, so the saved record is the only current user.
            if(record.isActive() ){
                userDao.deactivateAll();
            }
            updated = ((userDao.update(record) > 0));
        } else if (operation == AppContext.USER_DELETE){
            // Another user is promoted before the deletion is saved. It is marked as current only
            // if any other users exist.
            if(record.isActive()){
                // the deleted user was the current one: promote the first other stored user
                List<CurrentUser> users = userDao.getAll();
                for (CurrentUser newCurrentUser : users){
                    if (!newCurrentUser.isActive()){
                        newCurrentUser.setActive(true);
                        userDao.update(newCurrentUser);
                        break;
                    }
                }
                record.setActive(false);
            }
            // Deletion sets a flag and saves the row; the row stays in storage.
            record.setDeleted(true);
            updated = userDao.update(record) > 0;
        }
        return null;
    }

}
