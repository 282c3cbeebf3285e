/*
 * Lazily skips the first count elements of a wrapped IterableSource. The constructor rejects
 * negative counts, and elementAt folds a further drop into one new DropSequence instead of
 * nesting. iterator returns a local DropIterator that copies the count and discards that many
 * source elements the first time hasNext or next is called, then delegates to the source iterator.
 */
package unnamed;

import java.util.Iterator;

public final class DropSequence<T> implements IterableSource<T>, ListSource<T>
{
	public final int count;

	public final IterableSource<T> sequence;

	public DropSequence(IterableSource<? extends T> sequence, int count)
	{
		ContentHandler1.checkNotNull(sequence, "sequence");
		this.sequence = (IterableSource<T>) sequence;
		this.count = count;
		if (count < 0) {
			String message = "count must be non-negative, but was " + count + '.';
			throw new IllegalArgumentException(message.toString());
		}
	}

	/**
	 * Static accessors through which the local DropIterator reads count and sequence.
	 */
	public static final int access$getCount$p(DropSequence $this)
	{
		return $this.count;
	}

	public static final IterableSource access$getSequence$p(DropSequence $this)
	{
		return $this.sequence;
	}

	@Override
	public IterableSource<T> elementAt(int index)
	{
		// Dropping 3 more from a count of 2 gives a DropSequence of 5 over the original source. If
		// the sum overflows to a negative number, for example count Integer.MAX_VALUE and index 1,
		// this sequence is wrapped with index instead.
		int resCount = this.count + index;
		return resCount < 0 ? (IterableSource<T>) (new DropSequence(this, index)) : (IterableSource<T>) (new DropSequence(this.sequence, resCount));
	}

	@Override
	public Iterator<T> iterator()
	{
		class DropIterator implements Iterator<T>, RandomlyAccessed
		{
			public final Iterator<T> iterator;
			public int remaining;

			public DropIterator(DropSequence<T> dropSequence)
			{
				this.iterator = DropSequence.access$getSequence$p(dropSequence).iterator();
				// Each iterator copies the count, so separate iterators drop their elements
				// independently.
				this.remaining = DropSequence.access$getCount$p(dropSequence);
			}

			// Skips the elements that are still to be dropped.
			public final void dropWhile()
			{
				// Stops early when the source is shorter than the count, and hasNext then reports
				// false.
				while (this.remaining > 0 && this.iterator.hasNext()) {
					this.iterator.next();
					--this.remaining;
				}
			}

			@Override
			public boolean hasNext()
			{
				this.dropWhile();
				return this.iterator.hasNext();
			}

			@Override
			public T next()
			{
				this.dropWhile();
				return (T) this.iterator.next();
			}

			@Override
			public void remove()
			{
				throw new UnsupportedOperationException("Operation is not supported for read-only collection");
			}
		}

		return new DropIterator(this);
	}
}
