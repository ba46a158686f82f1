/*
 * Marks the primary-key field that FinalDb.getTable reads through reflection at runtime.
 */
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 主键；不写时用名为 id 或 _id 的字段
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
    /**
     * Empty means the column takes the field's name.
     */
    String column() default "";
}
