package common.core;

/**
 * Business layer base: the remote DAO that a module's calls go through.
 */
public abstract class BaseBLImpl {
    /**
     * Set by subclasses; every remote call of the module goes through it.
     */
    protected IBaseRemoteDao remoteDao;
}
