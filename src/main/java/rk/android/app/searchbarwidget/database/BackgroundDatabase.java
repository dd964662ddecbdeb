package rk.android.app.searchbarwidget.database;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dao.BackgroundDao;
import x0.l_2;

/**
 * Room database holding background_table; subclasses get the DAO through getBackgroundDao.
 */
public abstract class BackgroundDatabase extends l_2 {
    public static BackgroundDatabase INSTANCE;

    public abstract BackgroundDao getBackgroundDao();

    /**
     * A single worker thread runs database tasks one at a time, in submission order.
     */
    public static final ExecutorService executor
            = Executors.newFixedThreadPool(1);

    /**
     * Callback whose open hook does nothing, for builders that need one.
     */
    public static l_2.b_2 emptyCallback = new l_2.b_2() {
        @Override
        public void a(a1.a_2 db) {
        }
    };
}
