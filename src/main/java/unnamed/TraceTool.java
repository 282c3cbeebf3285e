/*
 * Path tool whose model is a TraceElement, named TRACE.
 */
package unnamed;

public class TraceTool extends PathTool {

    @Override
    public void initModel() {
    	path = new TraceElement();
    }

    @Override
    public String getName() {
        return "TRACE";
    }
}
