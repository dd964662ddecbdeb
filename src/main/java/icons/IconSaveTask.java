/*
 * Runnable that inserts one background row through the dao when run, off the main thread; a
 * duplicate id makes the insert abort.
 */
package icons;

import dao.BackgroundDao;

/**
 * Saves one background item; run on BackgroundDatabase.executor.
 */
public class IconSaveTask implements Runnable {
    public final BackgroundDao dao;
    public final IconItem item;

    public IconSaveTask(BackgroundDao dao, IconItem item) {
        this.dao = dao;
        this.item = item;
    }

    @Override
    public void run() {
        dao.insert(item);
    }
}
