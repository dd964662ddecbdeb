package data;

import dao.BackgroundDao;

/**
 * Deletes one background item by id; run on BackgroundDatabase.executor.
 */
public class DeleteBackgroundTask implements Runnable {
    public final BackgroundDao dao;
    /**
     * The id is matched against the uid column; no match deletes nothing.
     */
    public final String id;

    public DeleteBackgroundTask(BackgroundDao dao, String id) {
        this.dao = dao;
        this.id = id;
    }

    @Override
    public void run() {
        dao.delete(id);
    }
}
