/*
 * Navigation callback that opens the second page through PageNavigator.
 */
package com.fensaren.phone_manage.manage.ui.page

import navigation.PageNavigator

object SecondPageAction : () -> Unit
{
    override fun invoke()
    {
        PageNavigator.openSecondPage()
    }
}
