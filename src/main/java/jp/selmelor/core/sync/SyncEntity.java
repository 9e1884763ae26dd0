package jp.selmelor.core.sync;

/**
 * A model object kept in the cloud tree. A change or removal received from the cloud is merged
 * into the local data; subclasses keep a no-arg constructor so they can be built from its values.
 */
public abstract class SyncEntity {

    /**
     * Merges this object's received values into the local data; a removal goes to remove instead.
     */
    public abstract void update();

    public abstract void remove();
}
