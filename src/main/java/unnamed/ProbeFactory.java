/*
 * Singleton factory whose createState returns a new ProbeState on each call.
 */
package unnamed;

public class ProbeFactory extends BaseFactory {
	public static final ProbeFactory instance = new ProbeFactory();

	public static ProbeFactory getInstance() {
		return instance;
	}

	@Override
	public ProbeState createState() {
		return new ProbeState();
	}
}
