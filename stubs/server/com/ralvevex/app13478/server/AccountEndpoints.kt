package com.ralvevex.app13478.server

import com.google.gson.JsonObject

fun accountEndpoints(backend: BackendStandIn) = with(backend) {
    api("POST", "account/App/RefreshToken") { request ->
        json(state.refresh(request.json(JsonObject::class.java).get("refresh_token")?.asString))
    }
    api("GET", "Client/AppProfile") { json(state.user(it).account) }
}
