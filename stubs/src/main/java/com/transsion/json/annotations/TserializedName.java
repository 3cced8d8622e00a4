/* Stand-in for the Transsion json library: names a field's JSON key, or leaves it out. */
package com.transsion.json.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TserializedName {

    /** The JSON key; empty means the field's own name. */
    String name() default "";

    /** False leaves the field out of (de)serialisation. */
    boolean include() default true;
}
