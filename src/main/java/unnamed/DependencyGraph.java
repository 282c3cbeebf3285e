package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * A directed graph of nodes and their dependency edges, with a topological sort that rejects cycles.
 * <br>
 * Nodes and edges are added with {@link #addNode}, {@link #addEdge}, and removed with {@link #clear()}.
 * <br>
 * The dependency order is obtained with {@link #topologicalSort}.
 *
 * @param <T> the type of node to use
 */
public final class DependencyGraph<T> {

    /**
     * Pool of edge lists that are reused after {@link #clear()}.
     */
    public final Selector<ArrayList<T>> listPool = new ObjectPool<>(10);

    /**
     * Map of all nodes and their edges (as adjacency lists). De-referencing a node in the map returns {@code null} if
     * it has no edges to other nodes.
     */
    public final MultiMap<T, ArrayList<T>> adjacency = new MultiMap<>();

    // these collections are reused by every run of topologicalSort
    public final ArrayList<T> sortedNodes = new ArrayList<>();
    /**
     * Holds only the nodes on the current depth-first path and is cleared at the start of each
     * sort.
     */
    public final HashSet<T> visiting = new HashSet<>();

    /**
     * Adds a node to the graph if it is not already present.
     *
     * @param node the node to add
     */
    public void addNode(T node) {
        if (!adjacency.containsKey(node)) {
            // A null value marks a node with no edges yet. The edge list is taken from the pool
            // only on the first addEdge.
            adjacency.put(node, null);
        }
    }

    /**
     * Adds an edge between 2 previously added nodes. Every node has an arrow pointing from parent to child.
     * {@code parent -> child}. The parent is the node that depends on the child.
     *
     * @param dependent the dependent or parent
     * @param dependency the dependency or child
     * @throws IllegalArgumentException if either node has not been added
     */
    public void addEdge(T dependent, T dependency) {
        if (!adjacency.containsKey(dependent) || !adjacency.containsKey(dependency)) {
            throw new IllegalArgumentException("All nodes must be present in the graph before being added as an edge");
        }
        ArrayList<T> edges = adjacency.get(dependent);
        if (edges == null) {
            edges = obtainList();
            adjacency.put(dependent, edges);
        }
        // Duplicate edges are stored twice; the sort still emits each node once, because visited
        // nodes are skipped.
        edges.add(dependency);
    }

    /**
     * Returns the graph's own list, or null when the node has no edges or is absent. Changes to it
     * change the graph.
     */
    public List getEdges(T node) {
        return adjacency.get(node);
    }

    /**
     * Returns null rather than an empty list when nothing depends on the node. It scans every edge
     * list.
     */
    public List<T> getParents(T node) {
        ArrayList<T> parents = null;
        int size = adjacency.size();
        for (int i = 0; i < size; i++) {
            ArrayList<T> edges = adjacency.valueAt(i);
            if (edges != null && edges.contains(node)) {
                if (parents == null) {
                    parents = new ArrayList<>();
                }
                parents.add(adjacency.keyAt(i));
            }
        }
        return parents;
    }

    public boolean containsNode(T node) {
        return adjacency.containsKey(node);
    }

    /**
     * Sorts the nodes so that every node comes after all of its dependencies.
     *
     * @return the sorted nodes; the same list instance is reused between calls
     * @throws RuntimeException if the graph contains a cycle
     */
    public ArrayList<T> topologicalSort() {
        sortedNodes.clear();
        visiting.clear();

        int size = adjacency.size();
        for (int i = 0; i < size; i++) {
            // Visits every node, so nodes without edges are included. Example: with A depending on
            // B the result is [B, A].
            visit(adjacency.keyAt(i), sortedNodes, visiting);
        }
        return sortedNodes;
    }

    /**
     * Depth-first visit that appends a node after all of its dependencies.
     *
     * @param node         to start visiting
     * @param sortedNodes  that have been visited already
     * @param visiting     nodes that are in the current path (used to detect cyclic dependencies)
     */
    public final void visit(T node, ArrayList<T> sortedNodes, HashSet<T> visiting) {
        // ArrayList.contains is linear, so a full sort is quadratic in the node count.
        if (sortedNodes.contains(node)) {
            return;
        }
        if (visiting.contains(node)) {
            // A cycle aborts mid-sort, leaving sortedNodes partial until the next call clears it.
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visiting.add(node);

        ArrayList<T> edges = adjacency.get(node);
        if (edges != null) {
            int size = edges.size();
            for (int i = 0; i < size; i++) {
                visit(edges.get(i), sortedNodes, visiting);
            }
        }
        // Leaving the path here keeps visiting limited to ancestors, so a node reached again by
        // another branch is not taken for a cycle.
        visiting.remove(node);
        // Append the node once all of its dependencies are in the list
        sortedNodes.add(node);
    }

    public boolean hasDependents(T node) {
        int size = adjacency.size();
        for (int i = 0; i < size; i++) {
            ArrayList<T> list = adjacency.valueAt(i);
            if (list != null && list.contains(node)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes all nodes and returns their edge lists to the pool.
     */
    public void clear() {
        // Edge lists go back to the pool emptied, so lists obtained earlier from getEdges become
        // empty and may later be reused by other nodes.
        int size = adjacency.size();
        for (int i = 0; i < size; i++) {
            ArrayList<T> edges = adjacency.valueAt(i);
            if (edges != null) {
                recycleList(edges);
            }
        }
        adjacency.clear();
    }

    public final ArrayList<T> obtainList() {
        final ArrayList<T> sel = listPool.get();
        // An empty pool yields a fresh list.
        if (sel == null) {
            return new ArrayList<>();
        }
        return sel;
    }

    public final void recycleList(ArrayList<T> list) {
        // Emptied before pooling so a reused list starts without stale edges.
        list.clear();
        listPool.test(list);
    }
}
