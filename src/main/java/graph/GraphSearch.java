package graph;

/** kotlin-reflect's graph search (merged into the app by R8): only the neighbour mapping is used. */
public final class GraphSearch {
    public interface ClassifierMapper {
        Iterable neighborsOf(Object node);
    }
}
