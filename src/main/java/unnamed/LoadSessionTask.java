/*
 * Loads the active user in the background, creating, activating and inserting a local one dated
 * now if none exists, then posts it to the callback.
 */
package unnamed;

import java.util.Date;

public class LoadSessionTask extends BaseAsyncTask {

    public CurrentUser session;

    public LoadSessionTask(AppContext context, ResultCallback callback) {
        super(context, callback);
    }

    @Override
    public Void doInBackground(Void... params) {
        session = userDao.findActive();
        if (session == null) {
            session = new CurrentUser("localuser", new Date());
            session.setActive(true);
            long sessionId = userDao.insert(session);
            // The id returned by insert is stored, so the callback sees the persisted record.
            session.setId(sessionId);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        if (callback != null) {
            callback.onResult(new DbResponse<>(operation, session));
        }
        super.onPostExecute(aVoid);
    }
}
