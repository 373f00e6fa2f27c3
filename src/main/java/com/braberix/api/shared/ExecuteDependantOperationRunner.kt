package com.braberix.api.shared

import com.braberix.api.shared.dependantoperations.DependantOperationDTO

class ExecuteDependantOperationRunner(private val dependantOperationDTO: DependantOperationDTO) : EventHandler.EventRunner {

    override fun getRunnableForDelegate(delegate: Any): Runnable =
            Runnable { (delegate as InternalEvents.DependantOperation).executeDependantOperation(dependantOperationDTO) }
}
