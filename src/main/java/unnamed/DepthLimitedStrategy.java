/*
 * Parser step strategy that keeps a block open while lines are indented by at least maxDepth
 * columns and collects their content into one VisitableItem. Blank lines keep the block open only
 * once it has a first child. A blank line also records whether the active parser's inner node is a
 * nested group, so onLeave can mark an enclosing VisitableNode3 as not tight.
 */
package unnamed;

public class DepthLimitedStrategy extends DeviceInfoProvider {
    public final VisitableItem childChain;
    public int maxDepth;
    public boolean isNestedGroup;

    public DepthLimitedStrategy(int maxDepth) {
        childChain = new VisitableItem();
        this.maxDepth = maxDepth;
    }

    @Override
    public StepResult resolveStep(ParseState target) {
        // For a blank line with no child yet, the block ends. Otherwise it continues past the
        // whitespace and records whether the line sits inside a VisitableNode2 or VisitableItem.
        if (target.isBlank()) {
            if (childChain.getFirstChild() == null) {
                return StepResult.none();
            } else {
                Node node = target.getActiveParser().getInner();
                isNestedGroup = node instanceof VisitableNode2 || node instanceof VisitableItem;
                return StepResult.atIndex(target.getNextNonSpaceIndex());
            }
        } else {
            // Example with maxDepth 4: an indent of 6 continues at column plus 4, leaving the
            // extra 2 columns as content, while an indent of 2 ends the block.
            int count = target.getIndent();
            return count < maxDepth
                    ? StepResult.none()
                    : StepResult.atColumn(target.getColumn() + maxDepth);
        }
    }

    @Override
    public boolean onLeave(Node node) {
        // The flag reflects the last blank line seen, and only then is the parent loosened.
        if(isNestedGroup){
            Node group = childChain.getParent();
            if(group instanceof VisitableNode3){
                ((VisitableNode3) group).setTight(false);
            }
        }
        return true;
    }

    @Override
    public Node getInner() {
        return childChain;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

}
