/*
 * Routes the lines of a tables section to registered table sinks by name. Level-0 lines steer the
 * routing: a table name opens the matching sink bound to the handler's line sink, and ENDTAB or
 * the next name closes it. Lines of any other level go to the open sink. Sinks arrive through
 * update or registerTable, keyed by title.
 */
package unnamed;

import java.util.Hashtable;

public class TableSectionHandler extends LineHandler implements ItemUpdater {

    public TableSink currentTable;
    public final int tableLevel = 0;
    public String currentTableName = "";
    /**
     * Maps each title to its sink; registering a second sink with the same title replaces the
     * first.
     */
    public Hashtable tables = new Hashtable();
    public boolean inTable = false;

    public TableSectionHandler() {
        super();
    }

    @Override
    public void processLine(int s, Event line) {
        // TABLE lines leave the state alone, and a name without a registered sink turns delegation
        // off, so its lines are dropped until the next known name.
        if (s == 0) {
            if ("ENDTAB".equals(line.getText())) {
                currentTableName = "";
                if (inTable) {
                    currentTable.close();
                    inTable = false;
                }
            } else if ("TABLE".equals(line.getText()))
                return;
            else {
                if (inTable) // close the current table
                    currentTable.close();
                // new active table
                currentTableName = line.getText();
                if (tables.containsKey(currentTableName)) {
                    currentTable = (TableSink) tables.get(currentTableName);
                    currentTable.bind(lineSink);
                    currentTable.open();
                    inTable = true;
                } else
                    inTable = false;
            }
        } else if (inTable) // delegate the payload
            currentTable.processLine(s, line);
    }

    @Override
    public void update(UpdateItem u) {
        // Each update item is cast to TableSink, so other item types fail here.
        registerTable((TableSink) u);
    }

    @Override
    public void finish() {
    }

    /**
     * stops delegating to the current table
     */
    @Override
    public void reset() {
        // Unlike ENDTAB, this does not close the current sink.
        inTable = false;
    }

    @Override
    public String getSectionName() {
        return "TABLES";
    }

    /**
     * may be used to register tables
     */
    public void registerTable(TableSink t) {
        tables.put(t.getTitle(), t);
    }
}
