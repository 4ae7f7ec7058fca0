// Stand-in for an analytics service's marker annotation on tracked types and click handlers; it has no effect.
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Instrumented {
}
