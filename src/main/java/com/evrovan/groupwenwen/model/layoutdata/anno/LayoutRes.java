/*
 * Marks a type with an integer layout resource ID that can be read reflectively at runtime.
 */
package com.evrovan.groupwenwen.model.layoutdata.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LayoutRes {
    /* layout ID */
    int value();
}
