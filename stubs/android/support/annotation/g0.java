package android.support.annotation;

/** Stand-in for the support library's Nullable annotation, under the name that the code uses. */
public @interface g0 {
}
