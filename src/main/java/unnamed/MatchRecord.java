/*
 * A LabelPoint holding win, draw, loss and goal-difference counts and a label, plus a LinkNode
 * report built by configure. Each count can be set directly or from text through the inherited
 * parseInt, and getScore reports the goal difference as a positive magnitude.
 */
package unnamed;

public class MatchRecord extends LabelPoint {

	public LinkNode report;

	public int wins;

	public int draws;

	public int losses;

	public int goalDiff;

	public String label;

	/**
	 * Creates the report from the given values; its type is "A" when both
	 * versions are "H", else "P".
	 */
	public void configure(String deviceName, String deviceVersion, String systemVersion, String deviceSerialNumber) throws ValidationException, FormatException, FormattedMessage3, FormattedMessageA {
		// Each call replaces any earlier report with a new LinkNode.
		report = new LinkNode();
		report.setName(deviceName);

		// deviceVersion must be non-null because equals is called on it. systemVersion is compared
		// only when deviceVersion is "H".
		if (deviceVersion.equals("H"))
			if (systemVersion.equals("H"))
				report.setType("A");
			else
				report.setType("P");
		else
			report.setType("P");

		report.setVersion(deviceVersion);
		report.setSystemVersion(systemVersion);
		report.setSerialNumber(deviceSerialNumber);
	}

	public void setGoalDiff(int goalDiff) {
		this.goalDiff = goalDiff;
	}

	public void setGoalDiffText(String goalDiffText) {
		goalDiff = parseInt(goalDiffText);
	}

	@Override
	public String getLabel() {
		return label;
	}

	/**
	 * Returns the absolute goal difference.
	 */
	@Override
	public float getScore() {
		// A goal difference of -3 gives 3.0. Integer.MIN_VALUE stays negative because Math.abs
		// cannot negate it.
		return Math.abs(getGoalDiff());
	}

	public LinkNode getReport() {
		return report;
	}

	public int getWins() {
		return wins;
	}

	public int getDraws() {
		return draws;
	}

	public int getLosses() {
		return losses;
	}


	public int getGoalDiff() {
		return goalDiff;
	}

	public void setLabel(String tag) {
		label = tag;
	}

	public void setWins(int wins) {
		this.wins = wins;
	}

	public void setWinsText(String winsText) {
		wins = parseInt(winsText);
	}

	public void setDraws(int draws) {
		this.draws = draws;
	}

	public void setDrawsText(String drawsText) {
		draws = parseInt(drawsText);
	}

	public void setLosses(int losses) {
		this.losses = losses;
	}

	public void setLossesText(String lossesText) {
		losses = parseInt(lossesText);
	}
}
