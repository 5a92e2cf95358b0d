package backend;

import com.valtavan.constant.ERPUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the backend stand-in server (see BackendServer). The ERP path "query" is one path for
 * many calls, told apart by the form field "code" (notes/backend.md §3): each module adds its
 * codes here through QueryDispatch.of(router).on(code, handler).
 */
public class QueryDispatch implements Handler {

    private final Map<String, Handler> codes = new HashMap<String, Handler>();

    /** The dispatch of the router's "query" path; the first module to ask routes it. */
    public static QueryDispatch of(Router router) {
        Handler h = router.find(Request.normalize(ERPUrls.query_uri));
        if (h instanceof QueryDispatch) {
            return (QueryDispatch) h;
        }
        QueryDispatch d = new QueryDispatch();
        router.on(ERPUrls.query_uri, d);
        return d;
    }

    /** Routes one code. A code routed twice is a mistake in the modules: it fails early. */
    public QueryDispatch on(String code, Handler handler) {
        if (codes.put(code, handler) != null) {
            throw new IllegalStateException("query code routed twice: " + code);
        }
        return this;
    }

    @Override
    public Reply handle(Request req) throws Exception {
        String code = req.param("code");
        Handler h = code == null ? null : codes.get(code);
        if (h == null) {
            return Reply.fail("未知的查询: " + code);
        }
        return h.handle(req);
    }
}
