package backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend stand-in server (see BackendServer). Maps a path to its handler. Paths are
 * given as the app's own constants (PortUrls, ERPUrls: relative, no leading "/") and normalized
 * like request paths. An exact path wins; else the longest registered prefix (for paths that
 * carry ids, e.g. "xpt/garden/" + id).
 */
public class Router {

    private final Map<String, Handler> exact = new HashMap<String, Handler>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<String, Handler>();

    /** Routes one exact path. A path routed twice is a mistake in the modules: it fails early. */
    public void on(String path, Handler handler) {
        String p = Request.normalize(path);
        if (exact.put(p, handler) != null) {
            throw new IllegalStateException("path routed twice: " + p);
        }
    }

    /** Routes every path that starts with the prefix (and has no exact route). */
    public void onPrefix(String prefix, Handler handler) {
        String p = Request.normalize(prefix);
        if (prefixes.put(p, handler) != null) {
            throw new IllegalStateException("prefix routed twice: " + p);
        }
    }

    /** The handler of the path, or null. */
    public Handler find(String path) {
        Handler h = exact.get(path);
        if (h != null) {
            return h;
        }
        String best = null;
        for (String p : prefixes.keySet()) {
            if (path.startsWith(p) && (best == null || p.length() > best.length())) {
                best = p;
            }
        }
        return best == null ? null : prefixes.get(best);
    }
}
