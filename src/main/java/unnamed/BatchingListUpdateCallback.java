package unnamed;

/**
 * A ListUpdateCallback wrapper that batches consecutive changes of the same kind.
 *
 * <p>
 * For instance, when 2 adjacent items are added in separate calls to
 * {@link #onInserted(int, int)}, this callback will combine them in a single call.
 *
 * <p>
 * A pending operation is dispatched before a move or before a change of another kind, so that
 * the correct order is kept.
 *
 * <p>
 * Note that, this class does not dispatch the last pending event unless you call
 * {@link #dispatchLastEvent()} or a following call forces it.
 * </p>
 */
public class BatchingListUpdateCallback implements ListUpdateCallback {

    /**
     * Receives every batched or forwarded event; all calls to it go out in the order the changes
     * were received.
     */
    public final ListUpdateCallback delegate;

    static final int TYPE_NONE = 0;

    static final int TYPE_ADD = 1;

    static final int TYPE_REMOVE = 2;

    static final int TYPE_CHANGE = 3;

    /**
     * Kind of the pending batch. TYPE_NONE means nothing is pending, and position, count and
     * payload are then stale.
     */
    public int type = TYPE_NONE;

    public int position = -1;

    public int count = -1;

    public Object payload = null;

    /**
     * Creates a new BatchingListUpdateCallback that will forward the batched changes to the
     * underlying <code>callback</code>.
     *
     * @param callback The Callback to wrap.
     */
    public BatchingListUpdateCallback(ListUpdateCallback callback) {
        delegate = callback;
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        // Flush the pending batch first so the delegate never sees the move ahead of earlier
        // changes.
        dispatchLastEvent();
        delegate.onMoved(fromPosition, toPosition);
    }

    @Override
    public void onInserted(int position, int count) {
        // Merges only when the new insert starts inside the pending range or right at its end.
        // Example: pending (5, 2) plus insert (7, 3) becomes (5, 5); insert (8, 1) starts a new
        // batch.
        if (type == TYPE_ADD && position >= this.position
                && position <= this.position + this.count) {
            this.count += count;
            this.position = Math.min(position, this.position);
            return;
        }
        dispatchLastEvent();
        this.position = position;
        this.count = count;
        type = TYPE_ADD;
    }

    @Override
    public void onRemoved(int position, int count) {
        // Merges when the pending removal's start lies within the new removal's range. Example:
        // pending (5, 2) then remove (3, 2) gives (3, 4).
        if (type == TYPE_REMOVE && this.position >= position && this.position <= position + count) {
            this.count += count;
            this.position = position;
            return;
        }
        dispatchLastEvent();
        this.position = position;
        this.count = count;
        type = TYPE_REMOVE;
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        // Merges touching or overlapping ranges only when the payload is the same reference; equal
        // but distinct payloads start a new batch.
        if (type == TYPE_CHANGE &&
                !(position > this.position + this.count
                        || (position + count < this.position || this.payload != payload)
                )) {
            // take potential overlap into account
            int previousEnd = this.position + this.count;
            this.position = Math.min(position, this.position);
            // Union of both ranges. Example: pending (5, 3) and change (6, 4) give previousEnd 8
            // and result (5, 5).
            this.count = Math.max(previousEnd, position + count) - this.position;
            return;
        }
        dispatchLastEvent();
        this.position = position;
        this.count = count;
        this.payload = payload;
        type = TYPE_CHANGE;
    }

    /**
     * Dispatches the pending batched event, if any, to the wrapped callback and clears it.
     */
    public void dispatchLastEvent() {
        switch (type) {
            case TYPE_NONE:
                return;
            case TYPE_ADD:
                delegate.onInserted(position, count);
                break;
            case TYPE_REMOVE:
                delegate.onRemoved(position, count);
                break;
            case TYPE_CHANGE:
                delegate.onChanged(position, count, payload);
                break;
        }
        // Position and count are not reset; the next event overwrites them before they are read
        // again.
        payload = null;
        type = TYPE_NONE;
    }
}
