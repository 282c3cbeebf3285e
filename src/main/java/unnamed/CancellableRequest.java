/*
 * Wraps one HTTP send as a Runnable that can be cancelled. run hands the stored url, method,
 * headers and options to the client, and keeps the handle it returns. cancel forwards to that
 * handle. Results and errors pass unchanged to the wrapped callback, so the wrapper adds
 * cancellation without changing how results are delivered.
 */
package unnamed;

import java.util.Map;

public abstract class CancellableRequest implements Runnable, Cancelable, ResultCallback {

    public final HttpClient client;
    public final String url;
    public final String method;
    public final Map<String, String> headers;
    public final HttpClient.RequestOptions options;
    public final ResultCallback callback;
    
    public Cancelable activeRequest;
    
    public CancellableRequest(HttpClient client, String url, String method, Map<String, String> headers, HttpClient.RequestOptions options, ResultCallback callback) {
        this.client = client;
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.options = options;
        this.callback = callback;
    }
    
    /**
     * activeRequest is set only by run; before it there is no request to cancel. Both are
     * synchronized, so cancel waits for send to return.
     */
    @Override
    public synchronized void cancel(){
        if (activeRequest != null) {
            activeRequest.cancel();
        }
    }

    @Override
    public synchronized void run() {
        // Passing this as the callback routes the outcome through onResult and onError below,
        // which relay it to callback.
        this.activeRequest = client.send(url, method, headers, options, this);
    }

    @Override
    public void onResult(Response data) {
        callback.onResult(data);
    }

    @Override
    public void onError(Exception error) {
        callback.onError(error);
    }
}
