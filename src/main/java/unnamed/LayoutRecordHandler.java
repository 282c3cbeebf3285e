/*
 * Reads a layout record from numeric group codes into a PlotLayout. createDefaults must run first,
 * because it creates the layout that applyDxfCode dereferences, and it also stores that layout in
 * the inherited settings field. applyDxfCode is then called once per group code and writes the
 * value into the matching layout property. Codes not handled here are passed to the superclass.
 * getSettings returns the same layout object.
 */
package unnamed;

/**
 * settings for plot
 */
public class LayoutRecordHandler extends PlotSettingsEntity {

    /**
     * the layout being read
     */
    public PlotLayout layout;

    @Override
    public void finish() {

    }

    @Override
    public String getName() {
        return "LAYOUT";
    }

    @Override
    public ChartItem getSettings() {
        return layout;
    }

    @Override
    public void createDefaults() {
        // settings and layout refer to one object, so values set here and values set by the
        // superclass land in the same PlotLayout.
        layout  = new PlotLayout();
        settings  = layout;
    }

    @Override
    public void applyDxfCode(int groupCode, Event command) {

        // Coordinate codes come in steps of 10 for x, y and z: for example 12, 22 and 32 set the
        // insertion point. Limits take only x and y (10/20, 11/21), while extents and the UCS
        // origin and axes take all three. Code 76 is read as an integer, and codes 330, 331, 345
        // and 346 store the raw value as IDs. Every other handled code is read as a double.
        switch (groupCode) {
            case 76:
                layout.setOrthographicType(command.getIntegerValue());
                break;
            case 10:
                layout.getLimits().setMinimumX(command.getDoubleValue());
                break;
            case 20:
                layout.getLimits().setMinimumY(command.getDoubleValue());
                break;
            case 11:
                layout.getLimits().setMaximumX(command.getDoubleValue());
                break;
            case 21:
                layout.getLimits().setMaximumY(command.getDoubleValue());
                break;
            case 12:
                layout.getInsertionPoint().setX(command.getDoubleValue());
                break;
            case 22:
                layout.getInsertionPoint().setY(command.getDoubleValue());
                break;
            case 32:
                layout.getInsertionPoint().setZ(command.getDoubleValue());
                break;
            case 13:
                layout.getUcsOrigin().setX(command.getDoubleValue());
                break;
            case 23:
                layout.getUcsOrigin().setY(command.getDoubleValue());
                break;
            case 33:
                layout.getUcsOrigin().setZ(command.getDoubleValue());
                break;
            case 14:
                layout.getExtent().setMinimumX(command.getDoubleValue());
                break;
            case 24:
                layout.getExtent().setMinimumY(command.getDoubleValue());
                break;
            case 34:
                layout.getExtent().setMinimumZ(command.getDoubleValue());
                break;
            case 15:
                layout.getExtent().setMaximumX(command.getDoubleValue());
                break;
            case 25:
                layout.getExtent().setMaximumY(command.getDoubleValue());
                break;
            case 35:
                layout.getExtent().setMaximumZ(command.getDoubleValue());
                break;
            case 16:
                layout.getUcsXAxis().setX(command.getDoubleValue());
                break;
            case 26:
                layout.getUcsXAxis().setY(command.getDoubleValue());
                break;
            case 36:
                layout.getUcsXAxis().setZ(command.getDoubleValue());
                break;
            case 17:
                layout.getUcsYAxis().setX(command.getDoubleValue());
                break;
            case 27:
                layout.getUcsYAxis().setY(command.getDoubleValue());
                break;
            case 37:
                layout.getUcsYAxis().setZ(command.getDoubleValue());
                break;
            case 330:
                layout.setPaperSpaceBlockID(command.getValue());
                break;
            case 345:
                layout.setUcsID(command.getValue());
                break;
            case 346:
                layout.setBaseUcsID(command.getValue());
                break;
            case 331:
                layout.setLastActiveViewportID(command.getValue());
                break;
            case 146:
                layout.setElevation(command.getDoubleValue());
                break;
            // Any other code, including an unknown one, is handled by PlotSettingsEntity.
            default:
                super.applyDxfCode(groupCode, command);
        }
    }


}
