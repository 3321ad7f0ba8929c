package com.ralvevex.app13478.server

import com.google.gson.JsonObject
import com.ralvevex.app13478.model.account.AccountSettings
import com.ralvevex.app13478.model.account.ClientContactInfo
import com.ralvevex.app13478.model.account.acountmodel.Account
import com.ralvevex.app13478.model.account.userprofilemodel.UserProfile
import com.ralvevex.app13478.model.network.ChangePasswordRequest
import com.ralvevex.app13478.model.network.ForgetPasswordRequest
import com.ralvevex.app13478.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13478.model.push.UnregisterDeviceModel

fun accountEndpoints(backend: BackendStandIn) = with(backend) {

    api("POST", "Token") { request ->
        val form = request.form()
        if (form["grant_type"] != "password") throw ApiError(400, "ERROR_UNSUPPORTED_GRANT_TYPE")
        val user = state.account.user(form["appId"]?.toIntOrNull(), form["username"])
        if (user == null || user.password != form["password"]) throw ApiError(400, "ERROR_WRONG_EMAIL_OR_PASSWORD")
        json(state.issueTokens(user))
    }
    api("POST", "account/register/{deviceId}") { request ->
        val form = request.form()
        val email = form["email"].orEmpty()
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) throw ApiError(400, "ERROR_INVALID_EMAIL")
        if (form["Password"].orEmpty().length < 6) throw ApiError(400, "ERROR_INVALID_PASSWORD")
        json(state.issueTokens(state.account.register(form["AppId"]?.toIntOrNull() ?: 0, email, form["Password"]!!)))
    }
    api("POST", "account/App/ForgotPassword") { request ->
        val body = request.json(ForgetPasswordRequest::class.java)
        state.account.resetPassword(body.appId, body.email)
        ok()
    }
    api("POST", "account/App/RefreshToken") { request ->
        json(state.refresh(request.json(JsonObject::class.java).get("refresh_token")?.asString))
    }
    api("GET", "Config/Login") { json(state.account.loginTypes) }

    // Stand-in for the social provider's sign-in page (the app opens it in a WebView): it signs in
    // the provider's seeded user after a click and sends the browser back to redirect_uri with
    // access_token in the fragment, as an OAuth implicit grant does.
    api("GET", "Account/ExternalLogin") { request ->
        val provider = request.query["provider"].orEmpty()
        val redirect = request.query["redirect_uri"].orEmpty()
        webPage("""<!-- Stand-in for the sign-in page of the social provider "$provider" -->
            |<html><body><h1>Sign in with ${provider.escaped()}</h1>
            |<form method="post" action="ExternalLogin">
            |<input type="hidden" name="provider" value="${provider.escaped()}">
            |<input type="hidden" name="redirect_uri" value="${redirect.escaped()}">
            |<button type="submit">Continue</button></form></body></html>""".trimMargin())
    }
    api("POST", "Account/ExternalLogin") { request ->
        val form = request.form()
        val target = form["redirect_uri"].orEmpty() + "#access_token=" + state.account.providerSignIn(form["provider"].orEmpty()) +
            "&token_type=bearer"
        Reply(302, ByteArray(0), "text/html", mapOf("Location" to target))
    }
    api("GET", "Account/ExternalLoginV2") { request ->
        json(state.issueTokens(state.account.externalLogin(request.query["accessToken"], request.query["provider"])))
    }

    api("GET", "Client/AppProfile") { json(state.account.profile(state.user(it), state.app(it))) }
    api("PUT", "Client/AppProfile") { request ->
        val user = state.user(request)
        val edit = request.json(Account::class.java)
        val email = edit.email?.takeIf { it.isNotEmpty() } ?: user.account.email
        if (state.account.user(user.appId, email).let { it != null && it !== user }) throw ApiError(400, "ERROR_EMAIL_IS_ALREADY_TAKEN")
        user.account.apply {
            firstName = edit.firstName
            lastName = edit.lastName
            this.email = email
            phoneNumber = edit.phoneNumber
            imageName = edit.imageName
            coverImageName = edit.coverImageName
            gender = edit.gender
            birthday = edit.birthday
            accountAddress = edit.accountAddress
            accountSettings = edit.accountSettings ?: accountSettings
        }
        json(user.account)
    }
    api("GET", "Client/Profile/{id}") { request ->
        val user = request.param("id").toIntOrNull()?.let { state.account.user(it) } ?: throw ApiError(404, "ERROR_USER_NOT_FOUND")
        json(UserProfile(user.account.id, user.account.firstName, user.account.lastName, user.account.imageName))
    }
    api("PUT", "Client/ChangePassword") { request ->
        val user = state.user(request)
        val body = request.json(ChangePasswordRequest::class.java)
        if (body.currentPassword != user.password) throw ApiError(400, "ERROR_WRONG_CURRENT_PASSWORD")
        if (body.newPassword.length < 6) throw ApiError(400, "ERROR_INVALID_PASSWORD")
        user.password = body.newPassword
        ok()
    }
    api("PUT", "Client/ContactInfo") { request ->
        val account = state.user(request).account
        val info = request.json(ClientContactInfo::class.java)
        account.firstName = info.firstName
        account.lastName = info.lastName
        account.phoneNumber = info.phoneNumber
        ok()
    }
    api("PUT", "Client/DeviceToken") { request ->
        val body = request.json(RegisterGcmDeviceModel::class.java)
        state.account.deviceTokens[body.deviceId] = state.user(request) to body.token
        ok()
    }
    api("POST", "Client/Logout") { request ->
        val user = state.user(request)
        state.account.deviceTokens.remove(request.json(UnregisterDeviceModel::class.java).deviceId)
        state.revokeTokens(user)
        ok()
    }
    api("GET", "Settings/Device/{deviceId}") { request ->
        json(state.account.settings(request.param("deviceId"), state.userOrNull(request), state.app(request)))
    }
    api("PUT", "Settings/Device/{deviceId}") { request ->
        state.account.saveSettings(request.param("deviceId"), state.userOrNull(request), request.json(AccountSettings::class.java))
        ok()
    }
}

private fun webPage(page: String): Reply = Reply(200, page.toByteArray(), "text/html; charset=utf-8")

private fun String.escaped() = replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")
