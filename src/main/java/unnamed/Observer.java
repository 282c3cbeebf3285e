package unnamed;

/**
 * Lets listeners for Update values be registered and removed.
 */
public interface Observer {

	public void addListener(Listener<Update> listener);
	public void removeListener(Listener<Update> listener);
}
