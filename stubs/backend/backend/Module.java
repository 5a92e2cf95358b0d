package backend;

/**
 * Part of the backend stand-in server (see BackendServer). One part of the backend's work: it
 * adds its paths to the router and keeps its state in the store. BackendServer.modules() lists
 * the modules that are registered.
 */
public interface Module {

    void register(Router router, Store store);
}
