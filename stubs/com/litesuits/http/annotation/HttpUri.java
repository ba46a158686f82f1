// Stands in for lite-http's @HttpUri (com.litesuits.http.annotation), which no registry serves.
package com.litesuits.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The URI (or path) of the request that a parameter model describes; {name} parts are replaced by @HttpReplace fields. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HttpUri {
	String value();
}
