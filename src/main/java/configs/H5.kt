/*
 * Groups web page addresses as compile-time constants.
 */
package configs

object H5 {
    /** The auto-renewal agreement page. */
    const val AUTO_RENEWAL = "https://h5.example/agreement/auto_renewal.html"
}
