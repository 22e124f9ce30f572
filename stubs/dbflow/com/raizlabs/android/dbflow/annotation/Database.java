package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Replacement for DBFlow's @Database: marks the class that names a database and its version.
 * The database definition class it stands for (a DatabaseDefinition registered by GeneratedDatabaseHolder)
 * holds the same name and version.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Database {
    String name() default "";

    int version();

    String generatedClassSeparator() default "_";
}
