package com.ralvevex.app13478.server

/** Every area's endpoints, as the app's component/network/api interfaces declare them. */
fun registerEndpoints(backend: BackendStandIn) {
    appConfigEndpoints(backend)
    accountEndpoints(backend)
    mediaEndpoints(backend)
    feedEndpoints(backend)
    fileEndpoints(backend)
    bookingEndpoints(backend)
    galleryEndpoints(backend)
    eventEndpoints(backend)
    addonEndpoints(backend)
    shopEndpoints(backend)
    feedbackEndpoints(backend)
    chatEndpoints(backend)
}

fun appConfigEndpoints(backend: BackendStandIn) = with(backend) {
    api("GET", "Config/Menu") { json(state.app(it).menu) }
    api("GET", "Application/AppConfigV2/{appId}") { json(state.app(it.param("appId").toIntOrNull()).appConfig) }
    api("GET", "AppDetails/AppV2/{appId}") { request ->
        json(state.app(request.param("appId").toIntOrNull()).appDetails ?: throw ApiError(404, "ERROR_NOT_FOUND"))
    }
}

fun mediaEndpoints(backend: BackendStandIn) = with(backend) {
    route("GET", "uploads/{kind}/{name}") { request ->
        val name = request.param("name")
        val bytes = state.media(request.param("kind"), name) ?: throw ApiError(404, "ERROR_NOT_FOUND")
        Reply(200, bytes, java.net.URLConnection.guessContentTypeFromName(name) ?: "application/octet-stream")
    }
}
