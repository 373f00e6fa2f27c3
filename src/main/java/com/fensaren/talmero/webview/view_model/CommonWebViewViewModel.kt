/*
 * Exposes the shared data-protocol view model under its own class, handing both repositories
 * straight to DataProtocolViewModel and adding no members of its own.
 */
package com.fensaren.talmero.webview.view_model

import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.web_page.view_model.DataProtocolViewModel

class CommonWebViewViewModel constructor(
    userRepository: UserRepository,
    shopRepository: ShopRepository
) : DataProtocolViewModel(
    userRepository,
    shopRepository
)
