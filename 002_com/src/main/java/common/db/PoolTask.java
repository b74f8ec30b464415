package common.db;

/**
 * Work for common.db.ThreadPool.
 */
public abstract class PoolTask implements Runnable {
}
