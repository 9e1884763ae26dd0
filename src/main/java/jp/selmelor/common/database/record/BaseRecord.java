package jp.selmelor.common.database.record;

/**
 * A table row that is synced as the entity it converts to, keyed by its id.
 */
public abstract class BaseRecord {

    /**
     * The key the record is synced under.
     */
    public abstract long getId();

    public abstract Object toEntity();
}
