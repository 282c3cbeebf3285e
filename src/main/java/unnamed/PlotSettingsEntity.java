/*
 * Builds a PlotSettings object from the DXF group codes of a PLOTSETTINGS object. createDefaults
 * must run before applyDxfCode, because it creates the instance that every code writes into and
 * getObject returns. Each handled code calls one setter; any other code goes to the shared handler
 * together with the settings. finish does nothing.
 */
package unnamed;

public class PlotSettingsEntity extends DxfObjectReader {

    public PlotSettings settings;

    @Override
    public ChartItem getObject() {
        return settings;
    }

    @Override
    public void finish() {
    }

    @Override
    public void applyDxfCode(final int code, final Event data) {
        switch (code) {
            // Codes 1, 6 and 7 are read as strings into the title, footer and subtitle.
            case 1:
                settings.setTitle2(data.getString());
                break;
            case 2:
            // Codes 2 and 4 are consumed here, so they never reach the shared handler.
            case 4:
                // ignored
                break;
            case 6:
                settings.setFooter(data.getString());
                break;
            case 7:
                settings.setSubtitle2(data.getString());
                break;
            // Codes 40 to 43 fill the ranges in reverse order: 40 sets index 3, 41 index 2, 42
            // index 1 and 43 index 0. Each one reads the array, changes one slot and sets the
            // array back, so it needs at least four entries.
            case 40:
                final double[] ranges = settings.getRanges();
                ranges[3] = data.getDouble();
                settings.setRanges(ranges);
                break;
            case 41:
                final double[] ranges1 = settings.getRanges();
                ranges1[2] = data.getDouble();
                settings.setRanges(ranges1);
                break;
            case 42:
                final double[] ranges2 = settings.getRanges();
                ranges2[1] = data.getDouble();
                settings.setRanges(ranges2);
                break;
            case 43:
                final double[] ranges3 = settings.getRanges();
                ranges3[0] = data.getDouble();
                settings.setRanges(ranges3);
                break;
            case 44:
                settings.setMinX(data.getDouble());
                break;
            case 45:
                settings.setMaxX(data.getDouble());
                break;
            case 46:
                // Codes 46 and 47 position the style, 48 and 49 the legend, and 140 and 141 set
                // the legend's second corner.
                settings.getStyle().setX(data.getDouble());
                break;
            case 47:
                settings.getStyle().setY(data.getDouble());
                break;
            case 48:
                settings.getLegend().setX(data.getDouble());
                break;
            case 49:
                settings.getLegend().setY(data.getDouble());
                break;
            case 72:
                // Codes 72 to 74 are read as ints instead of doubles.
                settings.setXDivisions(data.getInt());
                break;
            case 73:
                settings.setYPadding(data.getInt());
                break;
            case 74:
                settings.setXPadding(data.getInt());
                break;
            case 140:
                settings.getLegend().setX2(data.getDouble());
                break;
            case 141:
                settings.getLegend().setY2(data.getDouble());
                break;
            case 142:
                settings.setScaleX(data.getDouble());
                break;
            case 143:
                settings.setScaleY(data.getDouble());
                break;
            default:
                super.applyCommonCode(code, data, settings);
                break;
        }

    }

    @Override
    public void createDefaults() {
        settings = new PlotSettings();
    }

    @Override
    public String getObjectType() {
        return "PLOTSETTINGS";
    }
}
