// Stand-in for the mcxiaoke event bus (com.mcxiaoke.bus): not served here. A small real event bus:
// post(event) calls every registered object's @BusReceiver methods whose single parameter accepts
// the event, on the main thread.
package com.mcxiaoke.bus.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a public one-parameter method as a receiver of the bus events its parameter type accepts. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BusReceiver {
}
