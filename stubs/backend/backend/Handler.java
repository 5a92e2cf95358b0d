package backend;

/**
 * Part of the backend stand-in server (a test-side replacement of the app's backend, see
 * BackendServer). Answers one request of a routed path.
 */
public interface Handler {

    /**
     * Builds the answer from the request. A handler may also end early by throwing Reply.Halt
     * (Store.requireSession does so for a missing session).
     */
    Reply handle(Request req) throws Exception;
}
