package com.evrovan.groupwenwen.model.layoutdata.anno;

import com.evrovan.groupwenwen.model.layoutdata.CommonCardData;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention lets layout, style and the pic and video keys be read by reflection; both keys
 * default to 0.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ViewHolder {
    /* layout ID */
    int layout();

    /* Style type */
    CommonCardData.Style style();

    /* pic list mapping key */
    int pic() default 0;

    /* video list mapping key */
    int video() default 0;
}
