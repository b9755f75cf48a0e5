/*
 * Stand-in for an annotation of an outside library under its shrunk name: the API level the
 * annotated method needs (as TargetApi does).
 */
package b.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface b_2 {
    int value();
}
