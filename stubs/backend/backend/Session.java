package backend;

import java.util.UUID;

/**
 * Part of the backend stand-in server (see BackendServer). A login: its id (a UUID, 36 chars, so
 * the app uses it as is), the account, and the chat token issued with it.
 */
public class Session {

    public final String id = UUID.randomUUID().toString();
    public final String chatToken = UUID.randomUUID().toString().replace("-", "");
    public final Account account;

    public Session(Account account) {
        this.account = account;
    }
}
