/*
 * Network marker that exposes the Platform used to invalidate stored tokens.
 */
package com.fensaren.data.delivery.common.net

import com.fensaren.data.delivery.common.constant.Platform
import com.fensaren.project_common.net.NetMarker

interface PlatformProvider : NetMarker {
    val platform: Platform
}
