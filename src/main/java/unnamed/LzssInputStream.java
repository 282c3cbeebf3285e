/*
 * Decompresses an LZSS stream and hands out bytes one at a time through a 32768-byte sliding
 * window. Its literals, match lengths and match offsets may be Huffman-coded. The first refill
 * decodes the code tables from the raw input, and read refills only when the window is empty. Each
 * refill reads one token: a literal byte or a back-reference copied out of the window.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class LzssInputStream extends InputStream {
	public final SlidingWindow window = new SlidingWindow(32768);
	public final int dictionarySize;
	public final int treeCount;

	public final int minLength;

	public HuffmanTree offsetTree;

	public HuffmanTree lengthTree;

	public final InputStream input;

	public HuffmanTree literalTree;

	public BitReader bitReader;

	public LzssInputStream(int dictionarySize, int treeCount, InputStream input) {
		if (dictionarySize != 4096 && dictionarySize != 8192) {
			throw new IllegalArgumentException("The dictionary size must be 4096 or 8192");
		} else if (treeCount != 2 && treeCount != 3) {
			throw new IllegalArgumentException("The number of trees must be 2 or 3");
		} else {
			this.dictionarySize = dictionarySize;
			this.treeCount = treeCount;
			// Matches shorter than the tree count are never coded, so the decoded length symbol is
			// offset by it.
			this.minLength = treeCount;
			this.input = input;
		}
	}

	/**
	 * A flag of 1 means a literal and 0 means a back-reference. With a 4096 dictionary the low
	 * offset part is 6 raw bits, else 7. For example, offset symbol 2 with low bits 5 gives
	 * (2<<6|5)+1 = 134. A length symbol of 63 adds 8 more raw bits, so with 3 trees, 63 plus extra
	 * 10 gives 73 + 3 = 76.
	 */
	public final void fillBuffer() throws IOException {
		this.init();
		int flag = this.bitReader.nextBit();
		int value;
		if (flag == 1) {
			value = this.literalTree != null ? this.literalTree.read(this.bitReader) : this.bitReader.nextByte();
			// A -1 from the literal source adds no byte to the window.
			if (value == -1) {
				return;
			}

			this.window.put(value);
		} else if (flag == 0) {
			value = this.dictionarySize == 4096 ? 6 : 7;
			int prefix = (int) this.bitReader.nextBits(value);
			int high = this.offsetTree.read(this.bitReader);
			// The copy is skipped only when the offset table yields -1 and the raw low bits are
			// zero.
			if (high != -1 || prefix > 0) {
				int offset = (high << value | prefix) + 1;
				high = this.lengthTree.read(this.bitReader);
				int lengthX = high == 63 ? (int) ((long) high + this.bitReader.nextBits(8)) : high;
				int length = lengthX + this.minLength;
				this.window.copy(offset, length);
			}
		}
	}

	/**
	 * Runs once, on the first refill. The tables must be read in this order, with the literal
	 * table present only for three trees, before the bit reader takes over the stream.
	 */
	public final void init() throws IOException {
		if (this.bitReader == null) {
			if (this.treeCount == 3) {
				this.literalTree = HuffmanTree.decode(this.input, 256);
			}

			this.lengthTree = HuffmanTree.decode(this.input, 64);
			this.offsetTree = HuffmanTree.decode(this.input, 64);
			this.bitReader = new BitReader(this.input);
		}

	}

	@Override
	public int read() throws IOException {
		if (!this.window.hasData()) {
			this.fillBuffer();
		}

		return this.window.get();
	}
}
