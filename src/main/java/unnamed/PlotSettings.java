/*
 * Chart item of kind PLOTSETTINGS that keeps a plot's x bounds, titles, axis labels, ranges,
 * style, division and padding counts, legend bounds and axis scales as public fields with a few
 * accessors.
 */
package unnamed;

public class PlotSettings extends ChartItem {
	
	@Override
	public String getKind() {
		return "PLOTSETTINGS";
	}
	
	public double minX, maxX;
	public String title2 = "";
	public String xLabel = "";
	public String yLabel = "";
	public String footer = "";
	public String subtitle2 ="";
	/**
	 * Four entries by default; setRanges replaces the array reference, so getRanges then returns
	 * the caller's own array.
	 */
	public double[] ranges = new double[4];
	public Matrix2 style2 = new Matrix2();
	public int xDivisions = 0, yDivisions=0, xPadding=0, yPadding=0;
	public Bounds legend = new Bounds();
	/**
	 * Both scales start at 1.0, while the division and padding counts start at 0.
	 */
	public double scaleX = 1.0, scaleY = 1.0;
	
	
	public double[] getRanges()
	{
		return ranges;
	}
	
	public Matrix2 getStyle()
	{
		return style2;
	}
	
	public Bounds getLegend()
	{
		return legend;
	}
	
	public void setSubtitle2(String subtitle2) {
		this.subtitle2 = subtitle2;
	}
	
	public void setScaleY(double p_scaleY) {
		this.scaleY = p_scaleY;
	}
	
	public void setScaleX(double p_scaleX) {
		this.scaleX = p_scaleX;
	}
	
	public void setRanges(double[] ranges) {
		this.ranges = ranges;
	}
	
	public void setTitle2(String title2) {
		this.title2 = title2;
	}

	public void setMaxX(double maxX) {
		this.maxX = maxX;
	}

	public void setXDivisions(int xDivisions)
	{
		this.xDivisions = xDivisions;
	}

	public void setMinX(double minX) {
		this.minX = minX;
		
	}

	public void setYPadding(int yPadding) {
		this.yPadding=yPadding;
		
	}

	public void setXPadding(int xPadding) {
		this.xPadding = xPadding;
		
	}

	public void setFooter(String footer){
		this.footer = footer;
	}

	
}
