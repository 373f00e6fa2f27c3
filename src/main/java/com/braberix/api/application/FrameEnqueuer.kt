package com.braberix.api.application

import com.braberix.api.application.frames.framegenerator.FrameGenerator

interface FrameEnqueuer {
    fun enqueue(frameGenerator: FrameGenerator): Boolean
}
