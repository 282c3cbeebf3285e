/*
 * Supplies a CreationExtras data record and a ModelProvider field selector.
 */
package unnamed;

public interface MapDataProvider {

    CreationExtras getDataRecord();

    ModelProvider.FieldSelector getFieldSelector();
}
