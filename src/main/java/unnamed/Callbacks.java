/*
 * Declares a deprecated two-method interface for reporting success or failure.
 */
package unnamed;

@Deprecated
public interface Callbacks {
    void onSuccess();
    
    void onFailure();
}
