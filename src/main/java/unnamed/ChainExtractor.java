/*
 * Detaches every child of a node and returns them in sibling order, leaving ThreadPartItem-free
 * lists: ThreePartItem children are left out of the list even though they are detached too. A node
 * with no children is returned alone in a singleton list. create always yields the Default
 * implementation.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ChainExtractor {

    public static class Default extends ChainExtractor {
        @Override
        public List<Node> collectAncestors(Node node) {
            ArrayList list;
            Node currentNode = node.getFirstChild();
            if (currentNode == null) {
                return Collections.singletonList(node);
            }
            ArrayList children = new ArrayList();
            Node child = currentNode;
            while (true) {
                if (child == null) {
                    list = children;
                    break;
                }
                if (!(child instanceof ThreePartItem)) {
                    children.add(child);
                }
                // The next sibling is read before detach, so the walk goes on from the right node
                // once this child is out of the tree.
                Node nextNode = child.getNextSibling();
                child.detach();
                child = nextNode;
            }
            return list;
        }
    }

    public abstract List<Node> collectAncestors(Node node);

    public static ChainExtractor create() {
        return new Default();
    }
}
