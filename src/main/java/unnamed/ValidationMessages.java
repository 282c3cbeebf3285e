/*
 * Holds a hint whose text includes ShpReader's fully qualified class name.
 */
package unnamed;

public class ValidationMessages {

    public static final String VALIDATION_HINT = "You can change the validation preferences using the additional" +
            " constructor of the " + ShpReader.class.getName() + " class.";

}
