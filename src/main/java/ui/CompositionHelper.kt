/*
 * The static getDishManagementApi ignores its argument and throws NullPointerException on every
 * call.
 */
package ui

import dish.api.DishManagementApi

class CompositionHelper {

    companion object{
        @JvmStatic
        fun getDishManagementApi(helper: CompositionHelper): DishManagementApi {
            throw NullPointerException()
        }
    }
}
