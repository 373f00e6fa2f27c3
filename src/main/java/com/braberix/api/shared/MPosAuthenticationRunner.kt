package com.braberix.api.shared

class MPosAuthenticationRunner(private val authStatusType: AuthenticationResponse) : EventHandler.EventRunner {

    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable { (delegate as Events.AuthStatus).authStatus(authStatusType) }
}
