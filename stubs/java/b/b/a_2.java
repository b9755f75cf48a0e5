/*
 * Stand-in for an annotation of an outside library under its shrunk name: it names lint warnings
 * that do not apply to the annotated method (as SuppressLint does).
 */
package b.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface a_2 {
    String value();
}
