/*
 * Error log entry holding an optional exception description and a list of thread frame sets. It
 * reads from and writes to JSON on top of the base log's own fields. read and write first call the
 * superclass and then handle "exception" (only when present or non-null) and "threads" (through
 * JsonUtils). equals and hashCode cover the same two fields plus the superclass state.
 */
package unnamed;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ManagedError extends AbstractErrorLog {
	public ExceptionInfo exception;

	public List<FrameSet> threads;

	public ManagedError() {
	}

	@Override
	public void read(JSONObject jsonobject) throws JSONException {
		super.read(jsonobject);
		// The exception is optional: when the key is absent, the field keeps whatever value it had
		// before read was called.
		if (jsonobject.has("exception")) {
			JSONObject exceptionObject = jsonobject.getJSONObject("exception");
			ExceptionInfo exception = new ExceptionInfo();
			exception.read(exceptionObject);
			this.setException(exception);
		}

		// JsonUtils.readArray builds each element of the "threads" array with the FrameSetFactory
		// instance.
		this.setThreads(JsonUtils.readArray(jsonobject, "threads", FrameSetFactory.getInstance()));
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// The exact runtime class must match, so a subclass instance never equals a ManagedError,
		// which keeps equals symmetric.
		if (getClass() != obj.getClass()) {
			return false;
		}
		if (!super.equals(obj)) {
			return false;
		}
		ManagedError other = (ManagedError) obj;
		if (exception == null) {
			if (other.exception != null) {
				return false;
			}
		} else if (!exception.equals(other.exception)) {
			return false;
		}
		if (threads == null) {
			if (other.threads != null) {
				return false;
			}
		} else if (!threads.equals(other.threads)) {
			return false;
		}
		return true;
	}

	@Override
	public String getType() {
		return "managedError";
	}

	@Override
	public void write(JSONStringer jsonstringer) throws JSONException {
		super.write(jsonstringer);
		// A null exception writes no "exception" key at all, which matches read treating that key
		// as optional.
		if (getException() != null) {
			jsonstringer.key("exception").object();
			exception.write(jsonstringer);
			jsonstringer.endObject();
		}

		JsonUtils.writeArray(jsonstringer, "threads", getThreads());
	}

	@Override
	public int hashCode() {
		// Combines the superclass hash with both fields using multiplier 31 and uses 0 for nulls,
		// matching the null-aware checks in equals.
		int prime = 31;
		int result = super.hashCode();
		result = prime * result + (exception == null ? 0 : exception.hashCode());
		result = prime * result + (threads == null ? 0 : threads.hashCode());
		return result;
	}

	public ExceptionInfo getException() {
		return exception;
	}

	public List<FrameSet> getThreads() {
		return threads;
	}

	public void setException(ExceptionInfo exception) {
		this.exception = exception;
	}

	public void setThreads(List<FrameSet> threads) {
		this.threads = threads;
	}
}
