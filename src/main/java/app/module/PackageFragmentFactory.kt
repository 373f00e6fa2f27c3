/*
 * Defines a factory that builds an l0_2 from module, fqName and storageManager; the default
 * implementation is a singleton that hands all three to sj.x_2.
 */
package app.module

import hl.n_2
import app.descriptors.l0_2
import rk.c
import app.module.f0_2

interface PackageFragmentFactory {
    fun createPackageFragment(
        module: f0_2,
        fqName: c,
        storageManager: n_2
    ): l0_2

    companion object {
        val tag: pj.x_2 = pj.x_2("PackageViewDescriptorFactory")
    }

    /**
     * Holds no state, so one instance serves every caller and returns a new sj.x_2 per call.
     */
    object DefaultPackageFragmentFactory : PackageFragmentFactory {
        override fun createPackageFragment(
            module: f0_2, fqName:
            c, storageManager: n_2
        ): l0_2 {
            return sj.x_2(module, fqName, storageManager)
        }
    }
}
