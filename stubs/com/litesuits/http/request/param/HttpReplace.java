// Stands in for lite-http's @HttpReplace (com.litesuits.http.request.param), which no registry serves.
package com.litesuits.http.request.param;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The field's value replaces {value} in the model's @HttpUri. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface HttpReplace {
	String value();
}
