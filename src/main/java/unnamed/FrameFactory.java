package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless factory for Frame. INSTANCE and getInstance() both return the same single object.
 */
public class FrameFactory implements ObjectFactory2<Frame> {

    public static final FrameFactory INSTANCE = new FrameFactory();

    public static  FrameFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Creates an empty list of Frame with the given initial capacity.
     */
    @Override
    public List<Frame> newList(int capacity) {
        return new ArrayList<Frame>(capacity);
    }

    @Override
    public Frame create() {
        return new Frame();
    }
}
