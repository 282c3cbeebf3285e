package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime annotation on a type or field that carries a class reference.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface TypeAnnotation {

    // True unless set; readable through reflection because retention is RUNTIME.
    boolean nullSafe() default true;

    // Required class reference; it has no default.
    Class<?> value();
}
