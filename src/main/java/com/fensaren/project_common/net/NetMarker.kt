package com.fensaren.project_common.net

/** 网络层标记接口 */
interface NetMarker
