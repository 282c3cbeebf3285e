/*
 * A SessionType whose getType always reports the fixed key distributionStartSession.
 */
package unnamed;

public class DistributionStartSessionType extends SessionType {
    @Override
    public String getType() {
        return "distributionStartSession";
    }
}
