package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (ERP agent API, portal and entry calls), for running and testing
 * the app on this machine. It listens on 127.0.0.1, keeps everything in memory (Store, seeded
 * from stubs/backend-data/backend/), and answers each path the modules route with the JSON
 * envelope of notes/backend.md, always HTTP 200 (404 for an unknown path). The app reaches it
 * through the setting PortUrls.BASE_URL (system property "agent.backend"); the login answers this
 * server's own address as ERPHost and QFPortHost, so all later calls come here too.
 * <p>
 * Start: {@code main} (port = args[0], default 8080) or {@code BackendServer.start(0)} in-process.
 */
public class BackendServer {

    /** The modules of the server, each one part of the backend's work. */
    static List<Module> modules() {
        return Arrays.<Module>asList(
                new EntryModule(),
                new CustomerModule(),
                new ViewingModule(),
                new NoticeModule(),
                new ChatModule(),
                new PushModule(),
                new UpdateModule(),
                new AdModule(),
                new ReportModule(),
                new ToolsModule(),
                new PortModule(),
                new XptModule(),
                new HouseModule());
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Router router = new Router();

    private BackendServer(int port) throws IOException {
        store = new Store();
        for (Module m : modules()) {
            m.register(router, store);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        // one thread: handlers run one after another, so module state needs no locking
        executor = Executors.newSingleThreadExecutor();
        http.setExecutor(executor);
        http.start();
    }

    /** Starts a server on the port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = start(port);
        System.out.println("backend stand-in listening on " + server.address());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** host:port of this server. */
    public String address() {
        return "127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** What the server keeps (for in-process tests). */
    public Store store() {
        return store;
    }

    /** The last SMS validation code sent to the phone (for in-process tests), or null. */
    public String lastValidateCode(String phone) {
        return store.lastValidateCode(phone);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            // the target as sent: URI.getPath() would read a leading "//x" as a host name
            String target = exchange.getRequestURI().toString();
            int q = target.indexOf('?');
            Request req = new Request(exchange.getRequestMethod(),
                    URLDecoder.decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B"), "UTF-8"),
                    q < 0 ? null : target.substring(q + 1), exchange.getRequestHeaders(),
                    readAll(exchange.getRequestBody()), address());
            Handler handler = router.find(req.path);
            if (handler == null) {
                reply = new Reply(404, Reply.JSON, Reply.fail("no such path: " + req.path).body);
            } else {
                try {
                    reply = handler.handle(req);
                } catch (Reply.Halt halt) {
                    reply = halt.reply;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, Reply.JSON, Reply.fail("server error: " + e).body);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }
}
