package weblogic.jdbc.extensions;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Named by the JMX MBean convention; the get, set and is pairs are its attributes. poolEntries
 * returns a raw ArrayList, so callers cast each entry. emptyPool keeps hit and miss counts,
 * resetCounts clears them.
 */
public interface ExtStatementPoolMonitorMBean {

	/*
	 * Returns the name of this monitor
	 *
	 */
	public String getName();

	/*
	 * Returns the current number of entries in the cache
	 *
	 */
	public int getCurrentSize();

	/*
	 * Returns the current hit count
	 *
	 */
	public long getHitCount();

	/*
	 * Returns the current miss count
	 *
	 */
	public long getMissCount();


	/*
	 * get the max size of the cache
	 */
	public int getMaxSize();

	/*
	 * set the max size of the cache
	 */
	public void setMaxSize(int maxSize);

	/*
	 * empty the cache but do not resets the hit and miss counts
	 */
	public void emptyPool();

	/*
	 * empty the cache and resets hit and miss counts
	 */
	public void resetCounts();

	/*
	 * return an arraylist of strings containing the entries from the cache
	 *
	 */
	public ArrayList poolEntries(int startElementNumber, int howMany, int startInElement)
		throws SQLException;

	/*
	 * export the cache to a file
	 */
	public void exportStatements(String fileName) throws SQLException;

	/*
	 * import a saved cache
	 */
	public void importStatements(String fileName) throws SQLException;

	/*
	 * This allows turning on and off preparing statements so the cache
	 * can be "frozen."
	 *
	 */
	public boolean isFrozen();

	/*
	 * Freeze or unfreeze the cache
	 */
	public void setFrozen(boolean isFrozen);

}
