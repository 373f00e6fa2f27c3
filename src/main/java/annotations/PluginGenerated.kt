/*
 * Marks code written by a generator rather than by hand, so coverage reports can leave it out.
 */
package annotations

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS, AnnotationTarget.CONSTRUCTOR)
annotation class PluginGenerated
