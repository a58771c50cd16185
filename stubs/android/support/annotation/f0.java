package android.support.annotation;

/** Stand-in for the support library's NonNull annotation, under the name that the code uses. */
public @interface f0 {
}
