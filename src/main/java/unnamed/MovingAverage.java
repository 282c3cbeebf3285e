package unnamed;

/**
 * Stores up to a given number of sample values and calculates an average value.
 */
public class MovingAverage {
	//average value
	public float average;
	//stored values
	public float[] buffer;
	//number of values in buffer
	public int count;
	//index of current value
	public int index;
	//sum of all stored values
	public float sum;
	//initial value
	public final float initialValue;
	//last removed value
	public float lastRemoved = 0;
	//whether the last add filled a previously unused slot
	private boolean lastAddGrew = false;

	/**
	 * Creates a new empty average calculator.
	 *
	 * @param bufferSize the maximum number of values to store in this average
	 * @param initialValue the initial value to use
	 */
	public MovingAverage(int bufferSize, float initialValue) {
		// bufferSize must be at least 1. add reads buffer[index] and takes index modulo the
		// length.
		this.buffer = new float[bufferSize];
		this.initialValue = initialValue;
		this.average = initialValue;
		this.index = 0;
		this.sum = 0;
		//count starts at zero
	}

	/**
	 * Adds a value to this average. Depending on the buffer size, one value will be removed in the
	 * process if it's full.
	 *
	 * @param value the value to add
	 */
	public void add(float value) {
		// count stops growing once the buffer is full. From then on each add overwrites the oldest
		// value.
		this.lastAddGrew = this.count < this.buffer.length;
		if (this.count < this.buffer.length) {
			this.count++;
		}

		// The sum is updated incrementally. The overwritten slot holds 0 until first filled. With
		// 1,2,3 stored and 5 added: sum 6-1+5=10, average 10/3≈3.33.
		this.sum -= this.buffer[this.index];
		this.sum += value;
		// Only one removed value is kept, so removeLast can undo exactly one add.
		this.lastRemoved = this.buffer[this.index];
		this.buffer[this.index] = value;
		this.index = (this.index + 1) % this.buffer.length;

		this.average = this.sum / count;
	}

	/**
	 * Clears the average and resets it to its initial value.
	 */
	public void reset() {
		this.buffer = new float[this.buffer.length];
		this.average = this.initialValue;
		this.index = 0;
		this.sum = 0;
		this.count = 0;
	}

	/**
	 * Removes the last added value from the average. This will remove the last value from the
	 * buffer and replace it with its predecessor. It will not recreate the larger
	 * previously-removed values, it simply loses the information.
	 */
	public void removeLast() {
		// Steps the index back with wraparound, e.g. 0 becomes 3 for length 4.
		this.index = (this.index - 1 < 0 ? this.buffer.length : this.index) - 1;

		this.sum -= this.buffer[this.index];
		this.sum += lastRemoved;
		this.buffer[this.index] = lastRemoved;
		// When the buffer is full and the last add overwrote a stored value, restoring lastRemoved
		// keeps it full, so count stays. The >0 check keeps count from going negative.
		if ((this.count < this.buffer.length || this.lastAddGrew) && this.count > 0) {
			this.count--;
		}

		this.average = this.count > 0 ? this.sum / this.count : this.initialValue;
	}

	/**
	 * Get the current average of this buffer.
	 *
	 * @return the buffer's average
	 */
	public float getAverage() {
		if (count == 0) {
			return this.initialValue;
		} else {
			return this.average;
		}
	}
}
