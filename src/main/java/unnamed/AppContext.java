package unnamed;

/** One load's context: what was requested and where its result is described. */
public class AppContext {
    public static class Params {
        public int responseCount;
    }

    public static class Request {
        public final Params params = new Params();
    }

    public static class Result {
        public final ResultInfo info = new ResultInfo();
    }

    /**
     * Both parts are made with the context and never replaced; only their contents change.
     */
    public final Request request = new Request();
    public final Result result = new Result();
}
