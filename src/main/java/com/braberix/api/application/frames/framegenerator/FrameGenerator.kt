package com.braberix.api.application.frames.framegenerator

import com.braberix.api.domain.Frame

interface FrameGenerator {
    fun generate(): List<Frame>
}
