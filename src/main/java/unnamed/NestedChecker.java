/*
 * Subclass of sc1 built from a jc1 job: the constructor calls super(true), passes the job to Z and
 * then computes once whether an ancestor reached through V() handles answers true to S(). That
 * result is stored in a final field and returned by S(), so later changes up the chain are not
 * seen; T() always returns true.
 */
package unnamed;

public class NestedChecker extends sc1 implements et {
    public final boolean nested;

    public NestedChecker(jc1 job) {
        super(true);
        Z(job);
        // Runs after Z(job), and only here, so the stored value reflects the chain as it was at
        // construction.
        this.nested = computeNested();
    }

    // Walks up the parent chain through child handle nodes until a job answers true for S().
    public final boolean computeNested() {
        tp parentNode;
        tp node;
        sp parentHandle = V();
        sc1 parentJob = null;
        if (parentHandle instanceof tp) {
            parentNode = (tp) parentHandle;
        } else {
            parentNode = null;
        }
        if (parentNode != null) {
            parentJob = parentNode.z();
        }
        // A handle that is not a tp node, or a node without a job, ends the walk with false.
        if (parentJob == null) {
            return false;
        }
        sc1 current = parentJob;
        while (!current.S()) {
            sp handle = current.V();
            if (handle instanceof tp) {
                node = (tp) handle;
            } else {
                node = null;
            }
            sc1 job = node != null ? node.z() : null;
            if (job == null) {
                return false;
            }
            current = job;
        }
        return true;
    }

    @Override
    public boolean S() {
        return this.nested;
    }

    @Override
    public boolean T() {
        return true;
    }
}
