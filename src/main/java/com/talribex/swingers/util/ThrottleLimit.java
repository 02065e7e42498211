/*
 * Annotation for methods carrying one int value, kept at runtime so it can be read through
 * reflection.
 */
package com.talribex.swingers.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ThrottleLimit {
    int value();
}
