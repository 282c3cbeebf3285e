package unnamed;

import java.nio.ByteBuffer;

/**
 * Accessor to a table stored in a byte buffer.
 */
public class BufferTable
{
    public Utf8 vtableCache = Utf8.getDefault();
    public ByteBuffer buffer;
    public int vtable; // vtable location
    public int vtableLength;
    public int pos; // absolute location of table in buffer

    /** Points this table at the given position in the buffer, or clears it when the buffer is null. */
    public void reset(int i, ByteBuffer _bb)
    {
        buffer = _bb;
        if (_bb != null) {
            pos = i;
            // The table begins with a signed offset back to its vtable. The vtable's first short
            // is its own length in bytes.
            vtable = pos - buffer.getInt(pos);
            vtableLength = buffer.getShort(vtable);
        } else {
            pos = 0;
            vtable = 0;
            vtableLength = 0;
        }
    }

    public int vector(int offset)
    {
        // The field holds an offset relative to its own position. Adding it gives the vector,
        // whose first int is the element count.
        offset += pos;
        offset += buffer.getInt(offset);
        return offset + 4; // data starts after metadata containing the vector length
    }

    public int vectorLength(final int offset)
    {
        final int o = offset + pos;
        final int vec = o + buffer.getInt(o);
        return buffer.getInt(vec);
    }

    public int indirect(int offset)
    {
        // Here offset is already absolute, not relative to pos.
        return offset + buffer.getInt(offset);
    }

    public int offset(int vtableOffset)
    {
        // Slots beyond the vtable's length are absent fields and report 0.
        if (vtableOffset < vtableLength) {
            return buffer.getShort(vtable + vtableOffset);
        }
        return 0;
    }
}
